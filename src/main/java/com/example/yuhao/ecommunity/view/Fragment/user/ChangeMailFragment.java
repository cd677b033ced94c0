/*
 * First step of changing the bound e-mail: the user proves control of the current address before a
 * new one can be entered. The current address arrives in the fragment arguments under the key
 * "mail" and is shown read-only. The send button asks the server to mail a code to that address
 * and then stays disabled; the prove button sends the typed code with the address for checking.
 * When the server accepts the code, checkCode swaps in ChangeMailChangeFragment, which collects
 * the new address; a rejected code leaves the user here with the server's message.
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
import com.example.yuhao.ecommunity.entity.GetBuildingsBySkillId;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

public class ChangeMailFragment extends BaseFragment{


    private ImageView ivBack;
    private TextView tvMailAddress;
    private Button getCodeButton;
    private Button proveButton;
    private EditText etInput;
    private RelativeLayout ivClear;
    private String code;
    /**
     * Arguments bundle and the current address taken from it; both are set once in onCreateView.
     */
    private Bundle bundle;
    private String mail;
    private ChangeMailChangeFragment changeMailChangeFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_mail, container, false);
        bundle = getArguments();
        // getString is called directly on the arguments, so the caller must supply a bundle
        // holding the current address under "mail".
        mail = bundle.getString("mail");
        tvMailAddress = (TextView) view.findViewById(R.id.et_mail_address);
        tvMailAddress.setText(mail);
        proveButton = (Button) view.findViewById(R.id.bt_prove);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        getCodeButton = (Button) view.findViewById(R.id.bt_send_code);

        ivClear = (RelativeLayout) view.findViewById(R.id.iv_clear);
        etInput = (EditText) view.findViewById(R.id.et_id_number);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListener() {
        proveButton.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        ivClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_prove:
                // No local format check happens here; the typed code goes straight to the server,
                // which decides whether it matches.
                checkCode(etInput.getText().toString(), mail);
                break;
            case R.id.bt_send_code:
                // The button is marked used before the request returns, and this fragment never
                // makes it clickable again, even if the request fails.
                getCodeButton.setText("邮件已发送");
                getCodeButton.setBackgroundResource(R.drawable.btn_gray_bg);
                getCodeButton.setClickable(false);
                getMailCode(mail);
                break;
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.iv_clear:
                etInput.setText("");
                break;
        }
    }


    /**
     * 获取邮箱验证码
     */
    public void getMailCode(String mail) {
        // Same endpoint as the second step's code request, aimed here at the current address; any
        // parsed response shows the server's message.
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
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, SimpleInfoBean.class, mActivity);
    }

    /**
     * 检测验证码
     */
    public void checkCode(String verifyCode, String mail) {
        // Sends the current address and typed code to the server for checking; on success the flow
        // moves to the next step instead of showing a message.
        ApiBuilder apiBuilder = new ApiBuilder("app/user/checkEmailVerify")
                .Params("email", mail)
                .Params("verifyCode", verifyCode)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    // A fresh fragment is created for each successful check and placed in the
                    // host's fl_user_fix_container; it gets no arguments, since it collects the
                    // new address itself.
                    changeMailChangeFragment = new ChangeMailChangeFragment();
                    openFragment(R.id.fl_user_fix_container, changeMailChangeFragment);
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // Transport failure shows a fixed message and leaves this step in place.
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, SimpleInfoBean.class, mActivity);
    }

    public void test(){
        ApiBuilder apiBuilder = new ApiBuilder("market/skill/getBuildingsBySkillId?page=1&size=1000&skillId=03521efc1f554af9a16683278905c9a8");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<GetBuildingsBySkillId>() {
            @Override
            public void onResponse(GetBuildingsBySkillId data) {
                if (data.isSuccess())
                ToastUtil.showShort(mActivity,"成功");
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity,"请求失败");
            }
        },GetBuildingsBySkillId.class,mActivity);
    }

}
