/*
 * Six-digit payment-password keypad dialog. The ten digit buttons and the delete icon all feed
 * changeInputCode. That method appends or removes one digit in inputCode and fills or clears the
 * matching dot image. When the sixth digit arrives, it stores the password under "paymentPassword"
 * in the bundle given to the constructor, passes that bundle to PayUtil.balancePay with the
 * context and handler, and closes the dialog. initData must run before initListener, because the
 * listener loop walks the buttons array that initData builds.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.util.PayUtil;
import com.example.yuhao.ecommunity.view.Activity.ChangePasswordActivity;

/**
 * @Description: 支付密码dialog
 */
public class BanlancePayPasswordDialog extends BaseDialog{

    /**
     * Digits typed so far. Its length, from 0 to 6, is also the index of the next dot to fill.
     */
    private StringBuilder inputCode = new StringBuilder();
    private Button[] buttons;
    private ImageView[] imageViews;
    private Bundle bundle;
    private Handler handler;
    public BanlancePayPasswordDialog(@NonNull Context context, int themeResId, Handler handler, Bundle bundle) {
        super(context, themeResId);
        this.handler = handler;
        this.bundle = bundle;
    }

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

    @Override
    protected int setContentViewId() {
        return R.layout.dialog_pay_password;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Each button's array index equals its digit, so bt0 must come first: bt7 sits at index 7
        // and sends changeInputCode(7).
        buttons = new Button[]{bt0, bt1, bt2, bt3, bt4, bt5, bt6, bt7, bt8, bt9};
        // Dots are ordered so that index k shows the (k+1)th typed digit.
        imageViews = new ImageView[]{ivFirstPoint, ivSecondPoint, ivThirdPoint, ivForthPoint, ivFifthPoint, ivSixthPoint};
    }

    @Override
    protected void initListener() {
        for (int i = 0; i < buttons.length; i++) {
            // A final copy of the loop index, captured by each listener so that every button keeps
            // its own digit.
            final int position = i;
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
            case R.id.iv_delete:
                // -1 is the delete signal; digits 0 to 9 can never collide with it.
                changeInputCode(-1);
                break;
            case R.id.tv_forget_password:
                // Uses a fresh bundle so the payment bundle held in the field is left untouched.
                Bundle bundle1 = new Bundle();
                bundle1.putString("fixPassword", "修改支付密码");
                openActivity(ChangePasswordActivity.class, bundle1);
                break;
            default:
        }
    }

    /**
     * 随着操作改变密码显示
     */
    public void changeInputCode(int code) {
        // Delete on empty input does nothing, and a digit typed after six are already present is
        // ignored.
        if (code == -1 && inputCode.length() > 0) {
            // 删除
            imageViews[inputCode.length() - 1].setImageResource(R.color.white);
            inputCode.deleteCharAt(inputCode.length() - 1);
        } else if (code != -1 && inputCode.length() < 6) {
            // 输入
            imageViews[inputCode.length()].setImageResource(R.drawable.password_black_point);
            inputCode.append(code);
            // 密码输入完毕
            if (inputCode.length() == 6) {
                // This writes into the caller's Bundle object itself, so the caller's bundle also
                // holds the password afterwards.
                bundle.putString("paymentPassword",String.valueOf(inputCode));
                PayUtil.balancePay(bundle,context,handler);
                // inputCode is not reset here, so the dialog instance still holds all six digits
                // after it closes.
                dismiss();
            }
        }
    }
}
