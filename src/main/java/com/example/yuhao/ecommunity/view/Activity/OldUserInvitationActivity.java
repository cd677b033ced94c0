/*
 * Binds an existing old-user account to the signed-in user through phone verification. The user
 * enters a phone number and requests a code; typing a six-character code checks it automatically,
 * and a valid code triggers a lookup of old users for the number the code was sent to. The first
 * match becomes showingOldUser. Submit binds it with the current user id and the package record id
 * fetched at startup, then opens BindRelativeActivity and closes this screen. A Handler re-posts
 * one Runnable every second to run a 60-second countdown that locks the get-code button.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.BindAnOldUserBean;
import com.example.yuhao.ecommunity.entity.CheckVerifyCodeBean;
import com.example.yuhao.ecommunity.entity.GetOldUsersByPhoneNumBean;
import com.example.yuhao.ecommunity.entity.GetPackageRecordIdByUserIdBean;
import com.example.yuhao.ecommunity.entity.VerifyCodeBean;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ApiHelper;
import com.example.yuhao.ecommunity.util.QuickRecyclerView;
import com.example.yuhao.ecommunity.util.TextWatcherAdapter;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.vondear.rxtool.RxRegTool;

import top.androidman.SuperButton;

public class OldUserInvitationActivity extends BaseActivity implements View.OnClickListener {
    private QuickRecyclerView<GetOldUsersByPhoneNumBean.DataBean> relativesRv;
    private static final String TAG = "OldUserInvitationActivi";
    /**
     * First result of the phone lookup; submit does nothing while it is null.
     */
    private GetOldUsersByPhoneNumBean.DataBean showingOldUser;
    private SuperButton btnSubmit;// 提交按钮
    private EditText edtPhoneNumber, edtVerifycode;
    private ImageView ivBack;
    private TextView tvGetCode;// 获取验证码按钮
    /**
     * The number captured when the code request succeeded; the later lookup uses it even if the
     * phone field has since been edited.
     */
    private String codeToPhoneNumber = null;
    /**
     * Null until the startup request succeeds, then "" when the response has no data. Submit only
     * checks for null, so "" is accepted.
     */
    private String packageRecordId = null;
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left on the countdown; 60 means no countdown is running.
     */
    private int count = 60;
    private final static int INTERVAL = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_user_invitation);
        initView();
        initData();
        // Created on the main thread, so the countdown Runnable updates the button on the UI
        // thread; only click handling, which comes after onCreate, uses it.
        handler = new Handler();
    }

    void initView() {
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        edtPhoneNumber = (EditText) findViewById(R.id.edt_phone_number);
        edtVerifycode = (EditText) findViewById(R.id.edt_verifycode);

        // Unchecked cast to supply the item type of the relatives list.
        relativesRv = (QuickRecyclerView<GetOldUsersByPhoneNumBean.DataBean>) findViewById(R.id.rv);

        btnSubmit = (SuperButton) findViewById(R.id.btn_submit);

        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        edtVerifycode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly six characters, so retyping a digit
                // checks again.
                if (!TextUtils.isEmpty(s) && s.toString().length()==6){
                    doCheck();
                }
            }

        });

    }

    void initData() {
        getPackageRecordIdByUserId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                if (RxRegTool.isMobile(edtPhoneNumber.getText().toString())){
                    // A new code is requested only when no countdown is running (count is 60).
                    if (count==60) {
                        sendRequestCode();
                    }
                    startCountDown();
                }else {
                    ToastUtil.showShort(this,"请输入正确的手机号");
                }
                break;
            case R.id.btn_submit:
                // Submit is ignored until both the matched old user and the package record id are
                // known.
                if (showingOldUser!=null && packageRecordId!=null)
                    bindAnOldUser();
                break;
        }
    }

    void doCheck() {
        new ApiHelper<>(CheckVerifyCodeBean.class)
                .url(URLConstant.host("https://test.clocking-api.example:8888/clockingIn//user/app/applying/checkVerifyCode"))
                .param("verifyCode", edtVerifycode.getText().toString())
                .doGet(data -> {
                    Log.d(TAG, "onResponse: " + String.valueOf(data));
                    // An invalid code does nothing; a valid one starts the lookup by phone number.
                    if (data.isSuccess()) {
                        getOldUsersByPhoneNum();
                    }
                });
    }

    void sendRequestCode() {
        new ApiHelper<>(VerifyCodeBean.class)
                .url(URLConstant.host("https://test.clocking-api.example:8888/clockingIn//user/app/applying/getVerifyCode"))
                .param("phoneNum", edtPhoneNumber.getText().toString())
                .doGet(data -> {
                    if (data.isSuccess()) {
                        // Records the number only after the server accepts the request.
                        codeToPhoneNumber = edtPhoneNumber.getText().toString();
                    }
                });
    }

    void bindAnOldUser() {
        new ApiHelper<>(BindAnOldUserBean.class)
                .url(URLConstant.host("https://test.clocking-api.example:8888/clockingIn/user/app/applying/bindAnOldUser"))
                .param("oldUserId", showingOldUser.getId())
                .param("userId", UserStateInfoUtil.getUserId(this))
                .param("packageRecordId", packageRecordId)
                .doGet(data -> {
                    // On success, the relatives screen opens and this one closes; otherwise, the
                    // server's message is shown in a toast.
                    if (data.isSuccess()) {
                        startActivity(new Intent(context, BindRelativeActivity.class));
                        finish();
                    } else {
                        ToastUtil.showShort(context,data.getMessage());
                    }
                });
    }

    void getOldUsersByPhoneNum() {
        new ApiHelper<>(GetOldUsersByPhoneNumBean.class)
                .url(URLConstant.host("https://test.clocking-api.example:8888/clockingIn//user/app/user/getOldUsersByPhoneNum"))
                .param("phoneNum", codeToPhoneNumber)
                .doGet(data -> {
                    Log.d(TAG, "onResponse: " + String.valueOf(data));
                    // With at least one match, the first is kept and the list is shown. With none,
                    // a toast says the elder does not exist and showingOldUser keeps any earlier
                    // match.
                    if (data.getData().size() >= 1) {
                        showingOldUser = data.getData().get(0);
                        relativesRv.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showShort(context, "老人不存在");
                    }
                    // The list is bound to the full result either way, showing each user's name
                    // and portrait; Glide uses the application context.
                    relativesRv.setItemLayout(R.layout.old_user_invitation_item, data.getData())
                            .describeLayout((helper, item, position) -> {
                                helper.setText(R.id.tv0, item.getName());
                                Glide.with(EAppCommunity.context)
                                        .load(item.getPortrait())
                                        .into((ImageView) helper.getView(R.id.img));
                            });
                });
    }

    void getPackageRecordIdByUserId(){
        new ApiHelper<>(GetPackageRecordIdByUserIdBean.class)
                .url(URLConstant.host("https://test.clocking-api.example:8888/clockingIn/user/app/applying/getPackageRecordIdByUserId"))
                .param("userId",UserStateInfoUtil.getUserId(EAppCommunity.context))
                .doGet(data->{
                    if (data.isSuccess()){
                        // A successful reply with no data stores "", which still lets submit
                        // through.
                        if (data.getData()==null){
                            packageRecordId ="";
                        }else {
                            packageRecordId = data.getData().getReturnedMessage();
                        }

                    }
                });
    }

    /**
     * The Runnable first runs at once and then every INTERVAL ms. From 60 it shows 59, 58 … 0 over
     * 59 seconds, and on the next run resets to 60 and re-enables the button.
     */
    private void startCountDown() {
        runnable = ()-> {
            if (count >= 1) {
                count--;
                tvGetCode.setText("重新获取"+count);
                repeatCountDown();
                tvGetCode.setClickable(false);
            } else {
                tvGetCode.setText("获取验证码");
                count=60;
                tvGetCode.setClickable(true);
                tvGetCode.setBackgroundResource(R.drawable.bg_card_btn_get_code);
            }
        };
        handler.postDelayed(runnable,0);
        // Greys the button immediately; the reset branch restores the active background.
        tvGetCode.setBackgroundResource(R.drawable.bg_card_btn_get_code_inactive);
    }

    void repeatCountDown(){

        // Schedules the same Runnable again after one second.
        handler.postDelayed(runnable,INTERVAL);
    }

}
