/*
 * Binds or changes the user's phone number, and can switch into merging the current account with
 * one that already owns that number. On creation checkLoginType fetches the account's login type
 * and whether a phone must be bound; these two fields steer the back button and how a
 * number-already-used reply to a code request is handled. The normal flow requests a code through
 * sendRequest and submits it through changePhone. When the login type is 16000003, binding is
 * required and the number is taken, setTip offers a merge that sends a new code, relabels the
 * confirm button and rebinds it to mergeAccount. Results are shown as toasts.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CheckLoginTypeBean;
import com.example.yuhao.ecommunity.entity.GetCheckCodeBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.NumberCheckUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Fragment.login.WelcomeFragment;
import com.example.yuhao.ecommunity.view.Widget.GetCodeButton;

public class BoundPhoneFragment extends BaseFragment {
    private String phone;
    private String code;
    private ImageView ivBack;
    private RelativeLayout ivClear;
    private Button btSure;

    private EditText etPhone;
    private EditText etPhoneCode;
    private GetCodeButton getCodeButton;


    /**
     * Starts empty so the equals checks in onClick and sendRequest work before checkLoginType
     * replies; with needBounded still false, the back button then just finishes the activity.
     */
    private String loginType = "";
    private boolean needBounded = false;//是否需要绑定手机号？

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bound_phone_home, container, false);
        ivBack = view.findViewById(R.id.iv_back);
        getCodeButton = view.findViewById(R.id.bt_get_code);
        etPhone = view.findViewById(R.id.et_input_phone);
        etPhoneCode = view.findViewById(R.id.et_code_input);
        btSure = view.findViewById(R.id.bt_fix_password_send);
        ivClear = view.findViewById(R.id.iv_clear);
        getCodeButton.init("重新获取", 10000);
        initView();
        // The reply arrives asynchronously, so clicks made before it see the default loginType and
        // needBounded values.
        checkLoginType();
        Log.d("testdev", "onCreateView: Activity:....."+ mActivity);
        return view;
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        btSure.setOnClickListener(this);
        ivClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Either of the two listed login types, or no binding requirement, lets the user
                // leave directly; otherwise a dialog asks whether to keep binding or exit.
                if (loginType.equals("16000001") || loginType.equals("16000002") || !needBounded) {
                    mActivity.finish();
                } else {
                    setAlert();
                }
                break;
            case R.id.bt_get_code:
                phone = etPhone.getText().toString();
                // The number is checked locally first, so an invalid number never reaches the
                // server.
                if (NumberCheckUtils.isMobileNO(phone)) {
                    sendRequest(phone);
                } else {
                    ToastUtil.showShort(mActivity, "请输入正确手机号");
                }
                break;
            case R.id.bt_fix_password_send://点击绑定，
                code = etPhoneCode.getText().toString();
                phone = etPhone.getText().toString();
                // Both checks must pass before sending; with a bad number and a bad code only the
                // number message shows, because that check comes first.
                if (NumberCheckUtils.isCode(code) && NumberCheckUtils.isMobileNO(phone)) {
                    changePhone(phone, code);
                } else if (!NumberCheckUtils.isMobileNO(phone)) {
                    ToastUtil.showShort(mActivity, "请输入正确手机号");
                } else if (!NumberCheckUtils.isCode(code)) {
                    ToastUtil.showShort(mActivity, "请输入正确验证码");
                }
                break;
            case R.id.iv_clear:
                etPhoneCode.setText("");
                break;
        }

    }

    /**
     * Continuing only dismisses the dialog; exiting finishes the hosting activity.
     */
    private void setAlert(){
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity,R.style.DIYDialog).create();
        View view = View.inflate(mActivity,R.layout.dialog_alert_bind_phone,null);
        alertDialog.setView(view);
        alertDialog.show();
        TextView  confirmBind= view.findViewById(R.id.tv_continue_bind);
        TextView  confirmExit = view.findViewById(R.id.tv_confirm_exit);
        confirmBind.setOnClickListener(v -> alertDialog.dismiss());
        confirmExit.setOnClickListener(v -> getActivity().finish());
    }


    /**
     * Requests a code tagged for binding and starts the countdown on success. A
     * number-already-used reply is toasted for the first two login types, becomes the merge dialog
     * for 16000003 only while binding is required, and shows nothing for any other type; other
     * failures show the server message as a long toast.
     */
    private void sendRequest(String phone) {
        ApiBuilder builder = new ApiBuilder().Url("app/getAppointPhoneVerifyCode")
                .Params("phoneNum", phone)
                .Params("application", "bindingPhone")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<GetCheckCodeBean>() {
            @Override
            public void onResponse(GetCheckCodeBean data) {
                if (data.isSuccess()) {
                    ToastUtil.showShort(mActivity, "验证码已发送!");
                    getCodeButton.startTimer(R.drawable.btn_line_green_bg);
                } else {
                    if (data.getMessage().equals("手机号码已被使用")) {
                        if (loginType.equals("16000001") || loginType.equals("16000002")) {
                            ToastUtil.showShort(mActivity, data.getMessage());
                        } else if (loginType.equals("16000003")) {
                            if (needBounded) {
                                setTip();//显示合并弹窗
                            }
                        }
                    } else {
                        ToastUtil.showLong(mActivity, data.getMessage());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求服务器失败!");
            }
        }, GetCheckCodeBean.class, mActivity);
    }

    public void checkVerify(String phoneNum, String verifyCode) {

    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void getCode(String userPhone) {
        ApiBuilder phoneCode = new ApiBuilder().Url("app/getAppointPhoneVerifyCode")
                .Params("phoneNum", userPhone)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(phoneCode, new CallBack<GetCheckCodeBean>() {
            @Override
            public void onResponse(GetCheckCodeBean data) {
                if (data.isSuccess()) {
                    ToastUtil.showLong(mActivity, data.getData().getVerifyCode());
                } else {
                    ToastUtil.showLong(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求服务器失败!");
            }
        }, GetCheckCodeBean.class, mActivity);
    }


    /**
     * The server message is toasted first. On success the activity's fl_user_fix_container is
     * replaced with WelcomeFragment, skipped when the fragment is no longer attached; on failure
     * the activity is finished and the message is toasted again as a long toast.
     */
    public void changePhone(String phoneNum, String verifyCode) {
        ApiBuilder builder = new ApiBuilder("app/user/changePhone")
                .Params("phoneNum", phoneNum)
                .Params("verifyCode", verifyCode)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                ToastUtil.showShort(mActivity, data.getMessage());
                if (data.isSuccess()) {
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_user_fix_container, new WelcomeFragment()).commit();
                    }
                } else {
                    getActivity().finish();
                    ToastUtil.showLong(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求服务器失败!");
            }
        }, SimpleInfoBean.class, mActivity);
    }

    private void checkLoginType() {
        ApiBuilder builder = new ApiBuilder().Url("app/user/selectUserLoginType");
        ApiClient.getInstance().doGet(builder, new CallBack<CheckLoginTypeBean>() {
            @Override
            public void onResponse(CheckLoginTypeBean data) {
                if (data.isSuccess()) {
                    // Both values are kept for the later decisions in onClick and sendRequest; a
                    // failed reply leaves the defaults in place.
                    loginType = data.getData().getLoginType();
                    needBounded = data.getData().isNeedBoundPhone();
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, msg);
            }
        }, CheckLoginTypeBean.class, mActivity);
    }

    /**
     * Confirming sends a new code to the number from the last code request and starts the
     * countdown without waiting for the reply. It then relabels the confirm button and replaces
     * its listener, so from then on that button calls mergeAccount instead of changePhone.
     */
    private void setTip() {//手机号合并对话框
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.DIYDialog).create();
        View view = getLayoutInflater().inflate(R.layout.activity_check_merge_phone_dialog, null);
        alertDialog.setView(view);
        alertDialog.show();
        TextView confirmMerge = view.findViewById(R.id.tv_confirm_merge);
        TextView cancelMerge = view.findViewById(R.id.tv_cancel_merge);
        confirmMerge.setOnClickListener(v -> {
            getCode();
            alertDialog.dismiss();
            getCodeButton.startTimer(R.drawable.btn_line_green_bg);
            btSure.setText("合并");
            setNewListener();
        });
        cancelMerge.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * Sends only the number held in the phone field, without the application tag or session cookie
     * that sendRequest adds; a transport failure produces no message.
     */
    private void getCode() {
        ApiBuilder builder = new ApiBuilder().Url("app/getAppointPhoneVerifyCode")
                .Params("phoneNum", phone);
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    ToastUtil.showShort(mActivity, "验证码已发送!");
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
            }
        }, SimpleInfoBean.class, mActivity);
    }

    /**
     * Replacing the listener detaches this fragment's onClick from the confirm button, so
     * changePhone can no longer be reached from it until the view is recreated.
     */
    private void setNewListener() {
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mergeAccount();
            }
        });
    }

    /**
     * Sends the number from the last code request together with the code currently typed. On
     * success it clears stored user info, opens LoginActivity and finishes the current activity,
     * leaving the login screen in front; on failure only the message is shown.
     */
    private void mergeAccount() {
        ApiBuilder builder = new ApiBuilder().Url("app/user/mergeAccount")
                .Params("phoneNum", phone)
                .Params("verifyCode", etPhoneCode.getText().toString());
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    UserStateInfoUtil.clearUserInfo(mActivity);
                    ToastUtil.showShort(mActivity, data.getMessage());
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                    mActivity.finish();
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());

                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, msg);
            }
        }, SimpleInfoBean.class, mActivity);
    }
}
