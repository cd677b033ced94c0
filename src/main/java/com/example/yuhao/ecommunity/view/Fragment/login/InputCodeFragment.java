/*
 * Drives login by verification code across four one-character boxes. On view creation it reads
 * "userPhone" from the arguments, requests a code, shows the number, focuses the first box and
 * starts a 60-second resend countdown. The boxes are chained: only the active box is focusable; a
 * typed character moves focus forward and is appended to inputCode, while the delete key clears
 * the nearest filled box at or before the current one. When the fourth box is filled, doLogin
 * sends the collected code. On success it stores the user state and push alias and tags, then
 * opens WelcomeFragment or MainActivity; on rejection it resets the boxes and the code.
 */
package com.example.yuhao.ecommunity.view.Fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.GetCheckCodeBean;
import com.example.yuhao.ecommunity.entity.UserLoginBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.util.HashSet;
import java.util.Set;

public class InputCodeFragment extends BaseFragment {
    private String userPhone;
    private FrameLayout ivClose;
    private TextView tvPhoneHint;
    private EditText etCode1;
    private EditText etCode2;
    private EditText etCode3;
    private EditText etCode4;
    /**
     * Box order in this array is the digit order of the code; it is assigned only in initListener,
     * which initView relies on having run.
     */
    private EditText[] etList;
    private Button getCodeButton;
    /**
     * Must mirror the box contents in order, since focusBack removes the character at the cleared
     * box's index.
     */
    private StringBuilder inputCode = new StringBuilder();
    /**
     * Time of the last accepted delete, used by focusBack to drop a delete event that follows
     * within 100 ms.
     */
    private long endTime;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inputCodeView = inflater.inflate(R.layout.fragment_login_input_code, container, false);
        ivClose = (FrameLayout) (inputCodeView.findViewById(R.id.iv_back));
        tvPhoneHint = (TextView) inputCodeView.findViewById(R.id.tv_phone);
        etCode1 = (EditText) inputCodeView.findViewById(R.id.et_code1);
        etCode2 = (EditText) inputCodeView.findViewById(R.id.et_code2);
        etCode3 = (EditText) inputCodeView.findViewById(R.id.et_code3);
        etCode4 = (EditText) inputCodeView.findViewById(R.id.et_code4);
        getCodeButton = (Button) inputCodeView.findViewById(R.id.bt_send_code);
        initData();
        initView();
        startTimer();
        return inputCodeView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Arguments must be present or this throws; a missing key yields "" as the phone number.
        userPhone = getArguments().getString("userPhone", "");
        // Requesting the code here means a new code is requested each time the view is created.
        getCode();
    }

    @Override
    protected void initView() {
        super.initView();
        tvPhoneHint.setText(String.format("%s%s", getString(R.string.login_phone_hint), userPhone));
        // Re-enables the first box after initListener made every box unfocusable, so typing always
        // starts at position 0.
        focusChange(etList[0]);
        etList[0].setCursorVisible(true);
    }

    @Override
    protected void initListener() {
        ivClose.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        etList = new EditText[]{etCode1, etCode2, etCode3, etCode4};
        for (int i = 0; i < etList.length; i++) {
            final int j = i;
            focusDisable(etList[j]);
            etList[j].setCursorVisible(false);
            etList[j].setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Every delete event is consumed, so the EditText never deletes on its own and
                    // focusBack alone decides which box to clear.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        focusBack(j);
                        return true;
                    }
                    return false;
                }
            });
            etList[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a one-character result advances; the empty text produced by setText("")
                    // in focusBack and cleanInputCode is ignored, so clearing never appends.
                    if (s.toString().length() == 1) {
                        if (j != etList.length - 1) {
                            focusDisable(etList[j]);
                            focusChange(etList[j + 1]);
                            inputCode.append(s.toString());
                        } else {
                            inputCode.append(s.toString());
                            hideKeyBoard(etCode4);
                            doLogin(inputCode.toString());
                        }
                    }
                }
            });
        }
    }

    private void focusDisable(View view) {
        view.setFocusable(false);
    }

    private void focusChange(View view) {
        view.setEnabled(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    private void focusBack(int j) {
        long startTime = System.currentTimeMillis();
        // Example: boxes "1","2","" with j=2 skip empty box 2, clear box 1, turn inputCode "12"
        // into "1", focus box 1 and lock box 2.
        for (int i = j; i >= 0; i--) {
            EditText editText = etList[i];
            // the delete key fires on both press and release; ignore the second event
            if ((editText.getText().length() >= 1) && ((startTime - endTime) > 100)) {
                editText.setText("");
                inputCode.deleteCharAt(i);
                focusChange(editText);
                if (i + 1 < etList.length) {
                    focusDisable(etList[i + 1]);
                }
                // endTime advances only when a box is actually cleared, so a delete on all-empty
                // boxes does not start the 100 ms window.
                endTime = startTime;
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send_code:
                getCode();
                // The button is disabled for the countdown, so it cannot request again until
                // onFinish re-enables it.
                startTimer();
                break;
            case R.id.iv_back:
                closeCurFragment();
                break;
        }
    }

    public void startTimer() {
        getCodeButton.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds, e.g. 59500 ms shows as 59.
                getCodeButton.setText(millisUntilFinished / 1000 + " s后可重新获取验证码");
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("重新获取验证码");
            }
        }.start();
    }

    private void cleanInputCode() {
        for (EditText anEtList : etList) {
            // Clearing fires afterTextChanged with empty text, which is ignored; inputCode is not
            // touched here, so callers reset it separately.
            anEtList.setText("");
            focusDisable(anEtList);
        }
        focusChange(etList[0]);
    }

    private void getCode() {
        // This request carries no cookie header, while doLogin sends the stored session as its
        // cookie.
        ApiBuilder phoneCode = new ApiBuilder().Url("app/getAppointPhoneVerifyCode").Params("phoneNum", userPhone);
        ApiClient.getInstance().doGetSaveSession(phoneCode,
                new CallBack<GetCheckCodeBean>() {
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
                }, GetCheckCodeBean.class, mActivity);
    }

    private void doLogin(String verifyCode) {
        ApiBuilder phoneCode = new ApiBuilder()
                .Url("app/verifyCodeLogin")
                .Params("phoneNum", userPhone)
                .Params("verifyCode", verifyCode)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(phoneCode,
                new CallBack<UserLoginBean>() {
                    @Override
                    public void onResponse(UserLoginBean data) {
                        if (data.isSuccess()) {
                            UserStateInfoUtil.setUserStateInfo(mActivity, data.getData());
                            // The flag is written to shared preferences so the shopping-cart count
                            // is reloaded after login.
                            SharedPerferenceUtil.setParam(EAppCommunity.context, "need_refresh_shop_cart_num", true);
                            JPushInterface.setAlias(mActivity.getApplicationContext(), 30, data.getData().getId());
                            // The server's tag list is copied into a Set because JPush takes the
                            // tags as a Set.
                            Set<String> set = new HashSet<>(data.getData().getTags());
                            JPushInterface.setTags(mActivity.getApplicationContext(), 40, set);
                            // New users get WelcomeFragment in place of this screen inside the
                            // login container; others go straight to MainActivity.
                            if (data.getData().isNewUser()) {
                                FragmentActivity activity = getActivity();
                                activity.getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.fl_login_container, new WelcomeFragment(), WelcomeFragment.tag)
                                        .commit();
                            } else {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
                            }

                        } else {
                            ToastUtil.showShort(mActivity, "请重试");
                            // The code buffer is emptied before the boxes are cleared, keeping
                            // inputCode in step with the now empty boxes.
                            inputCode.delete(0, inputCode.length());
                            cleanInputCode();
                            focusChange(etList[0]);
                            etList[0].setCursorVisible(true);
                            // The cursor and keyboard return to box 0 so the user can type a fresh
                            // code.
                            showKeyBoard(etList[0]);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // On a transport failure only a toast is shown; the boxes and inputCode
                        // keep their contents.
                        ToastUtil.showShort(mActivity, "请重试");
                    }
                }, UserLoginBean.class, mActivity);
    }
}
