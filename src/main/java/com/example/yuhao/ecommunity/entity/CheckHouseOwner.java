/*
 * Carries the owner check reply: a success flag, a message and a DataBean whose returned text
 * tells whether the house has an owner.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Whether a house already has an owner (app/house/checkHouseOwner).
 */
public class CheckHouseOwner {

    /**
     * success : true
     * message : 成功
     * data : {"returnedMessage":"已有房主"}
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

    /**
     * Holds the returned text; a non-null value is how an existing owner is signalled.
     */
    public static class DataBean {

        /**
         * Null when the house has no owner yet.
         */
        private String returnedMessage;

        public String getReturnedMessage() {
            return returnedMessage;
        }
    }
}
