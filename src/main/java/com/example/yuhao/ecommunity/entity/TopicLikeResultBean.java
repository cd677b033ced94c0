/*
 * Reply to a like action, holding only a success flag and a message for the caller to check.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Answer to liking a topic.
 */
public class TopicLikeResultBean {

    /**
     * success : true
     * message : 成功
     */

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
