/*
 * Intro screen for the commission flow: the back icon closes it, and the "wanna commission" area
 * opens CommissionAgreementActivity and finishes this screen.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.view.BaseActivity;

public class CommissionProcessActivity extends BaseActivity implements OnLimitClickListener {
    private ImageView back;
    private LinearLayout fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_process);
        initView();
    }

    private void initView() {
        fl = findViewById(R.id.fl_wannaCommission);
        back = findViewById(R.id.iv_back);
        // Both views send clicks straight to onLimitClick through a method reference.
        back.setOnClickListener(this::onLimitClick);
        fl.setOnClickListener(this::onLimitClick);

    }

    @Override
    public void onLimitClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.fl_wannaCommission: {
                Intent intent = new Intent(this, CommissionAgreementActivity.class);
                startActivity(intent);
                // This screen is finished after launching the agreement, so going back from the
                // agreement does not return here.
                finish();
                break;
            }
            default:
                break;
        }
    }

}
