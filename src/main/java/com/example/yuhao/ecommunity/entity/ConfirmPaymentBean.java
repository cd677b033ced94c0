/*
 * Shared reply for payment and recharge requests: a success flag, a message and a DataBean whose
 * single returned text means different things depending on the payment channel.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to a payment or recharge request (pay/appPay, pay/aliRecharge, pay/wechatRecharge).
 */
public class ConfirmPaymentBean {

    /**
     * success : true
     * message : 成功
     * data : {"returnedMessage":"prepay-1"}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the reply carries no data key.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The signed order string for Alipay, or the prepay id for WeChat.
         */
        private String returnedMessage;

        public String getReturnedMessage() {
            return returnedMessage;
        }
    }
}
