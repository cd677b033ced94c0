/*
 * Hosts the login flow by placing a PhoneCodeFragment in the login container, and keeps the
 * fromPage extra to decide where back navigation leads.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.view.BaseFragmentActivity;
import com.example.yuhao.ecommunity.view.Fragment.login.PhoneCodeFragment;

public class LoginActivity extends BaseFragmentActivity {
    protected String fromPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        fromPage = getIntent().getStringExtra("fromPage");
        initView();
    }

    /**
     * Sets result code 1 with a boolean extra named login for the caller that started this screen
     * for a result. It does not finish the activity.
     */
    public void sendIsLogin(boolean isLogin) {
        Intent intent = new Intent();
        intent.putExtra("login", isLogin);
        setResult(1, intent);
    }

    @Override
    protected void initView() {
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment phoneCodeFragment = new PhoneCodeFragment();
        // 向容器内加入Fragment
        transaction.replace(R.id.fl_login_container, phoneCodeFragment);
        // 提交事务
        transaction.commit();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initPage() {

    }

    @Override
    public void onBackPressed() {
        //这里做一个判断，防止退出界面后仍显示loading
        if (LoadingViewUtil.isShowing()){
            LoadingViewUtil.dismiss();
        }

        // When the screen was opened with fromPage home, back opens MainActivity and finishes this
        // screen. A missing or different extra falls through to the default back behaviour.
        if (fromPage != null && fromPage.equals("home")){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        else
            super.onBackPressed();

    }
}
