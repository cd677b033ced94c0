/*
 * Holds a bare reply of a success flag and a message, with no data; Gson fills both by name, and
 * success reads false if the key is absent.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to changing the user's name or profile picture (app/user/updateUserName,
 * app/user/uploadPortrait).
 */
public class GetResultBean {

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
