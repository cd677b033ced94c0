/*
 * Holds the reply listing the houses bound to the user, as Gson fills it from JSON: the outer
 * object carries the success flag, the message and a list of DataBean rows, one per binding. No
 * field has a setter, so values come only from deserialization, and each field name must match its
 * JSON key or the field stays at its default.
 */
package com.example.yuhao.ecommunity.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Houses the user is bound to (app/house/getBoundHouse). data is null when there is none.
 */
public class GetBoundHouseBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"ubh1","communityId":"c1","communityName":"阳光花园","constructionId":"b1","constructionName":"1栋","unitName":"1单元","houseId":"h1","houseName":"101","status":"已绑定","default":true}]
     */

    private boolean success;
    private String message;
    /**
     * Check for null before iterating; treat a null list the same as an empty one.
     */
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

        /**
         * Id of the binding, not of the house.
         */
        private String id;
        private String communityId;
        private String communityName;
        private String constructionId;
        private String constructionName;
        private String unitName;
        /**
         * houseId names the house itself, so use it rather than id when a call needs the house and
         * not the binding.
         */
        private String houseId;
        private String houseName;
        /**
         * "待审核" while the binding waits for review.
         */
        private String status;
        /**
         * default is a Java keyword and cannot be a field name, so this annotation maps the JSON
         * key onto defaultX; without it, Gson would look for a key named defaultX and the flag
         * would read false on every row.
         */
        @SerializedName("default")
        private boolean defaultX;

        public String getId() {
            return id;
        }

        public String getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getConstructionId() {
            return constructionId;
        }

        public String getConstructionName() {
            return constructionName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getHouseId() {
            return houseId;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getStatus() {
            return status;
        }

        public boolean isDefaultX() {
            return defaultX;
        }
    }
}
