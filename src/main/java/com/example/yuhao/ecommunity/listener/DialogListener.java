/*
 * Callback that hands string key-value data back to its caller.
 */
package com.example.yuhao.ecommunity.listener;

import java.util.Map;

public interface DialogListener{
    /**
     * 回调给调用者传数据
     * @param params
     */
    void callBackCaller(Map<String, String> params);
}
