/*
 * The default first step of changing the phone: the user proves they own the currently bound
 * number before choosing a new one. On view creation getUserPhone looks that number up by user id
 * and session, keeps it in userPhone and shows a masked copy. The send-code button starts the
 * countdown and requests a code for userPhone. The prove button checks the code's format and sends
 * it to checkVerify, whose success opens ChangePhoneBindFragment. The other-proof link opens
 * ChangePhoneOtherProveWayFragment instead, and both go into fl_user_fix_container.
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
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetCheckCodeBean;
import com.example.yuhao.ecommunity.entity.PhoneNumber;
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
 * 更改手机号页面，进入该页面后默认使用旧手机号方式验证，
 * 还有其他验证方式
 */
public class ChangePhoneFragment extends BaseFragment {

    private ImageView ivBack;
    private Button proveButton;
    private GetCodeButton getCodeButton;
    private TextView tvOldPhone;
    private TextView tvOtherProve;
    private RelativeLayout ivClear;
    /**
     * userPhone holds the unmasked number from the server, while the TextView shows only the
     * masked form, so requests must use this field and not the view text.
     */
    private String code, userPhone;
    private EditText etInput;
    private ChangePhoneOtherProveWayFragment otherProveWayFragment;
    private ChangePhoneBindFragment changePhoneBindFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View phoneView = inflater.inflate(R.layout.fragment_user_info_phone, container, false);
        ivBack = (ImageView) phoneView.findViewById(R.id.iv_back);
        ivClear = phoneView.findViewById(R.id.iv_clear);
        proveButton = (Button) phoneView.findViewById(R.id.bt_prove);
        getCodeButton = (GetCodeButton) phoneView.findViewById(R.id.bt_send_code);
        tvOldPhone = (TextView) phoneView.findViewById(R.id.et_old_phone);
        etInput = (EditText) phoneView.findViewById(R.id.et_id_number);
        tvOtherProve = (TextView) phoneView.findViewById(R.id.tv_other_prove);
        getCodeButton.init("重新获取", 1 * 10 * 1000);
        // Sent before the view is returned. userPhone stays null until the reply arrives, and the
        // send and prove clicks use whatever it holds at click time.
        getUserPhone();
        initView();
        return phoneView;
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        proveButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        tvOtherProve.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.bt_send_code:
                // The countdown starts at once, before the server answers, so it runs even when
                // sending fails.
                getCodeButton.startTimer(R.drawable.btn_green_bg);
                getCode(userPhone);
                break;
            case R.id.bt_prove:
                code = etInput.getText().toString();
                if (NumberCheckUtils.isCode(code)) {
                    // The number sent is the stored userPhone, not anything the user typed; only
                    // the code comes from input.
                    checkVerify(userPhone, etInput.getText().toString());
                } else {
                    ToastUtil.showShort(mActivity, "请填写正确验证码");
                }
                break;
            case R.id.iv_clear:
                etInput.setText("");
                break;
            case R.id.tv_other_prove:
                // Each tap creates and opens a new instance.
                otherProveWayFragment = new ChangePhoneOtherProveWayFragment();
                openFragment(R.id.fl_user_fix_container, otherProveWayFragment);
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户绑定的手机号
     */
    public void getUserPhone() {
        // Unlike the other lookups, this one passes the user id from UserStateInfoUtil as well as
        // the session cookie.
        ApiBuilder builder = new ApiBuilder("app/house/selectUserPhone")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                .Params("userId", UserStateInfoUtil.getUserId(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<PhoneNumber>() {
            @Override
            public void onResponse(PhoneNumber data) {
                if (data.isSuccess()) {
                    // The raw number is stored first, and only the displayed copy is masked.
                    userPhone = data.getData().getPhone();
                    tvOldPhone.setText(settingphone(data.getData().getPhone()));
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, PhoneNumber.class, mActivity);
    }

    // 将电话号码中间四位用****替代
    public String settingphone(String phone) {
        // The groups keep the first three and the last four digits of an 11-digit run, so
        // 13812345678 becomes 138****5678. Every such run in the string is masked, and text with
        // no run of 11 digits comes back unchanged.
        String phone_s = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return phone_s;
    }

    // 输入旧手机号，获得验证码
    private void getCode(String userPhone) {
        // Requests a code for the old number with no application parameter, unlike the bind page's
        // request. A success only shows a toast, because the click has already started the timer.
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
     * 确认验证码,账户根据session自动获取
     */
    public void checkVerify(String phoneNum, String verifyCode) {
        ApiBuilder builder = new ApiBuilder("app/user/checkVerify")
                .Params("phoneNum", phoneNum)
                .Params("verifyCode", verifyCode)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                // Passing the old-number check moves on to choosing the new number in the same
                // container; a wrong code shows the server's message and stays on this page.
                if (data.isSuccess()) {
                    changePhoneBindFragment = new ChangePhoneBindFragment();
                    openFragment(R.id.fl_user_fix_container, changePhoneBindFragment);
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
