/*
 * Holds the list of elderly users found for a phone number; Gson fills the fields by name, and
 * only the list has a getter.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Elderly users registered with a phone number (user/app/user/getOldUsersByPhoneNum).
 */
public class GetOldUsersByPhoneNumBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"ou1","name":"李奶奶","portrait":"https://img.community.example/ou1.jpg"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        /**
         * Null when the key is absent, so image loading must allow for a missing value.
         */
        private String portrait;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
