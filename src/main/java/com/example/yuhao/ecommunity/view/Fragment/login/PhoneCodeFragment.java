/*
 * Builds the phone number entry screen of the login flow. It checks the typed number with
 * NumberCheckUtils.isMobileNO and passes it to InputCodeFragment as "userPhone", or to
 * PasswordFragment as "phone". Opening the screen also removes leftover WelcomeFragment and
 * ChangeAddressMatchNewFragment instances by tag and clears any stored login, including its JPush
 * alias and tags. WeChat authorization polls the stored login every 100 ms, then routes to phone
 * binding, the welcome screen or MainActivity. onDestroyView cancels that polling.
 */
package com.example.yuhao.ecommunity.view.Fragment.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.NumberCheckUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.UserAgreementActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.ChangeAddressMatchNewFragment;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class PhoneCodeFragment extends BaseFragment {
    private Button btGetCode;
    private EditText etPhone;
    private TextView tvPasswordLogin, tvAgreement;
    private FrameLayout ivClose;
    private ImageView nameClear, ivWXLogin;
    private String phone;
    /**
     * Stays null until a WeChat login is started; onDestroyView uses it to cancel pending polls.
     */
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes fragments left by a previous pass through the flow, looked up by the static tags
        // those classes declare, so that they do not remain in the fragment manager.
        FragmentManager mManager = getActivity().getSupportFragmentManager();
        FragmentTransaction mTransaction = mManager.beginTransaction();
        Fragment mFragment = mManager.findFragmentByTag(WelcomeFragment.tag);
        if (mFragment != null) {
            mTransaction.remove(mFragment).commit();
        }
        mFragment = mManager.findFragmentByTag(ChangeAddressMatchNewFragment.tag);
        if (mFragment != null) {
            mManager.beginTransaction().remove(mFragment).commit();
        }
        View phoneCodeView = inflater.inflate(R.layout.fragment_login_phone_code, container, false);
        btGetCode = (Button) phoneCodeView.findViewById(R.id.bt_get_code);
        tvPasswordLogin = (TextView) phoneCodeView.findViewById(R.id.tv_password_login);
        etPhone = (EditText) phoneCodeView.findViewById(R.id.et_userName);
        ivClose = (FrameLayout) phoneCodeView.findViewById(R.id.iv_close);
        nameClear = (ImageView) phoneCodeView.findViewById(R.id.iv_nameClear);
        ivWXLogin = (ImageView) phoneCodeView.findViewById(R.id.iv_wechat_login);
        tvAgreement = (TextView) phoneCodeView.findViewById(R.id.tv_users_agreement);
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            etPhone.setText(phone);
        }
        // Entering this screen logs out any stored user and unregisters the push alias and tags
        // with the same sequence numbers (30, 40) that PasswordFragment uses to set them.
        if (UserStateInfoUtil.isUserLogin(mActivity)) {
            UserStateInfoUtil.clearUserInfo(mActivity);
            JPushInterface.deleteAlias(mActivity.getApplicationContext(), 30);
            JPushInterface.cleanTags(mActivity.getApplicationContext(), 40);
        }
        initView();
        return phoneCodeView;
    }

    @Override
    protected void initView() {
        super.initView();
        etPhone.requestFocus();
    }

    @Override
    protected void initListener() {
        btGetCode.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvPasswordLogin.setOnClickListener(this);
        nameClear.setOnClickListener(this);
        ivWXLogin.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_get_code:
                // The field's text is normally non-null, so the isMobileNO check is what decides
                // in practice; on failure only a toast is shown.
                if (etPhone.getText() != null) {
                    if (NumberCheckUtils.isMobileNO(etPhone.getText().toString())) {
                        Bundle bundle = new Bundle();
                        // The code screen reads "userPhone", while PasswordFragment reads "phone".
                        bundle.putString("userPhone", etPhone.getText().toString());
                        openFragment(R.id.fl_login_container, new InputCodeFragment(), bundle);
                    } else {
                        ToastUtil.showShort(mActivity, "请输入正确的手机号");
                    }
                } else {
                    ToastUtil.showShort(mActivity, "请输入手机号");
                }
                break;
            case R.id.tv_password_login:
                Bundle bundle = new Bundle();
                String phoneNum = etPhone.getText().toString();
                bundle.putString("phone", phoneNum);
                openFragment(R.id.fl_login_container, new PasswordFragment(), bundle);
                break;
            case R.id.iv_close:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.iv_nameClear:
                etPhone.setText("");
                break;
            case R.id.iv_wechat_login://微信登录
                if (!EAppCommunity.mWxApi.isWXAppInstalled()) {
                    ToastUtil.showShort(mActivity, "您还未安装微信客户端");
                    return;
                }
                // Each click makes a new Handler and replaces the field, so onDestroyView can only
                // cancel callbacks posted to the latest one.
                handler = new Handler();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wx_login";
                EAppCommunity.mWxApi.sendReq(req);
                LoadingViewUtil.show(mActivity);
                // poll until the WeChat callback has stored the logged-in user
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (UserStateInfoUtil.isUserLogin(mActivity)) {
                            handler = null;
                            LoadingViewUtil.dismiss();
                            // A WeChat account without a stored phone number is sent to
                            // UserFixActivity with fragmentName "bound" and the "WX" flag, to bind
                            // a phone first.
                            if (UserStateInfoUtil.getUserPhone(mActivity).equals("")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("fragmentName", "bound");
                                startActivity(new Intent(mActivity, UserFixActivity.class).putExtras(bundle).putExtra("WX", true));
                            } else {
                                // newUser is a static flag on UserStateInfoUtil, set outside this
                                // fragment; when it is true, WelcomeFragment replaces this screen
                                // in the login container.
                                if (UserStateInfoUtil.newUser) {
                                    openFragment(R.id.fl_login_container, new WelcomeFragment());
                                } else {
                                    startActivity(new Intent(mActivity, MainActivity.class));
                                }
                            }
                        } else {
                            // Keeps polling every 100 ms until a login is stored or the view is
                            // destroyed.
                            handler.postDelayed(this, 100);
                        }
                    }
                };
                handler.postDelayed(runnable, 100);
                break;
            case R.id.tv_users_agreement:
                Intent intent = new Intent(mActivity, UserAgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // Removes every pending poll, so a callback cannot run against a fragment whose view is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroyView();
    }
}
