/*
 * Holds the parsed answer to whether the user needs to apply: one flag in a DataBean inside the
 * success envelope.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Whether the user still has to apply to become a tenant.
 */
public class WhetherRoomerBean {

    /**
     * success : true
     * message : 成功
     * data : {"needToApplication":true}
     */

    private boolean success;
    private String message;
    private DataBean data;

    /**
     * Null when the answer has no data, so check it before calling isNeedToApplication.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * needToApplication : true
         */

        private boolean needToApplication;

        public boolean isNeedToApplication() {
            return needToApplication;
        }
    }
}
