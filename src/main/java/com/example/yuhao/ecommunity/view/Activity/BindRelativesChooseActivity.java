/*
 * Only routes: the buy row opens ElderlyCareSearchActivity and the bind row opens
 * OldUserInvitationActivity, both on top of this screen so back returns here, and the back icon
 * finishes it.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.BaseActivity;

/**
 * 尚未开通养老服务时的入口：购买养老套餐，或绑定已开通服务的老人
 */
public class BindRelativesChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_relatives_choose);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // context is not declared in this class, so it comes from BaseActivity.
        findViewById(R.id.ll_buy_package).setOnClickListener(v -> startActivity(new Intent(context, ElderlyCareSearchActivity.class)));
        findViewById(R.id.ll_bind_old_user).setOnClickListener(v -> startActivity(new Intent(context, OldUserInvitationActivity.class)));
    }
}
