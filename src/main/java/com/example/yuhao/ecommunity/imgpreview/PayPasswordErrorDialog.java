/*
 * Shows a payment-password error message with two actions. Either action notifies the
 * RefreshViewListener and closes the dialog, and the forget-password action also opens
 * ChangePasswordActivity to change the payment password.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.view.Activity.ChangePasswordActivity;

/**
 * 支付密码错误dialog
 */

public class PayPasswordErrorDialog extends BaseDialog {

    @BindView(R.id.tv_result_hint)
    TextView tvResultHint;

    private String hint;
    private RefreshViewListener listener;



    public PayPasswordErrorDialog(@NonNull Context context, String hint, RefreshViewListener listener) {
        super(context, R.style.RoundDialog);
        this.hint = hint;
        this.listener = listener;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.dialog_pay_password_error;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The hint given to the constructor is shown as it is.
        tvResultHint.setText(hint);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_complete_payment, R.id.tv_forget_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_complete_payment:

                break;
            case R.id.tv_forget_password:
                Bundle bundle = new Bundle();
                bundle.putString("fixPassword", "修改支付密码");
                openActivity(ChangePasswordActivity.class, bundle);
                break;
            default:
                break;
        }
        // Runs after the switch for both buttons, so the opener is told to reset whichever one was
        // tapped; null is passed because no data goes back.
        listener.refreshActivityView(null);
        dismiss();
    }
}
