/*
 * Reply with just a success flag and a message, and no data part.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to collecting or uncollecting a topic (app/user/addCollection).
 */
public class CollectTopicResult {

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
