/*
 * Screen with two actions. The income button opens MyInputMoneyActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, and the back icon finishes this activity. initData reads the launching
 * intent but uses nothing from it. initView must bind both views before initListener attaches the
 * click helper.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.view.BaseActivity;

import top.androidman.SuperButton;

public class WithdrawSuccessfullyActivity extends BaseActivity implements OnLimitClickListener{
   private SuperButton btnMyIncome;
    private ImageView ivBack;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_successfully);
        initData();
        initView();
        initListener();
    }
    private void initView(){
        btnMyIncome=(SuperButton)findViewById(R.id.btn_my_income);
        ivBack=(ImageView)findViewById(R.id.iv_back);
    }
    private void initData(){
        Intent intent=getIntent();
    }
    private void initListener(){
        btnMyIncome.setOnClickListener(new OnLimitClickListenerHelper(this));
        ivBack.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    @Override
    public void onLimitClick(View v) {
        switch (v.getId()){
            case R.id.btn_my_income:
                // With CLEAR_TOP, an existing MyInputMoneyActivity in the task has the activities
                // above it closed, rather than having another copy stacked on top.
                Intent myInputMoneyAct=new Intent(this,MyInputMoneyActivity.class);
                myInputMoneyAct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清除所有的中间Activity
                startActivity(myInputMoneyAct);

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
