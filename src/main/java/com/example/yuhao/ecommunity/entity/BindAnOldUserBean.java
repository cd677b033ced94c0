/*
 * Holds the success flag and message returned after binding an elderly user, both read-only.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to binding an elderly user to the current user's package
 * (user/app/applying/bindAnOldUser).
 */
public class BindAnOldUserBean {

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
