/*
 * Collects a new phone number and a verification code and asks the server to rebind the account's
 * phone; ChangePhoneFragment and ChangePhoneByMailFragment open it after their own checks pass.
 * Every click arrives at the single onClick handler registered in initListener. The send-code
 * button validates the number and requests a code for it, and the countdown starts only after the
 * server reports success. The bind button validates both fields and calls changePhone, whose
 * success closes the hosting activity. Requests carry the session cookie, so the server finds the
 * account from the session.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetCheckCodeBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.NumberCheckUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Widget.GetCodeButton;

/**
 * 该页面用于更换手机绑定页面，输入更换后的手机号
 */
public class ChangePhoneBindFragment extends BaseFragment {

    private ImageView ivBack;
    private RelativeLayout ivClear;
    private Button bindButton;
    private GetCodeButton getCodeButton;
    private EditText etInput, etInputNewPhone;
    /**
     * code is read only on bind clicks, and phoneNum on both bind and send-code clicks; both are
     * null before the first such click.
     */
    private String code, phoneNum;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_phone_bind, container, false);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivClear = view.findViewById(R.id.iv_clear);
        bindButton = (Button) view.findViewById(R.id.bt_bind_phone);
        getCodeButton = (GetCodeButton) view.findViewById(R.id.bt_send_code);
        // Sets the resend label and passes 1 * 10 * 1000 = 10000 as the second argument; on this
        // page startTimer is called later, and only from sendRequest's success branch.
        getCodeButton.init("重新获取", 1 * 10 * 1000);
        etInput = (EditText) view.findViewById(R.id.et_id_number);
        etInputNewPhone = view.findViewById(R.id.et_new_phone_number);
        // Called after all findViewById lookups, so each view field is assigned by the time it
        // runs.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListener() {
        // Every clickable view uses this fragment as its listener, so onClick routes them by view
        // id; a new clickable view needs a line here and a case there.
        ivBack.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.bt_bind_phone:
                code = etInput.getText().toString();
                phoneNum = etInputNewPhone.getText().toString();
                // The code is checked before the number. With both fields invalid, only the code
                // message appears; the number message shows only once the code passes isCode.
                if (NumberCheckUtils.isCode(code)&&NumberCheckUtils.isMobileNO(phoneNum)) {
                    changePhone(phoneNum, code);
                } else if (!NumberCheckUtils.isCode(code)){
                    ToastUtil.showShort(mActivity,"请输入正确验证码");
                }else if (!NumberCheckUtils.isMobileNO(phoneNum)){
                    ToastUtil.showShort(mActivity,"请输入正确手机号");
                }
                break;
            case R.id.bt_send_code:
                // Reads the field again on this click, so the code is requested for whatever is
                // typed now, not for the number from the last bind click.
                phoneNum = etInputNewPhone.getText().toString();
                if (NumberCheckUtils.isMobileNO(phoneNum)){
                    sendRequest(phoneNum);

                }else {
                    ToastUtil.showShort(mActivity, "请输入正确手机号");
                }
                break;
            case R.id.iv_clear:
                // The clear control empties only the verification-code field; the new-number field
                // keeps its text.
                etInput.setText("");
                break;

            default:
                break;
        }
    }
    // 验证手机
    private void sendRequest(String phone) {
        // Sends the new number with application=bindingPhone and the session cookie as a header;
        // no user id is passed.
        ApiBuilder builder = new ApiBuilder()
                .Url("app/getAppointPhoneVerifyCode")
                .Params("phoneNum",phone)
                .Params("application","bindingPhone")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<GetCheckCodeBean>() {
            @Override
            public void onResponse(GetCheckCodeBean data) {
                // The countdown starts only on a success reply, so a refused number leaves the
                // button ready to press again. Any other reply shows the server's own message.
                if (data.isSuccess()) {
                    ToastUtil.showLong(mActivity, "验证码已发送!");
                    getCodeButton.startTimer(R.drawable.btn_line_green_bg);
                } else if (data.getMessage().equals("手机号码已被使用")) {
                    ToastUtil.showLong(mActivity, data.getMessage());
                } else {
                    ToastUtil.showLong(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // On transport failure msg is not shown; a fixed text appears and the timer does
                // not start.
                ToastUtil.showShort(mActivity, "请求服务器失败!");
            }
        }, GetCheckCodeBean.class, mActivity);
    } // 获取指定手机号的验证码
    private void getCode(String userPhone) {
        ApiBuilder phoneCode = new ApiBuilder().Url("app/getAppointPhoneVerifyCode").Params("phoneNum",
                userPhone).Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(phoneCode, new CallBack<GetCheckCodeBean>() {
            @Override
            public void onResponse(GetCheckCodeBean data) {
                if (data.isSuccess()) {
                    ToastUtil.showLong(mActivity, "验证码已发送!");
                } else {
                    ToastUtil.showLong(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, GetCheckCodeBean.class, mActivity);
    }

    /**
     * 修改手机号
     */
    public void changePhone(String phoneNum, String verifyCode) {
        // Sends the new number and the code together. The account is taken from the session
        // cookie, because no user id is passed.
        ApiBuilder builder = new ApiBuilder("app/user/changePhone")
                .Params("phoneNum", phoneNum)
                .Params("verifyCode", verifyCode)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    // Success finishes the whole hosting activity rather than popping this
                    // fragment, which also ends the earlier verification pages inside it.
                    // getActivity() returns null once the fragment is detached, so the check keeps
                    // a late reply from throwing.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    // On rejection the server's message is shown and both fields keep their text,
                    // so the user can correct and press bind again.
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, SimpleInfoBean.class, mActivity);
    }
    /**
     * 确认手机验证码后修改手机号,账户根据session自动获取
     */
    public void checkVerify(String phoneNum,String verifyCode) {
        ApiBuilder builder = new ApiBuilder("app/user/checkVerify")
                .Params("phoneNum",phoneNum )
                .Params("verifyCode", verifyCode)
                .Headers("cookie",UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    changePhone(phoneNum,verifyCode);
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, SimpleInfoBean.class, mActivity);
    }
}
