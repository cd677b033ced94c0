/*
 * Collects a six-digit payment password on a bottom dialog and submits it as a balance payment.
 * Digit buttons and the delete icon both go through changeInputCode, which keeps the digits in
 * inputCode and shows them as filled dots in imageViews. The sixth digit puts the password into
 * the caller's bundle and passes it, with the handler, to PayUtil.balancePay. The handler turns
 * the reply into a result map for the DialogListener. A wrong-password reply instead opens
 * PayPasswordErrorDialog, whose callback clears the input so the user can try again.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.listener.DialogListener;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.util.PayUtil;
import com.example.yuhao.ecommunity.view.Activity.ChangePasswordActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付输入密码dialog
 */

public class PayPasswordDialog extends BottomBaseDialog {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_first_point)
    ImageView ivFirstPoint;
    @BindView(R.id.iv_second_point)
    ImageView ivSecondPoint;
    @BindView(R.id.iv_third_point)
    ImageView ivThirdPoint;
    @BindView(R.id.iv_forth_point)
    ImageView ivForthPoint;
    @BindView(R.id.iv_fifth_point)
    ImageView ivFifthPoint;
    @BindView(R.id.iv_sixth_point)
    ImageView ivSixthPoint;
    @BindView(R.id.bt_1)
    Button bt1;
    @BindView(R.id.bt_2)
    Button bt2;
    @BindView(R.id.bt_3)
    Button bt3;
    @BindView(R.id.bt_4)
    Button bt4;
    @BindView(R.id.bt_5)
    Button bt5;
    @BindView(R.id.bt_6)
    Button bt6;
    @BindView(R.id.bt_7)
    Button bt7;
    @BindView(R.id.bt_8)
    Button bt8;
    @BindView(R.id.bt_9)
    Button bt9;
    @BindView(R.id.bt_0)
    Button bt0;

    /**
     * Indexed by digit: buttons[0] is bt0 and buttons[9] is bt9, because initListener passes the
     * array index as the digit typed.
     */
    private Button[] buttons;
    private ImageView[] imageViews;
    private int themeResId;
    private final int PAY_RESULT = 2;
    /**
     * Digits typed so far, at most six; its length is also the index of the next dot to fill.
     */
    private StringBuilder inputCode = new StringBuilder();
    private Bundle bundle;
    private DialogListener listener;
    /**
     * Given to PayPasswordErrorDialog, whose callback resets the dots and the typed digits.
     */
    private RefreshViewListener mListener = new RefreshViewListener() {
        @Override
        public void refreshActivityView(Bundle bundle) {
            clearPassword();
        }
    };

    public PayPasswordDialog(@NonNull Context context, int themeResId, Bundle bundle, DialogListener listener) {
        super(context, themeResId);
        this.bundle = bundle;
        this.listener = listener;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.dialog_pay_password;
    }

    @Override
    protected void initData() {
        // Filled from the bound view fields here; initListener and changeInputCode both read these
        // arrays, so this must run before either of them.
        buttons = new Button[]{
                bt0, bt1, bt2, bt3, bt4, bt5, bt6, bt7, bt8, bt9
        };
        imageViews = new ImageView[]{
                ivFirstPoint, ivSecondPoint, ivThirdPoint, ivForthPoint, ivFifthPoint, ivSixthPoint
        };

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        for (int i = 0; i < buttons.length; i++) {
            int position = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeInputCode(position);
                }
            });
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_forget_password, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_forget_password:
                Bundle bundle = new Bundle();
                bundle.putString("fixPassword", "修改支付密码");
                openActivity(ChangePasswordActivity.class, bundle);
                break;
            case R.id.iv_delete:
                changeInputCode(-1);
                break;
        }
    }

    /**
     * Uses the no-argument constructor, so replies run on the looper of the thread that created
     * the dialog. A "result" of "1" counts as success; otherwise the "hint" text decides which
     * path is taken.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle resultBundle = msg.getData();
            if (resultBundle.getString("result").equals("1")) {
                Map<String, String> resultMap = new HashMap<>();
                resultMap.put("returnObject", "PayPasswordDialog");
                resultMap.put("result", "success");
                listener.callBackCaller(resultMap);
                dismiss();
            } else {
                String hint = resultBundle.getString("hint");
                // A wrong-password hint keeps this dialog open for a retry; any other failure is
                // passed back with its hint and closes the dialog.
                if (hint.contains("密码错误")) {
                    PayPasswordErrorDialog passwordErrorDialog = new PayPasswordErrorDialog(
                            context, "支付密码错误，请重试", mListener);
                    passwordErrorDialog.show();
                } else {
                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("returnObject", "PayPasswordDialog");
                    resultMap.put("result", "false");
                    resultMap.put("hint", hint);
                    listener.callBackCaller(resultMap);
                    dismiss();
                }
            }

        }
    };


    /**
     * -1 removes the last digit and any other value is appended. Example: with "12345" typed,
     * pressing 6 fills imageViews[5], gives "123456" and sends the payment. Later digits are
     * ignored until the input is cleared, and delete on an empty input does nothing.
     */
    public void changeInputCode(int inputCodeNum) {
        if (inputCodeNum == -1) {
            if (inputCode.length() > 0) {
                imageViews[inputCode.length() - 1].setImageResource(R.color.white);
                inputCode.deleteCharAt(inputCode.length() - 1);
            }
        } else {
            if (inputCode.length() < 6) {
                imageViews[inputCode.length()].setImageResource(R.drawable.password_black_point);
                inputCode.append(inputCodeNum);
                if (inputCode.length() == 6) {
                    // Written into the bundle given to the constructor, so the caller's own bundle
                    // gains these keys.
                    bundle.putInt("msgWhat", PAY_RESULT);
                    bundle.putString("paymentPassword", String.valueOf(inputCode));
                    PayUtil.balancePay(bundle, context, handler);
                }
            }
        }
    }


    /**
     * 清空
     */
    public void clearPassword() {
        // Returns the dialog to its empty state so a new password can be typed.
        for (ImageView imageView : imageViews) {
            imageView.setImageResource(R.color.white);
        }
        inputCode.delete(0, inputCode.length());
    }
}
