/*
 * Carries the user's bound communities, parsed with Gson: a success flag, a message and DataBean
 * entries with binding id, community id, name and a default flag.
 */
package com.example.yuhao.ecommunity.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Communities the user is bound to, with the default one (app/house/getUserBoundCommunity).
 */
public class GetBoundCommunity {

    /**
     * success : true
     * message : 成功
     * data : [{"userBoundCommunityId":"ubc1","communityId":"c1","communityName":"阳光花园","default":true}]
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

        private String userBoundCommunityId;
        private String communityId;
        private String communityName;
        /**
         * The JSON key is default, a Java keyword, so the field is named defaultX and Gson maps it
         * through this annotation; renaming the field keeps parsing working, but changing the
         * annotation value breaks it.
         */
        @SerializedName("default")
        private boolean defaultX;

        public String getUserBoundCommunityId() {
            return userBoundCommunityId;
        }

        public String getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
        }

        public boolean isDefaultX() {
            return defaultX;
        }
    }
}
