/*
 * Carries the door lock feature check: a success flag, a message and a DataBean whose single flag
 * says whether the feature is on for the community.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Whether a community's door locks can be used from the app
 * (/Ecommunity/app/device/checkCommunityDeviceFeatures).
 */
public class EntranceGuardFunctionOpenedBean {

    /**
     * success : true
     * message : 成功
     * data : {"functionOpened":true}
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

        private boolean functionOpened;

        /**
         * Reads false when the key is missing, the same as switched off.
         */
        public boolean isFunctionOpened() {
            return functionOpened;
        }
    }
}
