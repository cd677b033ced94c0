/*
 * Reply listing the likers as DataBean pairs of id and name; getData() is the only getter on the
 * outer object.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Users who liked a topic.
 */
public class TopicLikeUsersBean {

    /**
     * success : true
     * message : 成功
     * data : [{"userId":"u1002","userName":"李四"}]
     */

    private boolean success;
    private String message;
    /**
     * Kept in reply order and null when absent, so check it before looping.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * userId : u1002
         * userName : 李四
         */

        private String userId;
        private String userName;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
