/*
 * Holds one page of replies the user received, with totalPages telling how many pages exist in
 * all. Each reply carries its id, the id and content of the topic it answers, the replier's name
 * and portrait, the reply text and time, and a replyRedPoint flag.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * One page of replies the user has received.
 */
public class ReceiveBean {

    /**
     * success : true
     * message : 成功
     * totalPages : 1
     * data : [{"topicReplyId":"rp1001","topicId":"t1001","topicContent":"小区的桂花开了","userName":"李四","portrait":"http://127.0.0.1/img/head2.png","replyContent":"真香","replyTime":1569900000000,"replyRedPoint":true}]
     */

    private boolean success;
    private String message;
    /**
     * totalPages sits beside data at the top level. With the sample value 1, the first page is
     * also the last, so a caller paging on stops once it has loaded totalPages pages.
     */
    private int totalPages;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * topicReplyId : rp1001
         * topicId : t1001
         * topicContent : 小区的桂花开了
         * userName : 李四
         * portrait : http://127.0.0.1/img/head2.png
         * replyContent : 真香
         * replyTime : 1569900000000
         * replyRedPoint : true
         */

        private String topicReplyId;
        /**
         * topicId links the reply back to the topic it answers, the same kind of id that
         * MyCollectionBean carries as topicId.
         */
        private String topicId;
        private String topicContent;
        private String userName;
        private String portrait;
        private String replyContent;
        private long replyTime;
        private boolean replyRedPoint;

        public String getTopicReplyId() {
            return topicReplyId;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTopicContent() {
            return topicContent;
        }

        public String getUserName() {
            return userName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public long getReplyTime() {
            return replyTime;
        }

        public boolean isReplyRedPoint() {
            return replyRedPoint;
        }
    }
}
