/*
 * Screen with a single match button that opens UserFixActivity with the extra "fragmentName" set
 * to "address". The button's clicks reach onLimitClick through OnLimitClickListenerHelper, which
 * wraps this activity, and openActivity builds and starts the intent.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

import top.androidman.SuperButton;

public class EntranceGuardCommunityNotMatchedActivity extends BaseActivity implements OnLimitClickListener {

    private SuperButton btnMatch;
    private boolean hasHouse;
    private String communityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_guard_community_not_matched);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        btnMatch = findViewById(R.id.btn_match);

    }

    private void initData() {

    }

    private void initListener() {
        btnMatch.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        // A null bundle is allowed and starts the target with no extras.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    @Override
    public void onLimitClick(View view) {
        // Only the match button's id leads anywhere; a click from any other view does nothing.
        if (view.getId() == R.id.btn_match){

            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", "address");
            openActivity(UserFixActivity.class, bundle);
        }
    }
}
