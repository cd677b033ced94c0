/*
 * Builds the password login screen and sends its login request: it reads a user name and password,
 * checks them locally, hashes the password with MD5Util.encodeMD532 and sends both to the
 * "app/appLogin.do" endpoint. On a successful reply it stores the returned user, marks the shop
 * cart count for refresh and registers the user's id and tags with JPush. It then finishes the
 * hosting activity and opens MainActivity. The same click handler also offers WeChat
 * authorization, which polls every 100 ms until the stored login state changes. It also switches
 * to PhoneCodeFragment, carrying the typed number in both directions under the "phone" key, and
 * toggles password visibility.
 */
package com.example.yuhao.ecommunity.view.Fragment.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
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
import com.example.yuhao.ecommunity.entity.UserLoginBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.MD5Util;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.ChangePasswordActivity;
import com.example.yuhao.ecommunity.view.Activity.UserAgreementActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vondear.rxtool.RxKeyboardTool;

import java.util.HashSet;
import java.util.Set;

public class PasswordFragment extends BaseFragment {
    private EditText etUserName;
    private EditText etPassword;
    private Button btLogin;
    private ImageView ivWXLogin;
    private FrameLayout ivClose;
    private TextView tvInputCode;
    private TextView tvForgetPwd;
    private TextView tvUsersAgreement;
    /**
     * nameClear empties the user name field; pwdView does not clear anything but switches the
     * password field between hidden and visible text.
     */
    private ImageView nameClear, pwdView;
    /**
     * Filled from the "phone" argument, which PhoneCodeFragment sets from its own input when the
     * user switches to password login.
     */
    private String phone;
    /**
     * Created when the fragment is built, so it posts to the looper of the constructing thread;
     * only the WeChat polling loop uses it.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View passwordView = inflater.inflate(R.layout.fragment_login_password, container, false);
        etUserName = (EditText) passwordView.findViewById(R.id.et_userName);
        etPassword = (EditText) passwordView.findViewById(R.id.et_password);
        btLogin = (Button) passwordView.findViewById(R.id.bt_login);
        ivWXLogin = (ImageView) passwordView.findViewById(R.id.iv_wechat_login);
        ivClose = (FrameLayout) passwordView.findViewById(R.id.iv_close);
        tvInputCode = (TextView) passwordView.findViewById(R.id.tv_input_code);
        tvForgetPwd = (TextView) passwordView.findViewById(R.id.tv_forget_pwd);
        tvUsersAgreement = (TextView) passwordView.findViewById(R.id.tv_users_agreement);
        tvUsersAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        nameClear = (ImageView) passwordView.findViewById(R.id.iv_nameClear);
        pwdView = (ImageView) passwordView.findViewById(R.id.iv_pwdClear);
        // Arguments are optional; without them the user name field keeps its layout default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
            etUserName.setText(phone);
        }
        initView();
        return passwordView;
    }

    @Override
    protected void initView() {
        super.initView();
        // Focus goes to the user name field even when it was prefilled from the arguments.
        etUserName.requestFocus();
    }

    @Override
    protected void initListener() {
        btLogin.setOnClickListener(this);
        ivWXLogin.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvInputCode.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        nameClear.setOnClickListener(this);
        pwdView.setOnClickListener(this);
        tvUsersAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // The keyboard is hidden before validation, so it disappears whether or not a
                // request is sent.
                RxKeyboardTool.hideKeyboard(mActivity, etUserName);
                String userName = etUserName.getText().toString();
                String password = etPassword.getText().toString();
                // Nothing is sent when checkUserInput returns false; it has already shown its own
                // toast.
                if (checkUserInput(userName, password)) {
                    Log.i("login", userName);
                    ApiBuilder loginBuilder = new ApiBuilder("app/appLogin.do")
                            .Params("loginName", userName)
                            .Params("password", MD5Util.encodeMD532(password));
                    ApiClient.getInstance().doGetSaveSession(loginBuilder, new CallBack<UserLoginBean>() {
                                @Override
                                public void onResponse(UserLoginBean data) {
                                    // A reply with isSuccess() false is treated as a wrong
                                    // password; only the success branch stores any user state.
                                    if (data.isSuccess()) {
                                        Log.i("login", data.getData().getNickName() + "--" + data.getData().getId());
                                        UserStateInfoUtil.setUserStateInfo(mActivity, data.getData());
                                        // Stores a flag under "need_refresh_shop_cart_num" so
                                        // other code can reload the cart count after this login.
                                        SharedPerferenceUtil.setParam(EAppCommunity.context, "need_refresh_shop_cart_num", true);
                                        // The sequence numbers 30 and 40 match the ones
                                        // PhoneCodeFragment passes to deleteAlias and cleanTags
                                        // when it clears a stored login.
                                        JPushInterface.setAlias(mActivity.getApplicationContext(), 30, data.getData().getId());
                                        Set<String> set = new HashSet<String>(data.getData().getTags());
                                        JPushInterface.setTags(mActivity.getApplicationContext(), 40, set);
                                        // The reply arrives asynchronously, so the fragment may
                                        // already be detached; in that case the user state is
                                        // still saved but no navigation happens.
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                            // The activity is finished first; startActivity still
                                            // works here because the fragment stays attached until
                                            // the finish takes effect.
                                            startActivity(new Intent(getActivity(), MainActivity.class));
                                        }
                                    } else {
                                        RxKeyboardTool.hideSoftInput(mActivity, etUserName);
                                        ToastUtil.showShort(mActivity, "密码错误请重试");
                                        Log.i("login", "isFalse");
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    // Used when the request itself fails, as opposed to a server
                                    // reply that rejects the credentials.
                                    RxKeyboardTool.hideSoftInput(mActivity, etUserName);
                                    ToastUtil.showShort(mActivity, "登录失败");
                                }
                            }, UserLoginBean.class,
                            mActivity.getApplicationContext());
                }
                break;
            case R.id.iv_close:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_users_agreement:
                Intent intent = new Intent(mActivity, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forget_pwd:
                Bundle forgetPwdBundle = new Bundle();
                // The "fixPassword" extra tells ChangePasswordActivity which mode to open in.
                forgetPwdBundle.putString("fixPassword", "忘记密码");
                openActivity(ChangePasswordActivity.class,forgetPwdBundle);
                break;
            case R.id.tv_input_code:
                Bundle bundle = new Bundle();
                // The current field text is passed on as "phone", so switching screens keeps the
                // typed number.
                String phoneNum = etUserName.getText().toString();
                bundle.putString("phone", phoneNum);
                openFragment(R.id.fl_login_container, new PhoneCodeFragment(), bundle);
                break;
            case R.id.iv_nameClear:
                etUserName.setText("");
                break;
            case R.id.iv_pwdClear:
                // The hidden state is TYPE_CLASS_TEXT + TYPE_TEXT_VARIATION_PASSWORD, which is
                // 0x01 + 0x80 = 0x81. A click in that state sets 0x90 (visible password). On the
                // next click 0x90 != 0x81, so the field goes back to 0x81. Any type other than
                // exactly 0x81 falls into the hiding branch.
                if (etPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT) {
                    pwdView.setImageResource(R.drawable.ic_view_password);
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdView.setImageResource(R.drawable.ic_no_vierw_password);
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type can move the caret, so it is put back at the end of the
                // text.
                etPassword.setSelection(etPassword.getText().length());
                break;
            case R.id.iv_wechat_login://微信登录
                // Returns before the spinner is shown and before any polling starts.
                if (!EAppCommunity.mWxApi.isWXAppInstalled()) {
                    ToastUtil.showShort(mActivity, "您还未安装微信客户端");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The WeChat SDK returns the state string with its response, so the receiving
                // callback can recognise this as a login request.
                req.state = "wx_login";
                EAppCommunity.mWxApi.sendReq(req);
                LoadingViewUtil.show(mActivity);
                // poll until the WeChat callback has stored the logged-in user
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (UserStateInfoUtil.isUserLogin(mActivity)) {
                            // When a login is found, the loop does not post itself again and drops
                            // the handler reference.
                            handler = null;
                            LoadingViewUtil.dismiss();
                            mActivity.finish();
                        } else {
                            // Reschedules itself every 100 ms; the loop ends only when isUserLogin
                            // returns true.
                            handler.postDelayed(this, 100);
                        }
                    }
                };
                handler.postDelayed(runnable, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false for a null or empty field, or for a password shorter than 6 characters. A user
     * name shorter than 6 only shows a toast and still passes: "abc" with "123456" returns true.
     */
    private boolean checkUserInput(String userName, String password) {
        if (userName == null || password == null || userName.length() == 0 || password.length() == 0) {
            ToastUtil.showShort(mActivity, "不能为空");
            return false;
        }
        if (userName.length() < 6) {
            ToastUtil.showShort(mActivity, "用户名过短");
        }
        if (password.length() < 6) {
            ToastUtil.showShort(mActivity, "密码长度过短");
            return false;
        }
        return true;
    }
}
