/*
 * Holds the caller's house owner applications, one entry per community and house, each with a
 * status code and the matching readable status name, behind a success flag.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's house owner applications and their review state.
 */
public class HouseOwnerAuthenticationBean {

    /**
     * success : true
     * message : 成功
     * data : [{"communityName":"幸福小区","houseName":"1号楼1单元101","status":"131112006","statusName":"审核中"}]
     */

    private boolean success;
    private String message;
    /**
     * Null when the response omits data.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * communityName : 幸福小区
         * houseName : 1号楼1单元101
         * status : 131112006
         * statusName : 审核中
         */

        private String communityName;
        private String houseName;
        /**
         * The raw status code, kept as a String rather than a number; statusName carries the
         * matching display text.
         */
        private String status;
        private String statusName;

        public String getCommunityName() {
            return communityName;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
