/*
 * Holds the reply carrying the user's e-mail address, nested in DataBean under returnedMessage;
 * Gson fills both levels by name.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * The user's e-mail address (app/user/getUserEmail).
 */
public class GetUserMail {

    /**
     * success : true
     * message : 成功
     * data : {"returnedMessage":"a@b.cn"}
     */

    private boolean success;
    private String message;
    /**
     * Null when the reply has no data object; check it before reading the address.
     */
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
         * The address; null when none is set.
         */
        private String returnedMessage;

        public String getReturnedMessage() {
            return returnedMessage;
        }
    }
}
