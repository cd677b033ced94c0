/*
 * Holds a response listing the topics the user collected. Each topic carries its author, text,
 * counters, the user's own like and collect state, a delete permission and its pictures. The
 * liked, collectioned and likeNum fields have setters, so a screen can change its local copy after
 * a toggle without reloading the list. These changes touch only this object.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Topics the user has collected.
 */
public class MyCollectionBean {

    /**
     * success : true
     * message : 成功
     * data : [{"topicId":"t1001","userName":"张三","protrait":"http://127.0.0.1/img/head.png","announceDate":1569900000000,"contain":"小区的桂花开了","likeNum":3,"commentNum":2,"pageviews":40,"liked":false,"collectioned":true,"allowDelete":false,"topicPicResults":[{"pictureUrl":"http://127.0.0.1/img/flower.png","text":"桂花"}]}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * topicId : t1001
         * userName : 张三
         * protrait : http://127.0.0.1/img/head.png
         * announceDate : 1569900000000
         * contain : 小区的桂花开了
         * likeNum : 3
         * commentNum : 2
         * pageviews : 40
         * liked : false
         * collectioned : true
         * allowDelete : false
         * topicPicResults : [{"pictureUrl":"http://127.0.0.1/img/flower.png","text":"桂花"}]
         */

        private String topicId;
        private String userName;
        private String protrait;
        /**
         * A thirteen-digit value such as 1569900000000 is past the int limit of 2147483647, so
         * announceDate must be a long.
         */
        private long announceDate;
        private String contain;
        private int likeNum;
        private int commentNum;
        private int pageviews;
        private boolean liked;
        private boolean collectioned;
        private boolean allowDelete;
        private List<TopicPicResultsBean> topicPicResults;

        public String getTopicId() {
            return topicId;
        }

        public String getUserName() {
            return userName;
        }

        public String getProtrait() {
            return protrait;
        }

        public long getAnnounceDate() {
            return announceDate;
        }

        public String getContain() {
            return contain;
        }

        public int getLikeNum() {
            return likeNum;
        }

        /**
         * Setting likeNum does not change liked, and setting liked does not change likeNum. A
         * caller toggling a like sets both: liked false with 3 likes becomes liked true with 4.
         */
        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getPageviews() {
            return pageviews;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public boolean isCollectioned() {
            return collectioned;
        }

        /**
         * Clearing collectioned changes only this object, and the entry stays in data until the
         * list is rebuilt.
         */
        public void setCollectioned(boolean collectioned) {
            this.collectioned = collectioned;
        }

        public boolean isAllowDelete() {
            return allowDelete;
        }

        /**
         * Elements are the nested TopicPicResultsBean, an empty subclass of the top-level type of
         * the same name, so every field comes from that parent. Inside DataBean the simple name
         * means the nested class, which is why the superclass is written fully qualified.
         */
        public List<TopicPicResultsBean> getTopicPicResults() {
            return topicPicResults;
        }

        /**
         * Same picture-and-text entry as in a topic list.
         */
        public static class TopicPicResultsBean extends com.example.yuhao.ecommunity.entity.TopicPicResultsBean {
        }
    }
}
