/*
 * Single callback that asks the host to show its bottom bar.
 */
package com.example.yuhao.ecommunity.listener;

public interface WebMallListener {
    //显示底部栏
    public void buttomShow();
}
