/*
 * Carries the success flag and message of the card activation reply, both read-only.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to activating a card with its number and password (app/cardPackage/activeCard).
 */
public class AddCardBean {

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
