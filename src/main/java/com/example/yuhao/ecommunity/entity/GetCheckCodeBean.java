/*
 * Holds the reply to a request for an SMS code, with the code in a nested DataBean; Gson fills the
 * fields by name.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to sending a verification code by SMS (app/getAppointPhoneVerifyCode).
 */
public class GetCheckCodeBean {

    /**
     * success : true
     * message : 成功
     * data : {"verifyCode":"123456"}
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
         * Read through getData(), which is null when the reply has no data object.
         */
        private String verifyCode;

        public String getVerifyCode() {
            return verifyCode;
        }
    }
}
