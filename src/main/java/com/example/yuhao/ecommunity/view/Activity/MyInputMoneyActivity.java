/*
 * Fetches the logged-in landlord's income summary when the screen is created and shows the
 * balance, recorded and unrecorded amounts in yuan. It then routes taps on the back icon, the two
 * withdrawal buttons and the two amount panels to other screens. The data path is one request
 * through ApiClient.doGet, whose callback writes straight into the text views that initView bound
 * earlier.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyInputMoneyBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

public class MyInputMoneyActivity extends BaseActivity implements OnLimitClickListener {

    /**
     * View references are bound once in initView, and both the request callback and the listener
     * setup depend on them being non-null.
     */
    private ImageView ivBack;
    private Button bWithdrawal, bWithdrawalRecord;
    private FrameLayout fRecordedAmount, fUnrecordedAmount;
    private TextView tBalance,tRecordedAmount,tUnrecordedAmount;

    /**
     * The order matters: initView must run first, because initData's callback and initListener
     * both dereference the fields it assigns.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_input_money);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivBack=(ImageView) findViewById(R.id.iv_back);
        bWithdrawal=(Button)findViewById(R.id.bt_myicome_withdrawal);
        bWithdrawalRecord=(Button)findViewById(R.id.bt_myicome_withdrawal_record);
        fRecordedAmount=(FrameLayout)findViewById(R.id.fl_myicome_recorded_amount);
        fUnrecordedAmount=(FrameLayout)findViewById(R.id.fl_myincome_unrecorded_amount);
        tBalance=(TextView)findViewById(R.id.tv_myincome_balance);
        tRecordedAmount=(TextView)findViewById(R.id.tv_myicome_recorded_amount);
        tUnrecordedAmount=(TextView)findViewById(R.id.tv_myicome_unrecorded_amount);

    }

    /**
     * A single GET with no query parameters is sent; the parsed result or failure comes back
     * through the anonymous CallBack, which is given the bean class for parsing and this activity
     * as context.
     */
    private void initData() {
        ApiBuilder api = new ApiBuilder()
                .Url("/Ecommunity/appLandlord/landlordIncome");
        ApiClient.getInstance().doGet(api, new CallBack<MyInputMoneyBean>() {
            @Override
            public void onResponse(MyInputMoneyBean data) {
                //获取已登录用户的收入数据
                if (data.isSuccess() && data.getData() != null) {
                    // Double.toString keeps Java's default formatting, so 1250.5 shows as "1250.5
                    // 元" and 100 shows as "100.0 元", with no rounding to two decimals.
                    tBalance.setText(Double.toString(data.getData().getBalance()) + " 元");
                    tRecordedAmount.setText(Double.toString(data.getData().getHasBeenBooked()) + " 元");
                    tUnrecordedAmount.setText(Double.toString(data.getData().getHaveNotRecorded()) + " 元");
                } else
                    ToastUtil.showShort(MyInputMoneyActivity.this, "暂无数据");
            }

            // On a network failure only a toast is shown and the amounts stay unchanged.
            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(MyInputMoneyActivity.this, "网络请求失败");
            }
        }, MyInputMoneyBean.class,MyInputMoneyActivity.this);
    }

    /**
     * Each helper is given this activity as its OnLimitClickListener, so the five views' clicks
     * end up in onLimitClick, where they are told apart by view id.
     */
    private void initListener() {
        ivBack.setOnClickListener(new OnLimitClickListenerHelper(this));
        bWithdrawalRecord.setOnClickListener(new OnLimitClickListenerHelper(this));
        bWithdrawal.setOnClickListener(new OnLimitClickListenerHelper(this));
        fUnrecordedAmount.setOnClickListener(new OnLimitClickListenerHelper(this));
        fRecordedAmount.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    @Override
    public void onLimitClick(View v) {
            // Ids not listed here fall to the default branch and do nothing.
            switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_myicome_withdrawal:
                //点击提现按钮事件
                Intent intentToWithdrawActivity = new Intent(this, WithdrawActivity.class);
                startActivity(intentToWithdrawActivity);
                break;
            case R.id.bt_myicome_withdrawal_record:
                //点击提现记录按钮事件
                Intent intentToWithdrawRecordActivity = new Intent(this, WithdrawRecordActivity.class);
                startActivity(intentToWithdrawRecordActivity);
                break;
            // The recorded and unrecorded panels open the same activity, and only the "operation"
            // extra tells them apart: "1" for recorded and "2" for unrecorded.
            case R.id.fl_myicome_recorded_amount:
                //点击已入账
                Intent intentTolandlordHasBeenBookedActivity1 = new Intent(this, landlordHasBeenBookedActivity.class);
                intentTolandlordHasBeenBookedActivity1.putExtra("operation","1");
                startActivity(intentTolandlordHasBeenBookedActivity1);
                break;
            case R.id.fl_myincome_unrecorded_amount:
                //点击未入账
                Intent intentTolandlordHasBeenBookedActivity2 = new Intent(this, landlordHasBeenBookedActivity.class);
                intentTolandlordHasBeenBookedActivity2.putExtra("operation","2");
                startActivity(intentTolandlordHasBeenBookedActivity2);
                break;
            default:
                break;
        }
    }
}
