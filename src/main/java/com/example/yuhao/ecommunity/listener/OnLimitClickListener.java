/*
 * Click callback for views that are guarded against rapid repeated clicks.
 */
package com.example.yuhao.ecommunity.listener;

import android.view.View;

public interface OnLimitClickListener {
    /**
     * 因为防止连续点击
     * @param view
     */
    void onLimitClick(View view);
}
