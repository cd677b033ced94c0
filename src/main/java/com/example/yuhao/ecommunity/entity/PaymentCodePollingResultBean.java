/*
 * Holds one polling answer about a payment made with a payment code; its data object carries a
 * single status code.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * State of a payment made with a payment code.
 */
public class PaymentCodePollingResultBean {

    /**
     * success : true
     * message : 成功
     * data : {"statusCode":"1"}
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

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * statusCode : 1
         */

        private String statusCode;

        /**
         * statusCode is a String, so compare it with equals, not with == or as a number.
         */
        public String getStatusCode() {
            return statusCode;
        }
    }
}
