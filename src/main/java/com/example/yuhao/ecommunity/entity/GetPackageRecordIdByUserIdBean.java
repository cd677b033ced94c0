/*
 * Holds the reply carrying the user's package record id, nested in DataBean under the key
 * returnedMessage; Gson fills the fields by name.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * The user's elderly-care package record (user/app/applying/getPackageRecordIdByUserId).
 */
public class GetPackageRecordIdByUserIdBean {

    /**
     * success : true
     * message : 成功
     * data : {"returnedMessage":"pr1"}
     */

    private boolean success;
    private String message;
    /**
     * Null when the reply has no data object; check it before calling getReturnedMessage.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The package record id.
         */
        private String returnedMessage;

        public String getReturnedMessage() {
            return returnedMessage;
        }
    }
}
