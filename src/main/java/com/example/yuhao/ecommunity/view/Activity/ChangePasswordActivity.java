/*
 * Changes the login or pay password, or resets a forgotten password, after SMS verification on a
 * phone number. The Intent's "fixPassword" title picks the mode in fixWhich, and that mode sets
 * the password field's hint, input type and length rules. The get-code button checks the phone
 * number, starts the button's timer and requests a code. The confirm button validates the inputs
 * in checkUserInput and sends one of three GET requests; each toasts the server message and closes
 * the screen on success. A logged-in user's phone is pre-filled masked and locked, while phoneNum
 * keeps the full number.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetCheckCodeBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.MD5Util;
import com.example.yuhao.ecommunity.util.NumberCheckUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseToolbarActivity;
import com.example.yuhao.ecommunity.view.Widget.GetCodeButton;

public class ChangePasswordActivity extends BaseToolbarActivity {

    private EditText etInputCode; // 输入验证码
    private EditText etInputPassword; // 输入密码
    private Button sureFix; // 确认修改
    /**
     * Mode chosen in initToolbar from the title; holds FIX_PAY, FIX_LOGIN or FORGET_PWD and drives
     * validation in checkUserInput and the request chosen in onClick.
     */
    private int fixWhich;
    private final int FIX_PAY = 0;
    private final int FIX_LOGIN = 1;
    private final int  FORGET_PWD= 2;

    private GetCodeButton getCodeButton;
    private EditText userPhone;
    private String phoneNum;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = this;
        userPhone = (EditText) findViewById(R.id.user_phone);
        etInputCode = (EditText) findViewById(R.id.et_code_input);
        etInputPassword = (EditText) findViewById(R.id.et_new_password_input);
        sureFix = (Button) findViewById(R.id.bt_fix_password_send);
        getCodeButton = (GetCodeButton) findViewById(R.id.bt_get_code);
        getCodeButton.init("重新获取",10000);
        // The verification code field takes digits only, at most 6 characters.
        etInputCode.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6)});
        etInputCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        initView();

    }



    @Override
    protected void initView() {
        super.initView();
        // Only a logged-in user with a non-empty stored phone gets the field filled; it shows the
        // masked form while phoneNum keeps the full number, and the field is made non-focusable so
        // it can't be edited.
        if (UserStateInfoUtil.isUserLogin(this) && !UserStateInfoUtil.getUserPhone(this).equals("")){
            phoneNum = UserStateInfoUtil.getUserPhone(this);
            userPhone.setText(settingphone(phoneNum));
            userPhone.setFocusable(false);

        }
    }

    @Override
    protected void initToolbar() {
        // Requires a "fixPassword" string extra; a missing extras bundle or title throws. A title
        // matching none of the three leaves fixWhich at its default 0, which equals FIX_PAY.
        Bundle bundle = getIntent().getExtras();
        String title;
        title = bundle.getString("fixPassword");
        if (title.equals("修改登录密码")){
            fixWhich = FIX_LOGIN;
        }else if (title.equals("修改支付密码")){
            fixWhich = FIX_PAY;
        }else if (title.equals("忘记密码")){
            fixWhich = FORGET_PWD;
        }



        // Pay mode allows exactly the length checkUserInput enforces: 6 digits, shown masked.
        if (fixWhich == FIX_PAY){
            etInputPassword.setHint("请输入6位数字新密码");
            etInputPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            etInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etInputPassword.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6)});
        }

        if (fixWhich == FIX_LOGIN){
            etInputPassword.setHint("请输入6-16位新密码");
            etInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

            // Login mode replaces the field's filters with this one, which caps the text at 16
            // chars; the 6-char minimum and byte weighting are checked later by checkInput.
            InputFilter filter= new InputFilter()
        {
            @Override
            public CharSequence filter (CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend)
            {
                // 输入的是空格则不接收
                if (source.equals(" "))
                {
                    return "";
                }

                // Room left after the replaced range is removed. Example: dest length 14 with
                // nothing selected, typing "abcd" (start 0, end 4) gives keep 2, which is less
                // than 4, so only "ab" is accepted.
                int keep = 16 - (dest.length() - (dend - dstart));
                if (keep <= 0)
                {
                    return "";

                }
                else if (keep >= end - start)
                {
                    return null; // keep original

                }
                else
                {
                    keep += start;
                    // If the cut would split a surrogate pair, the high surrogate is dropped too;
                    // if that leaves nothing, the input is rejected.
                    if (Character.isHighSurrogate(source.charAt(keep - 1)))
                    {
                        --keep;
                        if (keep == start)
                        {
                            return "";
                        }

                    }

                    return source.subSequence(start, keep);
                }
            }
        };
        etInputPassword.setFilters(new InputFilter[]{filter});
        }

        // 设置Toolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tb_change_password);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The title text goes into tvTitle, so the action bar's own title is hidden to avoid
            // showing it twice.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void initListener() {
        // Both buttons report to this activity's onClick.
        getCodeButton.setOnClickListener(this);
        sureFix.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_fix_password_send:
                String verifyCode = etInputCode.getText().toString();
                String password = etInputPassword.getText().toString();
                // FIX_LOGIN and any other value fall through to updatePassword.
                if (checkUserInput(verifyCode,password,phoneNum)){
                    if (fixWhich ==  FORGET_PWD){
                        forgetPassword(password,verifyCode,phoneNum);
                    }else if (fixWhich == FIX_PAY){
                        updataPayPassword(password,verifyCode,phoneNum);
                    }else{
                        updatePassword(password,verifyCode,phoneNum);
                    }
                }

                break;
            case R.id.bt_get_code:
                // When the field is not focusable it holds the masked number, so phoneNum is only
                // read from it while it is editable.
                if (userPhone.isFocusable() && userPhone.getText() != null){
                    phoneNum = userPhone.getText().toString();
                }
                // The button's timer starts before the code request, whatever the request's
                // outcome.
                if (NumberCheckUtils.isMobileNO(phoneNum)) {
                    getCodeButton.startTimer(R.drawable.btn_line_green_bg);
                    /*获取验证码*/
                    getCode(phoneNum);
                } else {
                    ToastUtil.showShort(this, "请输入正确的手机号");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Weighs each char below 128 as 1 and any other char as 2, and accepts totals of 6 to 16.
     * Example: "abc123" is 6 and passes; "密码密码" is 8 and passes; 17 ASCII chars stop the loop at
     * 17 and fail.
     */
    public boolean checkInput(String input) {
        int counter = 0;
        int byteMin = 6;
        int byteMax = 16;

        // The loop exits once the count passes 16, since the result is already false by then.
        for (int i = 0; counter <= byteMax && i < input.length();) {
            char c = input.charAt(i++);
            if (c < 128) {
                counter++;
            } else {
                counter += 2;
            }
        }
        return byteMin <= counter && counter <= byteMax;
    }

    /**
     * The three update methods differ only in path: each sends the session cookie, the password
     * passed through MD5Util.encodeMD532, the code and the phone. The server message is always
     * toasted, and the screen closes only on success.
     */
    public void updataPayPassword(String password, String verifyCode, String phoneNum) {
        ApiBuilder builder = new ApiBuilder("app/user/updatePayPassword").Headers("cookie",
                UserStateInfoUtil.getSession(this))
                .Params("password", MD5Util.encodeMD532(password))
                .Params("verifyCode", verifyCode)
                .Params("phoneNum",phoneNum);
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                ToastUtil.showShort(ChangePasswordActivity.this, data.getMessage());
                if (data.isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                // Network failure shows a generic retry toast; the screen stays open so the user
                // can resend.
                ToastUtil.showShort(context, "请重试");
            }
        }, SimpleInfoBean.class, this);

    }

    /**
     * Same request shape as updataPayPassword, aimed at the login-password path.
     */
    public void updatePassword(String password, String verifyCode, String phoneNum) {
        ApiBuilder builder = new ApiBuilder("app/user/updatePassword").Headers("cookie",
                UserStateInfoUtil.getSession(this))
                .Params("password", MD5Util.encodeMD532(password))
                .Params("verifyCode", verifyCode)
                .Params("phoneNum",phoneNum);
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                ToastUtil.showShort(ChangePasswordActivity.this, data.getMessage());
                if (data.isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(context, "请重试");
            }
        }, SimpleInfoBean.class, this);

    }

    /**
     * Same request shape, aimed at the forgot-password path; the session cookie is still sent.
     */
    public void forgetPassword(String password, String verifyCode, String phoneNum) {
        ApiBuilder builder = new ApiBuilder("app/user/forGetPassWord").Headers("cookie",
                UserStateInfoUtil.getSession(this))
                .Params("password", MD5Util.encodeMD532(password))
                .Params("verifyCode", verifyCode)
                .Params("phoneNum",phoneNum);
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                ToastUtil.showShort(ChangePasswordActivity.this, data.getMessage());
                if (data.isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(context, "请重试");
            }
        }, SimpleInfoBean.class, this);

    }
    // 设置手机号
    public String settingphone(String phone){

        // Masks the middle four of a run of 11 digits, e.g. "13812345678" becomes "138****5678";
        // text with no such run is returned unchanged.
        String phone_s = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");

        return phone_s;
    }

    // 根据手机号获取验证码
    private void getCode(String userPhone) {
        // Sent with the session cookie through doGetSaveSession; the user is told the code was
        // sent or shown the server message.
        ApiBuilder phoneCode = new ApiBuilder().Url("app/getAppointPhoneVerifyCode")
                .Params("phoneNum",userPhone)
                .Headers("cookie",UserStateInfoUtil.getSession(this));
        final Context activity = this;
        ApiClient.getInstance().doGetSaveSession(phoneCode, new CallBack<GetCheckCodeBean>() {
            @Override
            public void onResponse(GetCheckCodeBean data) {
                if (data.isSuccess()){
                    ToastUtil.showLong(activity,"验证码已发送!");
                }else{
                    ToastUtil.showLong(activity,data.getMessage());
                }

            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(activity,"获取失败");

            }
        },GetCheckCodeBean.class,this);


    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: both fields
     * filled, then the pay-mode length, then either checkInput for login mode or the phone format
     * for the other modes.
     */
    private boolean checkUserInput(String verifyCode, String password, String phoneNum) {
        if (verifyCode == null || password == null || verifyCode.length() ==0 || password.length() == 0){
            ToastUtil.showShort(this,"输入完整信息");
            return false;
        }
        if (fixWhich == FIX_PAY && password.length() != 6){
            ToastUtil.showShort(this,"请输入6位数新密码");
            return false;
        }
        // In login mode the result is checkInput's alone; the phone-number check in the else
        // branch applies only to pay and forgot-password modes.
        if (fixWhich == FIX_LOGIN){
            if (!checkInput(password)){
                ToastUtil.showShort(this,"请输入6-16位新密码");
            }
            return checkInput(password);
        }else{
            if (!NumberCheckUtils.isMobileNO(phoneNum)){
                ToastUtil.showShort(this,"请输入正确的手机号");
                return false;
            }
        }

        return true;
    }
}
