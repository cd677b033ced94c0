/*
 * Carries the arrears check reply as a success flag, a message and a DataBean with one flag for
 * owed fees.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Whether a house owes fees (/Ecommunity/app/payment/checkArrearsByHouseId).
 */
public class CheckArrearsByHouseIdBean {

    /**
     * success : true
     * message : 成功
     * data : {"arrears":false}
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
         * Stays false when the key is missing, which reads the same as no debt.
         */
        private boolean arrears;

        public boolean isArrears() {
            return arrears;
        }
    }
}
