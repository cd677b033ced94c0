/*
 * Shows the commission agreement fetched from the server, with an agree/not-agree pair of
 * checkboxes. Each box and its text label set the pair so that one is checked and the other
 * cleared. The next button moves on to RoomerCommissionActivity unless not-agree is checked, and
 * the back icon closes the screen.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CommissionAgreementBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.view.BaseActivity;

public class CommissionAgreementActivity extends BaseActivity implements OnLimitClickListener {
    private final static String TAG = "CommissionActivity";
    private ImageView back;
    private LinearLayout fl;
    /**
     * Treated as one choice: onLimitClick always checks one box and clears the other.
     */
    private CheckBox notAgree, agree;
    private TextView tvAgree, tvNotAgree, agreementText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_agreement);
        initView();
        initData();
    }

    private void initView() {
        back = findViewById(R.id.iv_back);
        fl = findViewById(R.id.fl_next);
        notAgree = findViewById(R.id.ck_not_agree);
        agree = findViewById(R.id.ck_agree);
        tvAgree = findViewById(R.id.tv_agree);
        tvNotAgree = findViewById(R.id.tv_not_agree);
        agreementText = findViewById(R.id.tv_agreement_text);

        // Views are wired with a method reference to onLimitClick, so clicks reach it directly
        // rather than through OnLimitClickListenerHelper.
        tvNotAgree.setOnClickListener(this::onLimitClick);
        agree.setOnClickListener(this::onLimitClick);
        back.setOnClickListener(this::onLimitClick);
        fl.setOnClickListener(this::onLimitClick);
        notAgree.setOnClickListener(this::onLimitClick);
        tvAgree.setOnClickListener(this::onLimitClick);
    }

    private void initData() {
        // A parameterless GET to the agreement path; the response's data field is the agreement
        // text itself.
        ApiBuilder apiBuilder = new ApiBuilder().Url("appLandlord/getAgreement");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CommissionAgreementBean>() {
            @Override
            public void onResponse(CommissionAgreementBean data) {
                // Only non-null text replaces the view's content; otherwise the layout's default
                // text stays.
                if (data.getData() != null) {
                    agreementText.setText(data.getData());
                    Log.d(TAG, data.getData());
                }
            }

            @Override
            public void onFail(String msg) {
                Log.d(TAG, "fail!");
                // On failure the callback's message is toasted and the agreement area is left as
                // it was.
                Toast.makeText(CommissionAgreementActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, CommissionAgreementBean.class, this);

    }

    @Override
    public void onLimitClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            // A checkbox and its label share a case, so tapping either one gives the same result.
            case R.id.ck_not_agree:
            case R.id.tv_not_agree: {
                notAgree.setChecked(true);
                agree.setChecked(false);
                break;
            }
            case R.id.ck_agree:
            case R.id.tv_agree: {
                agree.setChecked(true);
                notAgree.setChecked(false);
                break;
            }

            case R.id.fl_next: {
                // Only a checked not-agree box blocks the next step; otherwise the next screen
                // opens.
                if (notAgree.isChecked()) {
                    Toast.makeText(this, "您必须同意该协议才能进行下一步", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, RoomerCommissionActivity.class);
                    startActivity(intent);
                    // Finishing here means going back from the next screen skips this agreement
                    // page.
                    finish();
                }
                break;

            }
            default:
                break;
        }
    }

}
