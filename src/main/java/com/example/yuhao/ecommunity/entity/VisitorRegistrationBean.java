/*
 * Holds the parsed answer to registering a visitor: a success flag and message, and a DataBean
 * with the pass id and a list of entries, each pairing a device name with its password. Check
 * isSuccess before reading data, since nothing gives data a default when the answer leaves it out.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * A registered visitor pass with the door passwords it opens.
 */
public class VisitorRegistrationBean {

    /**
     * success : true
     * message : 成功
     * data : {"id":"v1001","passwordListResult":[{"deviceName":"东门","password":"1234#"}]}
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
         * id : v1001
         * passwordListResult : [{...}]
         */

        private String id;
        /**
         * One entry per device, returned as parsed, so its order is the order of the answer.
         */
        private List<PasswordListResultBean> passwordListResult;

        public String getId() {
            return id;
        }

        public List<PasswordListResultBean> getPasswordListResult() {
            return passwordListResult;
        }

        public static class PasswordListResultBean {
            /**
             * deviceName : 东门
             * password : 1234#
             */

            private String deviceName;
            /**
             * The raw string from the answer, kept with every character, such as the trailing '#'
             * in the sample.
             */
            private String password;

            public String getDeviceName() {
                return deviceName;
            }

            public String getPassword() {
                return password;
            }
        }
    }
}
