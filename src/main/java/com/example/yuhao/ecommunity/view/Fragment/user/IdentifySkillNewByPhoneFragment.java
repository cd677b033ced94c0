/*
 * Confirms the user's phone with an SMS code and then submits a skill application for the skill
 * and area ids handed in by the caller. On each start the fragment asks the server for the bound
 * phone number; if one exists, the field shows it masked and is locked. The code button checks the
 * number, starts the button's countdown and requests a code. Submit checks the code's format, has
 * the server verify it, and only on success posts the application as JSON. A successful
 * application opens IdentifySkillSuccessFragment.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetCheckCodeBean;
import com.example.yuhao.ecommunity.entity.PhoneNumber;
import com.example.yuhao.ecommunity.entity.ReturnMessageBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.NumberCheckUtils;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Widget.GetCodeButton;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentifySkillNewByPhoneFragment extends BaseFragment {
    private EditText etInputPhone;
    private EditText etInputCode;
    private GetCodeButton getCodeButton;
    /**
     * The unmasked number from the server; it is set only when the account has a bound phone.
     */
    private String phone;
    private String code;
    private Button btSubmit;
    /**
     * Both id lists arrive through the setters below and must be set before a submit reaches
     * userSkillVerify, which iterates over them.
     */
    private List<String> skillIdList;
    private List<String> areaIdList;
    /**
     * The number actually used to request and check codes: the bound number from the server, or
     * the typed one when no number is bound.
     */
    private String phoneTemp;
    private ImageView ivBack;

    @Override
    public void onStart() {
        // The bound phone is fetched on every start, and onCreateView has already bound
        // etInputPhone by then, so the callback can write into it.
        getUserPhone();
        super.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_choose_skill_phone, container, false);

        etInputPhone = (EditText) view.findViewById(R.id.et_phone);
        etInputCode = (EditText) view.findViewById(R.id.et_code);
        getCodeButton = (GetCodeButton) view.findViewById(R.id.bt_get_code);
        getCodeButton.init("重新获取", 10000);
        btSubmit = (Button) view.findViewById(R.id.bt_submit);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);

        // Caps the code at 6 characters and the phone at 11, the digit count that settingphone's
        // pattern masks.
        etInputCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etInputPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        initView();
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initListener() {
        getCodeButton.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_code:
                // A bound phone is shown masked, so the field must not be read back; phoneTemp
                // already holds the real number.
                if (!phoneBound) {
                    phoneTemp = etInputPhone.getText().toString();
                }
                // For a valid number, the field is locked so the number cannot change between
                // requesting and checking the code, then the countdown starts and the code request
                // goes out; an invalid number locks nothing.
                if (NumberCheckUtils.isMobileNO(phoneTemp)) {
                    etInputPhone.setFocusable(false);
                    etInputPhone.setFocusableInTouchMode(false);
                    getCodeButton.startTimer(R.drawable.btn_line_green_bg);
                    getCode(phoneTemp);

                } else {
                    ToastUtil.showShort(mActivity, "请填写正确手机号");
                }
                break;
            case R.id.iv_back:
                closeCurFragment();
                break;
            case R.id.bt_submit:
                code = etInputCode.getText().toString();
                // Only the format is checked here through NumberCheckUtils.isCode; the real check
                // is the server call, which uses phoneTemp rather than the field's text.
                if (NumberCheckUtils.isCode(code)) {
                    checkVerify(phoneTemp, code);

                } else {
                    ToastUtil.showShort(mActivity, "请填写正确验证码");
                }
                break;
        }
    }

    /**
     * Starts false and is set by getUserPhone's response; until that response arrives, a
     * code-button click reads the typed number.
     */
    private boolean phoneBound = false;

    /**
     * 获取手机号
     */
    public void getUserPhone() {

        ApiBuilder builder = new ApiBuilder("app/house/selectUserPhone")
                .Headers("cookie",UserStateInfoUtil.getSession(mActivity))
                .Params("userId", UserStateInfoUtil.getUserId(mActivity))
                ;
        ApiClient.getInstance().doGet(builder, new CallBack<PhoneNumber>() {
            @Override
            public void onResponse(PhoneNumber data) {
                if (data.isSuccess()) {
                    // A successful response with a null phone means no number is bound, so the
                    // field stays editable.
                    if (data.getData().getPhone() != null) {
                        phone = data.getData().getPhone();
                        phoneTemp = phone;

                        // The field shows the masked form while phoneTemp keeps the full number
                        // for the verification requests.
                        etInputPhone.setText(settingphone(phone));
                        etInputPhone.setFocusable(false);
                        etInputPhone.setFocusableInTouchMode(false);
                        phoneBound = true;
                    } else {
                        phoneBound = false;
                    }

                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            // Failures are ignored silently, leaving phoneBound false and the field editable.
            @Override
            public void onFail(String msg) {
            }
        },PhoneNumber.class, mActivity);
    }


    /**
     * 获取验证码
     */
    private void getCode(String userPhone) {

        // Sends the number as phoneNum with the session cookie; the toast reports whether the
        // server accepted the request.
        ApiBuilder phoneCode = new ApiBuilder()
                .Url("app/getAppointPhoneVerifyCode")
                .Params("phoneNum", userPhone)
                .Headers("cookie",UserStateInfoUtil.getSession(mActivity));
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
                ToastUtil.showShort(mActivity, "获取失败");
            }
        },GetCheckCodeBean.class,mActivity);

    }

    public String settingphone(String phone) {
        // Captures the first three and last four of eleven consecutive digits and replaces the
        // middle four, so 13812345678 becomes 138****5678; input without such a run of digits
        // comes back unchanged.
        String reg = "(\\d{3})\\d{4}(\\d{4})";
        String phone_s = phone.replaceAll(reg, "$1****$2");
        return phone_s;
    }

    /**
     * 检查验证码
     *
     * @param phoneNum   手机号
     * @param verifyCode 验证码
     */
    public void checkVerify(String phoneNum, String verifyCode) {
        // Verifies the code for phoneNum on the server; only a success continues to the skill
        // application, so a rejected code never submits it.
        ApiBuilder builder = new ApiBuilder("app/user/checkVerify")
                .Params("phoneNum", phoneNum)
                .Params("verifyCode", verifyCode)
                .Headers("cookie",UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    userSkillVerify();
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        },SimpleInfoBean.class,mActivity);
    }

    /**
     * 得到数据
     *
     * @param areaIdList 选择的地区id list
     */
    public void setAreaIdList(List<String> areaIdList) {
        this.areaIdList = areaIdList;
    }

    /**
     * 得到数据
     *
     * @param skillIdList 技能的id list
     */
    public void setSkillIdList(List<String> skillIdList) {
        this.skillIdList = skillIdList;
    }


    /**
     * 确认用户申请技能
     */
    public void userSkillVerify() {
        // Builds {"userId": ..., "skills": [...], "buildings": [...]}; for skill ids ["3","7"] and
        // area ids ["12"] the arrays become ["3","7"] and ["12"], each id kept as a string in list
        // order.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayOne = new JSONArray();
        JSONArray jsonArrayTwo = new JSONArray();

        for (String id : skillIdList) {
            jsonArrayOne.put(id);
        }

        for (String id : areaIdList) {
            jsonArrayTwo.put(id);
        }
        // JSONObject.put throws only for invalid input such as a null key or a non-finite number;
        // if that happens the trace is printed and the possibly incomplete object is still sent.
        try {
            jsonObject.put("userId", UserStateInfoUtil.getUserId(mActivity));
            jsonObject.put("skills", jsonArrayOne);
            jsonObject.put("buildings", jsonArrayTwo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON goes out as the POST body; unlike the GET requests above, no session cookie
        // header is added.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),jsonObject.toString());
        ApiBuilder builder = new ApiBuilder("market/skill/applySkill")
                .Body(requestBody);
        ApiClient.getInstance().doPost(builder, new CallBack<ReturnMessageBean>() {
            @Override
            public void onResponse(ReturnMessageBean data) {
                if (data.isSuccess()) {
                    // Success shows IdentifySkillSuccessFragment in the fl_user_fix_container
                    // frame; failure keeps the user on this screen and shows the server's message.
                    openFragment(R.id.fl_user_fix_container,new IdentifySkillSuccessFragment());
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, ReturnMessageBean.class,mActivity);
    }
}
