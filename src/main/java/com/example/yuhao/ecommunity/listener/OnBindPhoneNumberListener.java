/*
 * Single callback run once phone number binding has succeeded.
 */
package com.example.yuhao.ecommunity.listener;

public interface OnBindPhoneNumberListener {
    /**
     * 绑定成功的执行操作
     */
    void onBind();
}
