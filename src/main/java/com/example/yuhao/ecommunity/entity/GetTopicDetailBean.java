/*
 * Holds one topic's detail reply: the nested DataBean carries the author's name and picture, the
 * post time, the text and a list of TopicPicResultsBean pictures. Gson fills every level by field
 * name.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * A topic with its author and pictures (topic/getTopicDetail).
 */
public class GetTopicDetailBean {

    /**
     * success : true
     * message : 成功
     * data : {"userName":"张三","headPortrait":"https://img.community.example/u1.jpg","announceDate":1559318400000,"contain":"小区的花开了","topicPicResults":[{"pictureUrl":"https://img.community.example/tp1.jpg","text":""}]}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userName;
        private String headPortrait;
        /**
         * A primitive long, so a missing key reads as 0 rather than null.
         */
        private long announceDate;
        private String contain;
        /**
         * Null when the key is absent; a topic without pictures can arrive as null or as an empty
         * list, so check both.
         */
        private List<TopicPicResultsBean> topicPicResults;

        public String getUserName() {
            return userName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public long getAnnounceDate() {
            return announceDate;
        }

        public String getContain() {
            return contain;
        }

        public List<TopicPicResultsBean> getTopicPicResults() {
            return topicPicResults;
        }

        /**
         * Static, so Gson can create it without an enclosing DataBean instance.
         */
        public static class TopicPicResultsBean {

            private String pictureUrl;
            private String text;

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getText() {
                return text;
            }
        }
    }
}
