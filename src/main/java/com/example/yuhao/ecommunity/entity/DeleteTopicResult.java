/*
 * Reply with only a success flag and a message, and no data part.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to deleting one of the user's topics (topic/deleteTopic).
 */
public class DeleteTopicResult {

    /**
     * success : true
     * message : 成功
     */

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }
}
