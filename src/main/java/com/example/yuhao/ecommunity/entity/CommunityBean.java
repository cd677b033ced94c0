/*
 * Carries the bound-community reply: a success flag, a message and a list of DataBean entries,
 * each pairing a community id with its display name.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Communities in which the user has bound houses
 * (/Ecommunity/app/house/getUserBoundHouseInCommunitys).
 */
public class CommunityBean {

    /**
     * success : true
     * message : 成功
     * data : [{"communityId":"c1","communityName":"阳光花园"}]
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

    /**
     * Null when the reply has no data key; an empty list means no bound communities.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String communityId;
        private String communityName;

        public String getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
        }
    }
}
