/*
 * A button that, once startTimer is called, disables itself, shows the seconds left each second,
 * and then re-enables with the afterSend text and the background the caller passed in. The text
 * and duration come from the timerbutton attributes or from init.
 */
package com.example.yuhao.ecommunity.view.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.example.yuhao.ecommunity.R;

/**
 * 用于登录时显示获取验证码时的定时按钮
 */

public class GetCodeButton extends AppCompatButton{

    /**
     * Text shown when the countdown ends; it comes from styleable index 0 and is null if the
     * attribute is not set and init is never called.
     */
    private String afterSend;
    /**
     * The countdown lasts time * 6 ms, so the default of 10000 gives 60000 ms, or 60 seconds.
     */
    private int time;

    public GetCodeButton(Context context) {
        super(context);
    }

    public GetCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.timerbutton);
        afterSend = array.getString(0);
        time = array.getInt(1, 10000);
        array.recycle();
    }

    /**
     * 设置计时结束后按钮显示的文字以及计时时长
     * @param afterText 要显示的内容
     * @param ms 时长参数，倒计时总时长为 ms * 6 毫秒
     */
    public void init(String afterText, int ms){

        afterSend = afterText;
        time = ms;
    }

    public void startTimer(@DrawableRes final int resId) {
        // Disabling blocks clicks while the countdown runs, so a second timer cannot be started
        // from a click.
        setEnabled(false);

        new CountDownTimer(time * 6, 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows "59 s".
                setText(String.valueOf(millisUntilFinished / 1000) + " s");
            }

            @Override
            public void onFinish() {


                setEnabled(true);
                setText(afterSend);
                // Restores the background given by the caller, replacing the gray one set when the
                // timer started.
                setBackgroundResource(resId);
            }
        }.start();

        //设置不能按情况
        setBackgroundResource(R.drawable.btn_gray_bg);
    }
}
