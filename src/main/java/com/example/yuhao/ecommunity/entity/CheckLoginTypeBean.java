/*
 * Carries the login type reply: a success flag, a message and a DataBean with the login type text
 * and a flag saying whether a phone number still has to be bound.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * How the user logged in and whether a phone must still be bound
 * (app/user/selectUserLoginType).
 */
public class CheckLoginTypeBean {

    /**
     * success : true
     * message : 成功
     * data : {"loginType":"phone","needBoundPhone":false}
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

        private String loginType;
        private boolean needBoundPhone;

        public String getLoginType() {
            return loginType;
        }

        /**
         * Primitive, so it reads false when the key is absent.
         */
        public boolean isNeedBoundPhone() {
            return needBoundPhone;
        }
    }
}
