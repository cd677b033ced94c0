/*
 * Feedback screen where the user types a suggestion and a contact. sendSuggest checks that both
 * fields are non-empty before sendMessage sends them as remark and contactInformation to
 * app/user/addFeedBack with the session cookie. On success it toasts the server message, opens
 * SuccessHintActivity and finishes; otherwise only the message is shown.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.SuggestResultBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseToolbarActivity;

public class SuggestActivity extends BaseToolbarActivity {
    @BindView(R.id.et_suggest)
    EditText etSuggest;
    @BindView(R.id.et_user_link)
    EditText etUserLink;

    /**
     * Checks the feedback first, then the contact, so only the first empty field is reported;
     * whitespace-only input counts as filled because only "" is rejected.
     */
    @OnClick(R.id.btn_send_suggest)
    void sendSuggest() {
        String feedBack = etSuggest.getText().toString();
        String phone = etUserLink.getText().toString();
        if (feedBack.equals("")) {
            ToastUtil.showShort(this, "请填写反馈意见");
        } else if (phone.equals("")) {
            ToastUtil.showShort(this, "请填写联系方式");
        } else {
            sendMessage(feedBack,phone);
        }
    }

    /**发送反馈信息*/
    private void sendMessage(String feedBack, String phone) {
        ApiBuilder builder=new ApiBuilder()
                .Url("app/user/addFeedBack")
                .Headers("cookie",UserStateInfoUtil.getSession(this))
                .Params("remark",feedBack)
                .Params("contactInformation",phone);
        ApiClient.getInstance().doGet(builder, new CallBack<SuggestResultBean>() {
            @Override
            public void onResponse(SuggestResultBean data) {
                if(data.isSuccess()){
                    ToastUtil.showShort(SuggestActivity.this,data.getMessage());
                    openActivity(SuccessHintActivity.class);
                    // Finishing after opening the hint screen takes the form off the back stack.
                    finish();
                }else{
                    ToastUtil.showShort(SuggestActivity.this,data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {

            }
        },SuggestResultBean.class,this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        // initView only runs the base setup.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Uses this screen's own toolbar as the action bar, with an up arrow and no title.
     */
    @Override
    protected void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tb_suggest_setting);
        setSupportActionBar(mToolbar);
        ActionBar actionBar =  getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
