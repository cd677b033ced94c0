/*
 * Holds the banner list from the advertisement reply. Each item gives a picture and what a tap on
 * it opens.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Home banner advertisements (app/user/getAdvertisement).
 */
public class AdvertisementBean {

    /**
     * success : true
     * message : 成功
     * data : [{"picture":"https://img.community.example/ad1.jpg","activity":"goodsdetails","activityId":"g1"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One banner, read-only, with no setters.
     */
    public static class DataBean {

        private String picture;
        /**
         * What a tap opens; only "goodsdetails" opens a page, the goods named by activityId.
         */
        private String activity;
        private String activityId;

        public String getPicture() {
            return picture;
        }

        public String getActivity() {
            return activity;
        }

        public String getActivityId() {
            return activityId;
        }
    }
}
