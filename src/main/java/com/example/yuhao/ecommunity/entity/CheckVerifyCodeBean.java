/*
 * Holds only a success flag and a message, and callers read just the flag.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to checking a verification code (user/app/applying/checkVerifyCode).
 */
public class CheckVerifyCodeBean {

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
