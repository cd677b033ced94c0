/*
 * Carries a city's community list: a success flag, a message and DataBean entries that add a bound
 * flag to each id and name, so one list can mark which communities the user already has.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Communities of a city (app/house/selectCommunityList).
 */
public class CommunityName {

    /**
     * success : true
     * message : 成功
     * data : [{"communityId":"c1","communityName":"阳光花园","bound":true}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String communityId;
        private String communityName;
        /**
         * True when the user is already bound to this community.
         */
        private boolean bound;

        public String getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
        }

        /**
         * Primitive boolean, so a missing key reads as not bound.
         */
        public boolean isBound() {
            return bound;
        }
    }
}
