/*
 * Holds a response whose data object carries the whole purchase note as one string.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Purchase notes of elderly care; lines are separated by @.
 */
public class PurchaseNoteBean {

    /**
     * success : true
     * message : 成功
     * data : {"returnedMessage":"1.套餐购买后不可退@2.服务时间以合同为准"}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * returnedMessage : 1.套餐购买后不可退@2.服务时间以合同为准
         */

        private String returnedMessage;

        /**
         * Splitting on @ yields the lines; for example, a@b gives a and b. String.split drops
         * trailing empty pieces, so a final @ adds no blank line.
         */
        public String getReturnedMessage() {
            return returnedMessage;
        }
    }
}
