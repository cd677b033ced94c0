/*
 * Lets the signed-in user bind or change an email address in two steps. A code request sends the
 * typed address to the sendEmail endpoint, and the bind button sends that address plus the typed
 * code to updateEmail. onCreateView looks up the widgets and prepares the countdown button,
 * initListener registers four views, and onClick dispatches by view id. Both requests carry the
 * stored session as a cookie header and report results through toasts. The address passes between
 * the two steps through the mailAddress field, which is only assigned when a code is requested.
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
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.NumberCheckUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Widget.GetCodeButton;

//既能绑定，也能更改邮箱，都是传入一个邮箱，验证邮箱是否存，正确则绑定成功
public class BoundMailFragment extends BaseFragment {
    private ImageView ivBack;
    private Button mailBoundButton;
    private RelativeLayout ivClear;

    private EditText etMailAddress;
    private EditText etMailCode;
    private GetCodeButton getCodeButton;

    /**
     * Assigned only in the get-code branch of onClick; the bind branch reuses it rather than
     * re-reading the text field, so editing the address after requesting a code does not change
     * what is sent.
     */
    private String mailAddress;
    private String code;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bound_mail_home, container, false);
        ivBack = view.findViewById(R.id.iv_back);
        getCodeButton = view.findViewById(R.id.bt_get_code);
        etMailAddress = view.findViewById(R.id.et_input_mail);
        etMailCode = view.findViewById(R.id.et_code_input);
        mailBoundButton = view.findViewById(R.id.bt_bound_mail);
        ivClear = view.findViewById(R.id.iv_clear);
        // Gives the countdown button its retry label and a 10000 setting; the countdown itself
        // starts only after the server confirms a code was sent.
        getCodeButton.init("重新获取", 10000);
        initView();
        return view;
    }

    @Override
    protected void initListener() {
        // All four views share this fragment as listener, so each one needs a matching case in
        // onClick.
        mailBoundButton.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        ivClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.bt_get_code:
                // The address is checked locally first, so a malformed address never reaches the
                // server.
                mailAddress = etMailAddress.getText().toString();
                if (!NumberCheckUtils.isEmail(mailAddress)) {//判断是否为符合规范的邮箱地址
                    ToastUtil.showShort(mActivity, "请输入正确邮箱");
                } else {
                    SendRequest(mailAddress);
                }
                break;
            case R.id.bt_bound_mail://绑定邮箱，更改其实都是一样的，都是传入一个邮箱，验证邮箱是否存，正确则绑定成功
                code = etMailCode.getText().toString();
                // Both checks must pass before sending; otherwise the address check is reported
                // first, so with a bad address and a bad code only the address message shows.
                if (NumberCheckUtils.isCode(code) && NumberCheckUtils.isEmail(mailAddress)) {
                    bindMail(mailAddress,etMailCode.getText().toString());
                } else if (!NumberCheckUtils.isEmail(mailAddress)) {
                    ToastUtil.showShort(mActivity, "请输入正确邮箱地址");
                } else if (!NumberCheckUtils.isCode(code)) {
                    ToastUtil.showShort(mActivity, "请输入正确验证码");
                }
                break;
            case R.id.iv_clear:
                etMailCode.setText("");
                break;
        }
    }

    private void SendRequest(String email) {
        ApiBuilder builder = new ApiBuilder("app/user/sendEmail").Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                .Params("email", email);

        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                // The in-use message is matched before the success flag, so that reply is only
                // toasted and never starts the timer, whatever isSuccess returns.
                if (data.getMessage().equals("该邮箱已被使用")) {
                    ToastUtil.showShort(mActivity, data.getMessage());
                } else {
                    if (data.isSuccess()) {
                        ToastUtil.showShort(mActivity, "验证码发送成功");
                        // The countdown starts only on a confirmed send, so after a failed request
                        // the user can retry immediately.
                        getCodeButton.startTimer(R.drawable.btn_line_green_bg);
                    } else {
                        ToastUtil.showShort(mActivity, data.getMessage());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求服务器失败!");
            }
        }, SimpleInfoBean.class, mActivity);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The server message is always toasted; on success the whole hosting activity is finished, not
     * just this fragment.
     */
    public void bindMail(String email, String code) {
        ApiBuilder builder = new ApiBuilder("app/user/updateEmail")
                .Params("email", email)
                .Params("verifyCode", code)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                ToastUtil.showShort(mActivity, data.getMessage());
                if (data.isSuccess()) {
                    mActivity.finish();
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求服务器失败!");
            }
        }, SimpleInfoBean.class, mActivity);
    }

}
