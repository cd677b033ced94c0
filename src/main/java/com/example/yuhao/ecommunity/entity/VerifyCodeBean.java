/*
 * Holds the parsed answer to a verification code check, exposing only whether it succeeded; the
 * message has no getter.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Answer to checking a verification code.
 */
public class VerifyCodeBean {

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
