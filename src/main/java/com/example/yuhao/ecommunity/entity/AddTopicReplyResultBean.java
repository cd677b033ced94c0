/*
 * Exposes the success flag and message from posting a topic reply; nothing else is read.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to posting a reply under a topic (topic/addTopicReply).
 */
public class AddTopicReplyResultBean {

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
