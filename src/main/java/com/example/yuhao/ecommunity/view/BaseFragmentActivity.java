/*
 * Reads the optional fromPage extra in onCreate and declares the setup steps that an activity
 * holding fragments must provide. onCreate does not call these steps, so each subclass decides
 * their order. checkSession does nothing unless it is overridden.
 */
package com.example.yuhao.ecommunity.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 承载Fragment的Activity基类，子类在onCreate中自行调用各初始化方法
 */
@SuppressLint("Registered")
public abstract class BaseFragmentActivity extends AppCompatActivity {

    protected String fromPage;      // 打开本页面的来源，如"home"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromPage = getIntent().getStringExtra("fromPage");
    }

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化页面（Fragment、ViewPager等）
     */
    protected abstract void initPage();

    /**
     * 检查登录状态在服务器端是否仍然有效，需要时由子类实现
     */
    protected void checkSession() {
    }
}
