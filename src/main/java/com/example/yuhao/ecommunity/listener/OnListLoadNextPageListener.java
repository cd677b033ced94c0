package com.example.yuhao.ecommunity.listener;

import android.view.View;

/**
 *@func 列表加载下一页的接口
 */
public interface OnListLoadNextPageListener {
    /**
     * 加载下一页
     */
    void onLoadNextPage(View view);
}
