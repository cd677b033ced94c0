package com.example.yuhao.ecommunity.listener;

import android.os.Bundle;

/**
 * @function 刷新界面的接口
 */
public interface RefreshViewListener {
    /**
     * 刷新界面
     * @param params 包含要传给页面的所有参数
     */
    void refreshActivityView(Bundle params);
}
