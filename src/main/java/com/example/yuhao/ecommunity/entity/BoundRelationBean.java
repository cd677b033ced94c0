/*
 * Holds the success flag and message from registering an elderly relative, both read-only.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to registering an elderly relative (user/app/applying/addAnOldUser).
 */
public class BoundRelationBean {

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
