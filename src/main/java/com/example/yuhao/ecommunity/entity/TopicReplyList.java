/*
 * Lists a topic's replies as DataBean entries. Each entry has the replier's id, name and portrait,
 * the target name, the text and a time. The outer object exposes only getData().
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Replies to a topic; aimUserName is set when a reply answers another user.
 */
public class TopicReplyList {

    /**
     * success : true
     * message : 成功
     * data : [{"topicReplyId":"rp1001","replyUserId":"u1002","replyUserName":"李四","replyUserPortrait":"http://127.0.0.1/img/head2.png","aimUserName":"张三","contain":"真香","replyDate":1569900000000}]
     */

    private boolean success;
    private String message;
    /**
     * Reply order is kept; null when the key is absent.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * topicReplyId : rp1001
         * replyUserId : u1002
         * replyUserName : 李四
         * replyUserPortrait : http://127.0.0.1/img/head2.png
         * aimUserName : 张三
         * contain : 真香
         * replyDate : 1569900000000
         */

        private String topicReplyId;
        /**
         * replyUserId is kept beside the name, so comparing ids can tell users apart even when
         * names repeat.
         */
        private String replyUserId;
        private String replyUserName;
        private String replyUserPortrait;
        /**
         * Null for a reply aimed at no user, so test it before building text around it.
         */
        private String aimUserName;
        private String contain;
        /**
         * Epoch milliseconds, e.g. 1569900000000; a missing key leaves 0.
         */
        private long replyDate;

        public String getTopicReplyId() {
            return topicReplyId;
        }

        public String getReplyUserId() {
            return replyUserId;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public String getReplyUserPortrait() {
            return replyUserPortrait;
        }

        public String getAimUserName() {
            return aimUserName;
        }

        public String getContain() {
            return contain;
        }

        public long getReplyDate() {
            return replyDate;
        }
    }
}
