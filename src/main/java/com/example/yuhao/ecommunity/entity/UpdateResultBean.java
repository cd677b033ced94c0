/*
 * Holds the parsed answer to an app update check: a success flag and message wrap one DataBean
 * with the platform, version number, download address, release notes and whether the update is
 * compulsory. Fields are private and have getters only, so every value is what the JSON answer
 * carried.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * The latest app version; platform 1 is Android.
 */
public class UpdateResultBean {

    /**
     * success : true
     * message : 成功
     * data : {"platform":1,"versionCode":2,"versionUrl":"http://127.0.0.1/download/app.apk","detail":"修复已知问题","compulsory":false}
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
     * One release record; each getter returns its field as is, so a key missing from the answer
     * reads as 0, false or null.
     */
    public static class DataBean {
        /**
         * platform : 1
         * versionCode : 2
         * versionUrl : http://127.0.0.1/download/app.apk
         * detail : 修复已知问题
         * compulsory : false
         */

        private int platform;
        private int versionCode;
        private String versionUrl;
        private String detail;
        private boolean compulsory;

        public int getPlatform() {
            return platform;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionUrl() {
            return versionUrl;
        }

        public String getDetail() {
            return detail;
        }

        public boolean isCompulsory() {
            return compulsory;
        }
    }
}
