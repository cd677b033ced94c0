/*
 * Entrance-guard home screen that shows the community name passed in as currCommunityName. It
 * offers two entries: opening the door through EntranceGuardActivity and registering a visitor
 * through VisitorRegistrationActivity.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.BaseActivity;

/**
 * 智能门禁首页（当前小区有门禁设备时）：开门、访客登记
 */
public class EntranceGuardFirstPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_guard_first_page);
        ((TextView) findViewById(R.id.tv_community_name)).setText(getIntent().getStringExtra("currCommunityName"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // context is not declared here, so it comes from BaseActivity; each tap starts a new
        // screen and passes no extras.
        findViewById(R.id.ll_open_door).setOnClickListener(v -> startActivity(new Intent(context, EntranceGuardActivity.class)));
        findViewById(R.id.ll_visitor_registration).setOnClickListener(v -> startActivity(new Intent(context, VisitorRegistrationActivity.class)));
    }
}
