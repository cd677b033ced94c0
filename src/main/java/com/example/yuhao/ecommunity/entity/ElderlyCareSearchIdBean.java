/*
 * Carries community search results as a success flag, a message and DataBean entries pairing id
 * and name; the key names differ from CommunityBean's communityId and communityName.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Communities found by name (community/getCommunityByCommunityName).
 */
public class ElderlyCareSearchIdBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"c1","name":"阳光花园"}]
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
     * Null when the reply lacks data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
