package com.example.yuhao.ecommunity.listener;

import android.os.Bundle;

/**
 * @func 用于刷新Activity界面的接口
 */
public interface RefreshActivityViewListener {
    /**
     * 刷新Activity界面
     * @param params
     */
    void refreshActivityView(Bundle params);
}
