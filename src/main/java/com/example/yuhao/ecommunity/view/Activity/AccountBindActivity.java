/*
 * Two independent GET requests, each sent with the session cookie, fill the three status rows
 * every time the screen resumes. The user-info reply sets the phone and mail rows and keeps both
 * values in fields, while the login-type reply alone sets the WeChat row. Tapping the phone or
 * mail row opens UserFixActivity with a fragmentName picked from those fields, so a tap before the
 * user info arrives takes the "bound" or "boundMail" branch.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CheckLoginTypeBean;
import com.example.yuhao.ecommunity.entity.GetUserInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

/**
 * 账号绑定：手机、微信、邮箱的绑定状态；手机和邮箱进入UserFixActivity对应页面修改或绑定
 */
public class AccountBindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Login type that counts as bound to WeChat; any other value shows 未绑定.
     */
    private static final String LOGIN_TYPE_WECHAT = "16000003";
    private TextView tvPhone;
    private TextView tvWechat;
    private TextView tvMail;
    /**
     * null until the user-info reply arrives, and also when the account has none; onClick reads it
     * to choose the page.
     */
    private String phone;
    private String mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        tvPhone = findViewById(R.id.tv_bind_phone);
        tvWechat = findViewById(R.id.tv_bind_wechat);
        tvMail = findViewById(R.id.tv_bind_mail);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_bind_phone).setOnClickListener(this);
        findViewById(R.id.rl_bind_mail).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从绑定页面回来时状态随之更新
        requestUserInfo();
        requestLoginType();
    }

    @Override
    public void onClick(View v) {
        // The back case returns before any intent is built; the other two ids fill the bundle for
        // UserFixActivity.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                return;
            case R.id.rl_bind_phone:
                bundle.putString("fragmentName", phone != null ? "phone" : "bound");
                break;
            case R.id.rl_bind_mail:
                // Only this branch passes the current address, as the "mail" extra.
                if (mail != null) {
                    bundle.putString("fragmentName", "mail");
                    bundle.putString("mail", mail);
                } else {
                    bundle.putString("fragmentName", "boundMail");
                }
                break;
        }
        Intent intent = new Intent(this, UserFixActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void requestUserInfo() {
        ApiBuilder builder = new ApiBuilder(URLConstant.GET_USER_INFO)
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doGet(builder, new CallBack<GetUserInfoBean>() {
            @Override
            public void onResponse(GetUserInfoBean data) {
                if (data.isSuccess()) {
                    phone = data.getData().getPhoneNum();
                    mail = data.getData().getEmail();
                    // Keeps the first three and last four digits of a run of eleven digits and
                    // masks the middle four: 12345678901 becomes 123****8901, and text with no
                    // such run is shown unchanged.
                    tvPhone.setText(phone != null ? phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : "未绑定");
                    tvMail.setText(mail != null ? mail : "未绑定");
                } else {
                    // An unsuccessful reply shows the server message and leaves the earlier texts
                    // and fields in place.
                    ToastUtil.showShort(AccountBindActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(AccountBindActivity.this, msg);
            }
        }, GetUserInfoBean.class, this);
    }

    /**
     * 以微信登录的账号即绑定了微信
     */
    private void requestLoginType() {
        ApiBuilder builder = new ApiBuilder(URLConstant.CHECK_LOGIN_TYPE)
                .Headers("cookie", UserStateInfoUtil.getSession(this));
        ApiClient.getInstance().doGet(builder, new CallBack<CheckLoginTypeBean>() {
            @Override
            public void onResponse(CheckLoginTypeBean data) {
                if (data.isSuccess()) {
                    // A failed or unsuccessful reply leaves the WeChat row's text as it was, with
                    // no toast.
                    tvWechat.setText(LOGIN_TYPE_WECHAT.equals(data.getData().getLoginType()) ? "已绑定" : "未绑定");
                }
            }

            @Override
            public void onFail(String msg) {
            }
        }, CheckLoginTypeBean.class, this);
    }
}
