/*
 * Holds the parsed reply that lists community activities. Only the list is exposed. Each item
 * carries the times, sign-up counts, status and pin flag needed to show it.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Community activities, newest first (activity/appActivityInfoList). startTime and endTime
 * are epoch milliseconds.
 */
public class ActivityBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"act1","title":"端午包粽子","description":"社区活动中心三楼","picUrl":"https://img.community.example/act1.jpg","startTime":1559318400000,"endTime":1559404800000,"joinNum":12,"totalNum":30,"status":"报名中","topping":1}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One activity item. It is read-only, with no setters.
     */
    public static class DataBean {

        private String id;
        private String title;
        private String description;
        private String picUrl;
        /**
         * With the sample values the activity spans one day: 1559404800000 − 1559318400000 =
         * 86400000 ms.
         */
        private long startTime;
        private long endTime;
        /**
         * joinNum of totalNum places are taken: 12 of 30 in the sample, leaving 18.
         */
        private int joinNum;
        private int totalNum;
        /**
         * One of 报名中, 进行中 and 已结束.
         */
        private String status;
        /**
         * 1 marks a pinned (hot) activity.
         */
        private int topping;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPicUrl() {
            return picUrl;
        }

        /**
         * Epoch milliseconds need a long, since an int overflows past about 2.1 billion.
         */
        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getJoinNum() {
            return joinNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public String getStatus() {
            return status;
        }

        public int getTopping() {
            return topping;
        }
    }
}
