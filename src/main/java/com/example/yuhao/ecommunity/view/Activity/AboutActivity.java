/*
 * A static screen with no requests: onCreate puts the text from AppUtil.getLocalVersionName into
 * tv_version once, and the back icon just finishes the activity, returning to whatever opened it.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.util.AppUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

/**
 * 关于：显示应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(AppUtil.getLocalVersionName(this));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
