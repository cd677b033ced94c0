/*
 * Wraps an OnLimitClickListener so clicks reach it only when more than 600 ms have passed since
 * the last click it was given; clicks in between are dropped and do not restart the wait.
 */
package com.example.yuhao.ecommunity.util;

import android.view.View;

import com.example.yuhao.ecommunity.listener.OnLimitClickListener;

import java.util.Calendar;

public class OnLimitClickListenerHelper implements View.OnClickListener {

    private int LIMIT_TIME = 600;
    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastTimeWhenClick = 0;
    private OnLimitClickListener onLimitClickListener;

    public OnLimitClickListenerHelper(OnLimitClickListener OnLimitClickListener) {
        this.onLimitClickListener = OnLimitClickListener;
    }

    @Override
    public void onClick(View view) {
        long currentTimeWhenClick = Calendar.getInstance().getTimeInMillis();
        // A null listener swallows every click. e.g. after a click forwarded at t, one at t+400 ms
        // is dropped and one at t+700 ms is forwarded, because 700 > 600 counted from t.
        if (onLimitClickListener != null && (currentTimeWhenClick - lastTimeWhenClick) > LIMIT_TIME) {
            onLimitClickListener.onLimitClick(view);
            lastTimeWhenClick = currentTimeWhenClick;
        }
    }

}
