/*
 * Collects a phone number and a verification code for the first round of filling in personal
 * information. Tapping the code button checks the typed number with NumberCheckUtils.isMobileNO
 * and only then calls sendVerifyCode; otherwise it shows a toast asking for a valid number.
 * sendVerifyCode calls "app/getPhoneVerifyCode" with the stored session as a cookie header. A host
 * screen reads the entries through getPhoneNumber and getVerifyCode, which use the views bound in
 * onCreateView.
 */
package com.example.yuhao.ecommunity.view.Fragment.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.ConfirmPersonalInformationBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.NumberCheckUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Widget.GetCodeButton;

/**
 * 填写信息界面：轮次一
 */

public class ConfirmPersonalInformationTypeOneFragment extends Fragment {

    /**
     * Bound in onCreateView, so the getters below must not be called before the view exists, or
     * this is still null.
     */
    private EditText etTel;
    private EditText etVerify;
    private GetCodeButton button;

    public ConfirmPersonalInformationTypeOneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_confirm_personla_information_type_one, container, false);
        etTel = (EditText) view.findViewById(R.id.edit_phone_number);
        etVerify = (EditText) view.findViewById(R.id.edit_verify_code);
        button = (GetCodeButton) view.findViewById(R.id.bt_get_verify_code);

        // Configures the custom button with its retry label and a value that GetCodeButton
        // interprets; the countdown itself starts only later, in sendVerifyCode.
        button.init("重新获取", 10000);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断电话号码是否合法
                if(NumberCheckUtils.isMobileNO(etTel.getText().toString())) {
                    // The number is read again here rather than reused from the check, so it is
                    // whatever the field holds at the moment of the tap.
                    sendVerifyCode(etTel.getText().toString());
                } else {
                    ToastUtil.showShort(getContext(), "请正确输入手机号");
                }
            }
        });

        return view;
    }

    /**
     * 获取验证码
     *
     * @param phoneNum 手机号
     */
    public void sendVerifyCode(String phoneNum) {
        final ApiBuilder apiBuilder = new ApiBuilder("app/getPhoneVerifyCode")
                .Params("phoneNum", phoneNum)
                .Headers("cookie", UserStateInfoUtil.getSession(getContext()));
        // The request gets an empty-style result only through the two callbacks below: a parsed
        // ConfirmPersonalInformationBean or a failure message.
        ApiClient.getInstance().doGetSaveSession(apiBuilder,
                new CallBack<ConfirmPersonalInformationBean>() {

                    @Override
                    public void onResponse(ConfirmPersonalInformationBean data) {
                        if(data.isSuccess()) {
                            ToastUtil.showShort(getContext(), "验证码发送成功");
                            // The timer starts only after the server reports success, so a
                            // rejected or failed request leaves the button ready to be tapped
                            // again.
                            button.startTimer(R.drawable.btn_line_green_bg);
                        } else {
                            // On a server-side rejection the server's own message is shown
                            // unchanged.
                            ToastUtil.showShort(getContext(), data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showShort(getContext(), msg);
                    }
                }, ConfirmPersonalInformationBean.class, getContext());
    }

    /**
     * 获取电话号码
     */
    public String getPhoneNumber() {
        // Returns the raw text with no validation; the mobile-number check is applied only when
        // requesting a code.
        return etTel.getText().toString();
    }

    /**
     * 获取验证码
     */
    public String getVerifyCode() {
        return etVerify.getText().toString();
    }
}
