/*
 * Shows the logged-in user's balance, income and spending, and opens the deposit, income/expense
 * detail and withdraw screens. The three totals are fetched in onStart rather than onCreate, so
 * they are fetched again each time the screen becomes visible. One click listener, the activity
 * itself, dispatches on the view id. Nothing is requested when no user is logged in, so the text
 * views keep whatever the layout gave them.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.UserSimpleFinanceInfo;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.MoneyUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

/**
 * 钱包：余额、收入、支出，以及充值、收支明细、提现入口
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Found once in onCreate, and written only from a successful finance response.
     */
    private TextView tvBalance;
    private TextView tvIncome;
    private TextView tvPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        tvBalance = findViewById(R.id.tv_wallet_balance);
        tvIncome = findViewById(R.id.tv_wallet_income);
        tvPay = findViewById(R.id.tv_wallet_pay);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_wallet_deposit).setOnClickListener(this);
        findViewById(R.id.ll_wallet_detail).setOnClickListener(this);
        findViewById(R.id.ll_wallet_withdraw).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 充值、提现后回到本页时余额随之更新
        getUserSimpleFinanceInfo();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_wallet_deposit:
                openActivity(WalletDepositActivity.class);
                break;
            case R.id.ll_wallet_detail:
                openActivity(WalletIncomeExpenseDetailActivity.class);
                break;
            case R.id.ll_wallet_withdraw:
                openActivity(WithdrawActivity.class);
                break;
        }
    }

    private void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    private void getUserSimpleFinanceInfo() {
        // When logged out, the method returns before building any request, so the caller sees
        // neither new figures nor a toast.
        if (!UserStateInfoUtil.isUserLogin(this)) {
            return;
        }
        // The stored session is sent as the cookie header, in the same way as the other session
        // requests here.
        ApiBuilder builder = new ApiBuilder(URLConstant.USER_FINANCE_INFO)
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doGet(builder, new CallBack<UserSimpleFinanceInfo>() {
            @Override
            public void onResponse(UserSimpleFinanceInfo data) {
                // isSuccess separates a refusal reported by the server, whose message is shown,
                // from a failed request, which arrives in onFail instead.
                if (data.isSuccess()) {
                    // Every amount goes through MoneyUtil.showMoney before it is shown, so all
                    // three use the same format.
                    tvBalance.setText(MoneyUtil.showMoney(data.getData().getFinanceBalance()));
                    tvIncome.setText(MoneyUtil.showMoney(data.getData().getFinanceIncome()));
                    tvPay.setText(MoneyUtil.showMoney(data.getData().getFinancePay()));
                } else {
                    ToastUtil.showShort(WalletActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(WalletActivity.this, msg);
            }
        }, UserSimpleFinanceInfo.class, this);
    }
}
