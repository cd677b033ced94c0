/*
 * Callbacks that report payment errors by origin (network, server or Alipay), each with its
 * message text.
 */
package com.example.yuhao.ecommunity.listener;

public interface AlipayListener {
    /**
     * 网络服务侧返回错误信息
     */
    void toastNetworkProblem(String msg);
    /**
     * 服务侧返回错误信息
     */
    void toastServiceSideReturnMessage(String msg);
    /**
     * 支付宝返回错误信息
     */
    void toastAlipayReturnMessage(String msg);

}
