/*
 * Reply holding only a success flag and a message, both read through getters and filled by key
 * name.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Answer to a skill certification request.
 */
public class ReturnMessageBean {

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
