/*
 * Sets context to the activity and reads the optional fromPage extra, which is null when the
 * intent lacks it; subclasses must call super.onCreate before using either.
 */
package com.example.yuhao.ecommunity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity基类
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected String fromPage;      // 打开本页面的来源，如"home"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        fromPage = getIntent().getStringExtra("fromPage");
    }
}
