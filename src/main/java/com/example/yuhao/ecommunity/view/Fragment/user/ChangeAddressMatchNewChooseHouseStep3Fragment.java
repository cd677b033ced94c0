/*
 * Final step of the house-matching flow: it collects the user's name and phone and posts the
 * binding of the chosen house, community and identity to the server. On creation it fetches the
 * phone already bound to the account. If there is one, it is shown masked and read-only, the code
 * button and code row are hidden, and isPhoneBound switches the form to name-only validation.
 * Without a bound phone the user must enter a valid mobile number, request a verification code and
 * type it, and the code is sent with the binding. The previous step has to set the ids and
 * identity through the setters before submit.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAddressMatchNewChooseHouseStep3Fragment extends BaseFragment {
    private EditText etUserName;
    private EditText tvPhone;
    private TextView tvCancel;
    private TextView tvSubmit;
    private ImageView ivBack;
    private EditText etInputCode;
    private RelativeLayout rlCode;

    private GetCodeButton getCodeButton;

    private ChangeAddressFragment addressFragment;


    private String communityId ,houseId;
    /**
     * phone holds the unmasked number: it comes from the server when a phone is bound, otherwise
     * from the edit text at tap time; the masked display text is never read back into it.
     */
    private String userName, phone, code;
    /**
     * Starts false, so until getUserPhone answers with success the form behaves as if no phone is
     * bound.
     */
    private boolean isPhoneBound = false;
    private boolean codeIsRight = false;
    private boolean phoneRight = false;


    /**
     * Passed unchanged from step 2 into the request body.
     */
    private String identity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_info_address_match_new_house_step_3, container, false);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel_choose);
        etUserName = (EditText) view.findViewById(R.id.ed_input_name);
        tvPhone = (EditText) view.findViewById(R.id.tv_phone_number);
        tvSubmit = (TextView) view.findViewById(R.id.tv_next);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        getCodeButton = view.findViewById(R.id.bt_get_code);
        rlCode = view.findViewById(R.id.rl_code);
        etInputCode = view.findViewById(R.id.ed_input_code);
        getCodeButton.init("重新获取", 10000);
        // Its reply decides isPhoneBound and the visibility of the code controls, so tvPhone,
        // getCodeButton and rlCode have to be looked up before this call.
        getUserPhone();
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
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_get_code:
                // With no bound phone the typed number is validated first, so an invalid number
                // neither starts the countdown nor sends a request.
                if (!isPhoneBound) {
                    phone = tvPhone.getText().toString();
                    if (!NumberCheckUtils.isMobileNO(phone)) {
                        ToastUtil.showShort(mActivity, "请输入正确手机号");
                    } else {
                        getCodeButton.startTimer(R.drawable.btn_line_green_bg);
                        getCode(phone);
                    }

                } else {
                    // The stored unmasked phone is used here because the field only shows the
                    // masked form.
                    getCodeButton.startTimer(R.drawable.btn_line_green_bg);
                    getCode(phone);

                }
                break;
            case R.id.tv_cancel_choose:
                addressFragment = new ChangeAddressFragment();
                openFragment(R.id.fl_user_fix_container, addressFragment);
                getActivity().getSupportFragmentManager().popBackStack(null, 1);
                break;
            case R.id.tv_next:
                userName = etUserName.getText().toString();
                // For an unbound phone the checks run in order: non-blank name, valid mobile
                // number, then code format; the first failure shows its toast and stops. Here the
                // code is only format-checked before it is sent as verifyCode.
                if (!isPhoneBound) {
                    phone = tvPhone.getText().toString();
                    if (userName.trim().length() == 0) {
                        ToastUtil.showShort(mActivity, "请填写完整信息");
                    } else if (!NumberCheckUtils.isMobileNO(phone)) {
                        ToastUtil.showShort(mActivity, "请输入正确手机号");
                    } else if (!NumberCheckUtils.isCode(etInputCode.getText().toString())) {
                        codeIsRight = false;
                        ToastUtil.showShort(mActivity, "请输入正确验证码");
                    } else {
                        code = etInputCode.getText().toString();
                        boundHousing();
                    }
                } else {
                    // A bound phone skips the phone and code checks, so only the name has to be
                    // non-blank; a name of only spaces counts as blank.
                    if (userName.trim().length() == 0) {
                        ToastUtil.showShort(mActivity, "请填写完整信息");
                    } else {
                        Log.d("iii",identity);
                        boundHousing();
                    }

                }

                break;
            case R.id.iv_back:
                closeCurFragment();
            default:
                break;
        }
    }
    //获取验证码方法
    private void getCode(String userPhone) {
        // Asks for a code for the given number with the session cookie. The result only produces a
        // toast, and the caller has already started the countdown whatever the outcome.
        ApiBuilder phoneCode = new ApiBuilder().Url("app/getAppointPhoneVerifyCode").
                Params("phoneNum", userPhone).
                Headers("cookie",UserStateInfoUtil.getSession(mActivity));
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
    //提交添加房屋信息
    public void boundHousing() {
        JSONObject jsonObject = new JSONObject();
        // Both branches put the same six fields, and only the unbound branch adds verifyCode. A
        // JSONException is only printed, so the request still goes out with the fields put before
        // it.
        if (isPhoneBound) {
            try {
                jsonObject.put("userId", UserStateInfoUtil.getUserId(mActivity));
                jsonObject.put("userName", userName);
                jsonObject.put("phone", phone);
                jsonObject.put("houseId", houseId);
                jsonObject.put("communityId", communityId);
                jsonObject.put("identity", identity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("userId", UserStateInfoUtil.getUserId(mActivity));
                jsonObject.put("userName", userName);
                jsonObject.put("phone", phone);
                jsonObject.put("houseId", houseId);
                jsonObject.put("communityId", communityId);
                jsonObject.put("identity", identity);
                jsonObject.put("verifyCode", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON object is serialised into an application/json body for the POST, which carries
        // the session cookie like the other calls.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiBuilder boundHouse = new ApiBuilder("app/house/boundHousing").Headers("cookie",UserStateInfoUtil.getSession(mActivity)).Body(requestBody);
        ApiClient.getInstance().doPost(boundHouse, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                // On success the server message is shown and the back stack is popped with flag 1
                // (POP_BACK_STACK_INCLUSIVE); on failure the user stays on this form.
                if (data.isSuccess()) {
                    ToastUtil.showShort(mActivity, data.getMessage());
                    addressFragment = new ChangeAddressFragment();
                    getActivity().getSupportFragmentManager().popBackStack(null, 1);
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
    //设置社区id
    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
    //设置房屋id
    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
    //设置身份标识，房主1，房客2
    public void setIdentity(String identity) {
        this.identity = identity;
    }
    //获取用户已绑定的手机号，据此决定是否需要验证码
    public void getUserPhone() {
        ApiBuilder userPhone = new ApiBuilder("app/house/selectUserPhone").
                Headers("cookie",UserStateInfoUtil.getSession(mActivity)).
                Params("userId", UserStateInfoUtil.getUserId(mActivity));
        ApiClient.getInstance().doGet(userPhone, new CallBack<PhoneNumber>() {
            @Override
            public void onResponse(PhoneNumber data) {
                if (data.isSuccess()) {
                    // A null phone means none is bound, and the code controls are then shown so
                    // that a typed number can be verified.
                    if (data.getData().getPhone() != null) {
                        phone = data.getData().getPhone();
                        tvPhone.setText(settingphone(data.getData().getPhone()));
                        // Both focus flags are cleared so the masked number cannot be edited or
                        // selected for typing.
                        tvPhone.setFocusable(false);
                        tvPhone.setFocusableInTouchMode(false);
                        setViewVisibility(View.GONE, View.GONE);
                        isPhoneBound = true;
                    } else {
                        isPhoneBound = false;
                        setViewVisibility(View.VISIBLE, View.VISIBLE);
                    }
                } else {
                    // On a non-success reply isPhoneBound stays false and visibility stays as the
                    // layout defines it.
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, PhoneNumber.class, mActivity);
    }
    //电话号码中间改为*号
    public String settingphone(String phone) {
        // Masks the four digits after the first three in each 11-digit sequence, e.g. 13812345678
        // becomes 138****5678; input without such a sequence is returned unchanged.
        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return phone;
    }
    //根据手机号是否已绑定，设置获取验证码按钮和验证码框的显示与否
    public void setViewVisibility(int getCodeButtonVisibility, int inputCode) {
        // The first argument goes to the code button and the second to the code row; the callers
        // here pass View.GONE or View.VISIBLE for both together.
        getCodeButton.setVisibility(getCodeButtonVisibility);
        rlCode.setVisibility(inputCode);
    }
}
