/*
 * Shows the layout confirming that feedback was sent; back closes the screen with finish, which
 * returns to the activity below it on the stack.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.BaseActivity;

import butterknife.ButterKnife;

/**
 * 意见反馈提交成功的提示页
 */
public class SuccessHintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_hint);
        ButterKnife.bind(this);
    }

    void back() {
        finish();
    }
}
