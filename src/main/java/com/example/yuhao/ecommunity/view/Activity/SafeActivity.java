/*
 * Account security screen whose two password entries open ChangePasswordActivity, passing in
 * fixPassword a title that names the password to change: one for the login password and one for
 * the payment password.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.BaseActivity;

import butterknife.ButterKnife;

/**
 * 账号安全：修改登录密码、修改（设置）支付密码
 */
public class SafeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        ButterKnife.bind(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    void onClickFixLogin() {
        openChangePassword("修改登录密码");
    }

    void onClickFixPay() {
        openChangePassword("修改支付密码");
    }

    /**
     * ChangePasswordActivity按"fixPassword"的标题决定修改哪种密码
     */
    private void openChangePassword(String title) {
        // Each call starts a fresh ChangePasswordActivity while this screen stays on the back
        // stack underneath.
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        intent.putExtra("fixPassword", title);
        startActivity(intent);
    }
}
