/*
 * Verifies the user through the email address bound to the account before the phone can be
 * changed. On view creation getUserMail fetches that address and shows it. The send-code button
 * starts the countdown and asks the server to email a code. The prove button checks the typed
 * code's format and passes it with the address to checkCode, whose success opens
 * ChangePhoneBindFragment in fl_user_fix_container. mailAddress is the state these steps share:
 * only a successful getUserMail reply sets it, and both later requests use whatever it holds at
 * click time.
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
import com.example.yuhao.ecommunity.entity.GetUserMail;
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
 * 邮箱方式验证，验证成功后跳转到ChangePhoneBindFragment
 */
public class ChangePhoneByMailFragment extends BaseFragment {
    private ImageView ivBack;
    private Button proveButton;
    private GetCodeButton getCodeButton;
    private RelativeLayout ivClear;
    private EditText etInput;
    /**
     * Created anew on each successful check, so each success opens a fresh bind page.
     */
    private ChangePhoneBindFragment changePhoneBindFragment;
    private String mailAddress, code;
    private TextView tvUserMail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_phone_by_mail, container, false);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        proveButton = (Button) view.findViewById(R.id.bt_prove);
        getCodeButton = (GetCodeButton) view.findViewById(R.id.bt_send_code);
        etInput = (EditText) view.findViewById(R.id.et_id_number);
        ivClear = view.findViewById(R.id.iv_clear);
        tvUserMail = (TextView) view.findViewById(R.id.et_user_mail);
        // Same setup as the other phone pages: the resend label, and 1 * 10 * 1000 = 10000 as the
        // second argument.
        getCodeButton.init("重新获取", 1 * 10 * 1000);
        // The request goes out before the view is returned. tvUserMail is already assigned above,
        // so the reply can update it whenever it arrives.
        getUserMail();
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        proveButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        ivClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeCurFragment();

                break;
            case R.id.bt_prove:
                code = etInput.getText().toString();
                // Only the format is checked locally; the server decides whether the code matches.
                if (NumberCheckUtils.isCode(code)) {
                    checkCode(code,mailAddress);
                } else {
                    ToastUtil.showShort(mActivity, "请输入正确验证码");
                }
                break;
            case R.id.bt_send_code:
                // The timer starts before the request and whatever its outcome, unlike the bind
                // page, which waits for a success reply.
                getCodeButton.startTimer(R.drawable.btn_green_bg);
                getMailCode(mailAddress);
                break;
            case R.id.iv_clear:
                // Clears only the code field; the shown address is a separate view.
                etInput.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户绑定的邮箱
     */
    public void getUserMail() {
        // The account comes only from the session cookie. A reply is used only when it succeeds
        // and carries a non-null returnedMessage, which holds the address. A success without an
        // address falls to the else branch and shows the server's message.
        ApiBuilder builder = new ApiBuilder("app/user/getUserEmail")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<GetUserMail>() {
            @Override
            public void onResponse(GetUserMail data) {
                if (data.isSuccess() && data.getData().getReturnedMessage() != null) {
                    mailAddress = data.getData().getReturnedMessage();
                    tvUserMail.setText(mailAddress);
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, GetUserMail.class, mActivity);
    }

    /**
     * 指定邮箱获取验证码
     */
    public void getMailCode(String mail) {
        // Emails a code to the given address. Whatever the reply, the toast shows the server's own
        // message, so the user sees either its confirmation or its reason for refusing.
        ApiBuilder builder = new ApiBuilder("app/user/sendEmail")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity)).Params("email", mail);
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (!data.isSuccess()) {
                    ToastUtil.showShort(mActivity, data.getMessage());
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

    /**
     * 指定邮箱确认验证码,账户根据session自动获取
     */
    public void checkCode(String verifyCode,String mail) {
        // Argument order is (code, address), the reverse of checkVerify on the phone pages, and
        // the call in onClick passes them in this order. Success moves to the bind page in the
        // same container; failure stays here with the server's message.
        ApiBuilder builder = new ApiBuilder("app/user/checkEmailVerify")
                .Params("email",mail )
                .Params("verifyCode", verifyCode)
                .Headers("cookie",UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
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
