/*
 * Bundles what an Alipay payment call needs: the amount, the activity to launch from, and a
 * Handler with a message code that receive the result.
 */
package com.example.yuhao.ecommunity.entity;

import android.app.Activity;
import android.os.Handler;

/**
 * Parameters of one Alipay request sent through Alipay. orderId, orderType, title and body
 * are left out of the request while null, as for a wallet recharge.
 */
public class AlipayRequestBodyBean {

    private String amount;
    private Activity activity;
    /**
     * msgWhat lets one handler tell apart the results of several requests.
     */
    private Handler handler;
    private int msgWhat;
    private String orderId;
    private String orderType;
    private String title;
    private String body;

    /**
     * Recharge request: the result reaches handler as a message whose what is msgWhat.
     */
    public AlipayRequestBodyBean(String amount, Activity activity, Handler handler, int msgWhat) {
        // This is the only constructor and it sets none of orderId, orderType, title or body, so
        // those getters return null for any object it builds.
        this.amount = amount;
        this.activity = activity;
        this.handler = handler;
        this.msgWhat = msgWhat;
    }

    public String getAmount() {
        return amount;
    }

    public Activity getActivity() {
        return activity;
    }

    public Handler getHandler() {
        return handler;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
