/*
 * Holds a response whose data object carries the user's bound phone number as a single string.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * The phone number bound to the user.
 */
public class PhoneNumber {

    /**
     * success : true
     * message : 成功
     * data : {"phone":"13800000001"}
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
         * phone : 13800000001
         */

        private String phone;

        /**
         * A String keeps every digit as sent, and eleven digits would overflow an int.
         */
        public String getPhone() {
            return phone;
        }
    }
}
