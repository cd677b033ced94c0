/*
 * Holds a response with a success flag and a message; only the message has a getter.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Answer to whether the user has set a payment password.
 */
public class PasswordCheckBean {

    /**
     * success : true
     * message : 成功
     */

    private boolean success;
    private String message;

    public String getMessage() {
        return message;
    }
}
