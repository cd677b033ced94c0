/*
 * Second step of changing the bound e-mail: the user types a new address, requests a code for it,
 * then submits that code to bind it. Tapping the send button reads the address field, checks it
 * with NumberCheckUtils.isEmail, starts the button countdown and calls getMailCode, and the
 * address is stored in mailAddress at that moment. Tapping the prove button validates the typed
 * code and that stored address, then bindMail sends both with the session cookie and finishes the
 * host activity on success. The bind request therefore uses the address captured when a code was
 * last requested, not whatever the field holds at submit time.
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

public class ChangeMailChangeFragment extends BaseFragment {


    /**
     * Holds the new address as typed; it is read only when a code is requested.
     */
    private EditText etMailAddress;
    private EditText etMailCode;
    private Button mailChangeButton;
    private ImageView ivBack;
    private GetCodeButton getCodeButton;
    private RelativeLayout ivClear;
    /**
     * Address captured on the last send-code tap that passed isEmail; it stays null until then,
     * and bindMail uses it rather than the current field text.
     */
    private String mailAddress;
    /**
     * Last code read from the code field on a prove tap.
     */
    private String code;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_mail_change, container, false);
        mailChangeButton = (Button) view.findViewById(R.id.bt_prove);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        getCodeButton = (GetCodeButton) view.findViewById(R.id.bt_send_code);
        etMailAddress = (EditText) view.findViewById(R.id.et_mail_address);
        etMailCode = (EditText) view.findViewById(R.id.et_id_number);
        ivClear = (RelativeLayout) view.findViewById(R.id.iv_clear);
        // Gives the custom countdown button its label and a numeric setting defined by
        // GetCodeButton; this comes before onClick can call startTimer.
        getCodeButton.init("重新获取", 10000);
        // Runs after every findViewById above, because the view fields are null until then.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListener() {
        mailChangeButton.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        ivClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_prove:
                code = etMailCode.getText().toString();
                // Both checks must pass before anything is sent; otherwise only one toast appears,
                // and the code error takes priority over the address error.
                if (NumberCheckUtils.isCode(code) && NumberCheckUtils.isEmail(mailAddress)) {
                    bindMail(mailAddress, etMailCode.getText().toString());
                } else if (!NumberCheckUtils.isCode(code)) {
                    ToastUtil.showShort(mActivity, "请输入正确验证码");
                } else if (!NumberCheckUtils.isEmail(mailAddress)) {
                    ToastUtil.showShort(mActivity, "请输入正确邮箱地址");
                }
                break;
            case R.id.bt_send_code:
                // Capturing the address here ties the later bind request to the address the code
                // was sent to.
                mailAddress = etMailAddress.getText().toString();
                if (!NumberCheckUtils.isEmail(mailAddress)) {
                    ToastUtil.showShort(mActivity, "请输入正确邮箱地址");
                } else {
                    // The timer starts before the request goes out, so it runs even if the request
                    // later fails.
                    getCodeButton.startTimer(R.drawable.btn_green_bg);
                    mailAddress = etMailAddress.getText().toString();
                    getMailCode(mailAddress);
                }
                break;
            case R.id.iv_back:

                closeCurFragment();
                break;
            case R.id.iv_clear:
                etMailAddress.setText("");
                break;
        }
    }
    /**
     * 获取邮箱验证码
     */
    public void getMailCode(String mail) {
        // Asks the server to mail a code to the given address; the cookie header carries the
        // stored session. Any parsed response shows the server's own message, and only a transport
        // failure shows the fixed text.
        ApiBuilder apiBuilder = new ApiBuilder("app/user/sendEmail")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                .Params("email", mail);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                ToastUtil.showShort(mActivity, data.getMessage());
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求服务器失败!");
            }
        }, SimpleInfoBean.class, mActivity);
    }

    /**
     * 绑定邮箱
     */
    public void bindMail(String mail, String code) {
        // Sends the address and code as request parameters; only when the server reports success
        // is the whole host activity finished, otherwise the user stays here to retry.
        ApiBuilder apiBuilder = new ApiBuilder("app/user/updateEmail")
                .Params("email", mail)
                .Params("verifyCode", code)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<SimpleInfoBean>() {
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
