/*
 * Shows the wallet balance, takes an Alipay account and an amount, and submits a withdrawal
 * request. On success it opens the success screen without finishing itself, so onRestart fetches
 * the balance again when the user comes back. Clicks go through OnLimitClickListenerHelper into
 * onLimitClick.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.BanlanceBean;
import com.example.yuhao.ecommunity.entity.WithdrawResultBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import top.androidman.SuperButton;

public class WithdrawActivity extends BaseActivity implements OnLimitClickListener {

    private ImageView back;
    private SuperButton btnWithdraw;
    private EditText etAlipayAccount;
    private EditText etWithdrawMoney;
    private TextView tvCurrentMoney;

    /**
     * Balance response stored by onRestart and read back when the text is updated.
     */
    private BanlanceBean dataOfAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Views must be looked up first because initData's callback and initListener both use
        // them.
        initView();
        initData();
        initListener();
    }


    public BanlanceBean getDataOfAct() {
        return dataOfAct;
    }

    public void setDataOfAct(BanlanceBean dataOfAct) {
        this.dataOfAct = dataOfAct;
    }

    /**
     * 在其它界面finish 返回到该界面时，重新加载该界面的余额显示，修改该界面的显示内容
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ApiBuilder builder = new ApiBuilder()
                .Url("/Ecommunity/appLandlord/getUserWallet");

        ApiClient.getInstance().doGet(builder, new CallBack<BanlanceBean>() {
            @Override
            public void onResponse(BanlanceBean data) {

                if (data.isSuccess()) {


                    setDataOfAct(data);
                    WithdrawActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvCurrentMoney.setText(""+getDataOfAct().getData());
                        }
                    });

                } else {
                    LoadingViewUtil.dismiss();
                    ToastUtil.showShort(WithdrawActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                LoadingViewUtil.dismiss();
                ToastUtil.showShort(WithdrawActivity.this, msg);
            }
        }, BanlanceBean.class, this);
    }

    /**
     * Loads the balance once at creation; on a response whose success flag is false it dismisses
     * the loading view and toasts the server message.
     */
    private void initData() { //  加载余额

        ApiBuilder builder = new ApiBuilder()
                .Url("/Ecommunity/appLandlord/getUserWallet");

        ApiClient.getInstance().doGet(builder, new CallBack<BanlanceBean>() {
            @Override
            public void onResponse(BanlanceBean data) {


                if (data.isSuccess()) {

                    tvCurrentMoney.setText("当前余额" + data.getData() + "元");

                } else {
                    LoadingViewUtil.dismiss();
                    ToastUtil.showShort(WithdrawActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(WithdrawActivity.this, msg);
            }
        }, BanlanceBean.class, this);
    }


    /**
     * Both buttons wrap this activity in OnLimitClickListenerHelper, so their clicks arrive in
     * onLimitClick.
     */
    private void initListener() {
        btnWithdraw.setOnClickListener(new OnLimitClickListenerHelper(this));
        back.setOnClickListener(new OnLimitClickListenerHelper(this));
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        btnWithdraw = (SuperButton) findViewById(R.id.button_withdraw);


        etAlipayAccount = (EditText) findViewById(R.id.et_alipay_account);
        etWithdrawMoney = (EditText) findViewById(R.id.et_withdraw_money);

        tvCurrentMoney = (TextView) findViewById(R.id.tv_current_balance);

    }

    @Override
    public void onLimitClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.button_withdraw: // 这里是进入 接口请求相关的

                String alipayAmount = etAlipayAccount.getText().toString(); // 获取用户填写的支付宝账号

                String amount = etWithdrawMoney.getText().toString();

                // 空的或非数字的金额按0处理
                double amountValue;
                try {
                    amountValue = Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    amountValue = 0;
                }

                // Amounts below one cent are rejected and the field is cleared: "0.005" and "abc"
                // (parsed as 0) both fail here, while "12.5" passes.
                if (amountValue < 0.01) {

                    ToastUtil.showShort(this, "提现金额须大于0.01元");
                    etWithdrawMoney.setText("");
                } else {
                    ApiBuilder builder = new ApiBuilder()
                            .Url("/Ecommunity/appLandlord/applyForWithdrawal")
                            .Params("alipayAccount", alipayAmount)
                            .Params("amount", amount);
                    ApiClient.getInstance().doGet(builder, new CallBack<WithdrawResultBean>() {
                        @Override
                        public void onResponse(WithdrawResultBean data) {
                            // Success needs both the success flag and non-null data; otherwise the
                            // loading view is dismissed and the server message shown.
                            if (data.isSuccess() && data.getData() != null) {


                                Intent intent = new Intent(WithdrawActivity.this, WithdrawSuccessfullyActivity.class);
                                startActivity(intent);


                            } else {
                                LoadingViewUtil.dismiss();
                                ToastUtil.showShort(WithdrawActivity.this, data.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtil.showShort(WithdrawActivity.this, msg);
                        }
                    }, WithdrawResultBean.class, this);
                }
                break;
        }
    }
}
