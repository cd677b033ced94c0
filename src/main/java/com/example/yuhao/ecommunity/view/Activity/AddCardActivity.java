/*
 * Activates a card from a form with card number, password, name, phone and verification code, plus
 * an optional contact, and submits the values with a GET. When the password field loses focus, the
 * card and password are checked on the server. The code button validates the inputs, requests a
 * code for the phone and starts a countdown that handler and runnable drive; onDestroy cancels it.
 * A successful activation sets result 200 and closes the screen.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.AddCardBean;
import com.example.yuhao.ecommunity.entity.GetCheckCodeBean;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.vondear.rxtool.RxRegTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCardActivity extends BaseActivity implements OnLimitClickListener {

    private ImageView iv_back;
    private EditText et_card_code;//卡号
    private EditText et_password;//密码
    private EditText et_name;
    private EditText et_phone_num;
    private EditText et_verification_code;
    private EditText et_link_man;
    private EditText et_link_man_phone;
    private Button btn_confirm_add;
    private String cardCode;//卡号
    private String password;//密码
    private String name;
    private String phoneNum;
    private String verificationCode;
    private String linkMan;
    private String linkManPhoneNum;
    private TextView tv_get_code;
    /**
     * Remaining countdown steps. The runnable decrements it once per tick and resets it to 60
     * after reaching 0.
     */
    private int count = 60;
    /**
     * Posts the countdown ticks. onDestroy sets it to null, and startCountDown checks for that
     * before posting.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private int INTERVAL = 1000;

    private Runnable runnable;
    /**
     * Result code given to the caller after a successful activation.
     */
    private int REQUEST_CARD_SUCCESS = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        initView();
        initListener();
    }


    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        et_card_code = findViewById(R.id.et_card_code);
        et_password = findViewById(R.id.et_password);
        et_name = findViewById(R.id.et_name);
        et_phone_num = findViewById(R.id.et_phone_num);
        et_verification_code = findViewById(R.id.et_verification_code);
        et_link_man = findViewById(R.id.et_link_man);
        et_link_man_phone = findViewById(R.id.et_link_man_phone);
        tv_get_code = findViewById(R.id.tv_get_code);
        btn_confirm_add = findViewById(R.id.btn_confirm_add);

        //验证卡号和密码是否合法
        AddCardActivity activity = this;
        // The check runs each time the password field loses focus. Its outcome is only shown as a
        // toast and does not gate submission.
        et_password.setOnFocusChangeListener((v,isHasFocus) -> {
            if (!isHasFocus){
                activity.checkCardAndPassword();
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(new OnLimitClickListenerHelper(this));
        btn_confirm_add.setOnClickListener(new OnLimitClickListenerHelper(this));
        tv_get_code.setOnClickListener(new OnLimitClickListenerHelper(this));

    }
    /**
     * Fields are copied first because hasPassedCheck reads the copied strings, which are null
     * until getInfoFromEdit runs. Every value is then sent as a query parameter, including empty
     * contact fields.
     */
    private void sendAddCardRequest(){
        getInfoFromEdit();
        if (!hasPassedCheck()){
            return;
        }else {
            ApiBuilder addCardApiBuilder = new ApiBuilder()
                    .Url("app/cardPackage/activeCard")
                    .Params("cardNo",cardCode)
                    .Params("password",password)
                    .Params("name",name)
                    .Params("phone",phoneNum)
                    .Params("verifyCode",verificationCode)
                    .Params("familyName",linkMan)
                    .Params("familyTel",linkManPhoneNum);
            ApiClient.getInstance().doGet(addCardApiBuilder, new CallBack<AddCardBean>() {
                @Override
                public void onResponse(AddCardBean addCardBean) {
                    ToastUtil.showShort(AddCardActivity.this,addCardBean.getMessage());
                    // Only a successful response sets the result and closes the screen. Otherwise
                    // the server message is shown and the form stays open for another try.
                    if (addCardBean.isSuccess()){
                        setResult(REQUEST_CARD_SUCCESS);
                        finish();
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.showShort(AddCardActivity.this,msg);
                }
            }, AddCardBean.class,EAppCommunity.context);
        }
    }

    private void getInfoFromEdit(){
        cardCode = et_card_code.getText().toString();
        password = et_password.getText().toString();
        name = et_name.getText().toString();
        phoneNum = et_phone_num.getText().toString();
        verificationCode = et_verification_code.getText().toString();
        linkMan = et_link_man.getText().toString();
        linkManPhoneNum = et_link_man_phone.getText().toString();
    }

    /**
     * Reads the card number and password straight from the fields, independent of the copies made
     * by getInfoFromEdit.
     */
    private void checkCardAndPassword(){
        String cardNum = et_card_code.getText().toString();
        String password = et_password.getText().toString();
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/cardPackage/varifyCardPassword")
                .Params("cardNo",cardNum)
                .Params("password",password);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean simpleInfoBean) {
                ToastUtil.showShort(AddCardActivity.this,simpleInfoBean.getMessage());
                simpleInfoBean.isSuccess();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(AddCardActivity.this,msg);
            }
        }, SimpleInfoBean.class,this);
    }

    /**
     * Checks run in order: the five required fields must be non-empty, then the main phone must
     * match the pattern, then the contact phone, only if one was given. An empty contact name and
     * phone pass.
     */
    private boolean hasPassedCheck(){
        if (cardCode.isEmpty() ||password.isEmpty() || name.isEmpty() || phoneNum.isEmpty() ||
                verificationCode.isEmpty()){
            ToastUtil.showShort(AddCardActivity.this,"请填写完整信息");
            return false;
        }else if (!phoneNumIsAvailable(phoneNum)){
            ToastUtil.showShort(AddCardActivity.this,"请填写正确手机号");
            return false;
        }else if (!linkManPhoneNum.isEmpty() && phoneNumIsAvailable(linkManPhoneNum) == false){
            ToastUtil.showShort(AddCardActivity.this,"请正确联系人手机号");
            return false;
        }
        return true;

    }

    /**
     * Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. "13812345678"
     * passes; "12812345678" and "1381234567" fail.
     */
    private boolean phoneNumIsAvailable(String phoneNum){
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    /**
     * A code is requested only when card number and password are filled. The phone is accepted
     * when RxRegTool.isMobile accepts it, or when it starts with "166" and isMobileSimple accepts
     * it. This method also stores phoneNum, which requestVerificationCode sends, so it must run
     * first.
     */
    private void checkConditions(){
        String cardNum = et_card_code.getText().toString();
        String password = et_password.getText().toString();
        phoneNum = et_phone_num.getText().toString();
        if (cardNum.isEmpty() || password.isEmpty()){
            ToastUtil.showShort(AddCardActivity.this,"请输入完整信息");
        }else if (( !phoneNum.isEmpty() && phoneNum.startsWith("166") && RxRegTool.isMobileSimple(phoneNum))
                || (!phoneNum.isEmpty() && RxRegTool.isMobile(phoneNum))){
            requestVerificationCode();
        }else {
            ToastUtil.showShort(AddCardActivity.this,"请输入正确手机号");
        }
    }

    private void requestVerificationCode(){
        ApiBuilder GetCheckCodeApiBuilder = new ApiBuilder()
                .Url("app/getAppointPhoneVerifyCode")
                .Params("phoneNum",phoneNum);

        ApiClient.getInstance().doGet(GetCheckCodeApiBuilder, new CallBack<GetCheckCodeBean>() {
            @Override
            public void onResponse(GetCheckCodeBean getCheckCodeBean) {
                // The countdown starts only after the server reports the code as sent; a failure
                // shows the server message instead.
                if (getCheckCodeBean.isSuccess()){
                    startCountDown();
                    ToastUtil.showShort(AddCardActivity.this,"验证码已发送");

                }else {
                    ToastUtil.showShort(AddCardActivity.this,getCheckCodeBean.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(AddCardActivity.this,msg);
            }
        }, GetCheckCodeBean.class,EAppCommunity.context);
    }

    //开始倒计时
    private void startCountDown() {
        if (handler == null) {
            return;
        }
        AddCardActivity activity = this;
        // While count is at least 1, each tick decrements it, shows "重新获取" with the new value,
        // posts the next tick INTERVAL ms later and keeps the label unclickable. At 0 it restores
        // the label, resets count to 60, re-enables it and restores the active background. From 60
        // the label reads 59 down to 0, and the following tick resets, so there are 61 ticks one
        // second apart.
        runnable = () -> {
            if (activity.count >= 1) {
                activity.count--;
                activity.tv_get_code.setText("重新获取" + activity.count);
                activity.repeatCountDown();
                activity.tv_get_code.setClickable(false);
            } else {
                activity.tv_get_code.setText("获取验证码");
                activity.count = 60;
                activity.tv_get_code.setClickable(true);
                activity.tv_get_code.setBackgroundResource(R.drawable.bg_card_btn_get_code);
            }
        };
        // The first tick runs at once, and the label turns to the inactive background right away.
        handler.postDelayed(runnable, 0);
        tv_get_code.setBackgroundResource(R.drawable.bg_card_btn_get_code_inactive);
    }

    private void repeatCountDown() {
        // Re-posts the same runnable, so each tick schedules the next until count reaches 0.
        handler.postDelayed(runnable, INTERVAL);
    }

    @Override
    public void onLimitClick(View v) {
        // Back closes the screen, confirm submits the form, and the code label validates the
        // inputs and then requests a code.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm_add:
                sendAddCardRequest();
                break;
            case R.id.tv_get_code:
                checkConditions();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the countdown from touching views after the screen is
        // gone. The null also turns any later startCountDown into a no-op.
        handler.removeCallbacks(runnable);
        handler = null;
    }
}
