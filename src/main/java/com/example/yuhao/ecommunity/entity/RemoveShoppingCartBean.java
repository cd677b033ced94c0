/*
 * Holds the server's reply to a cart removal: only a success flag and a message, each read through
 * its getter.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Answer to removing goods from the shopping cart.
 */
public class RemoveShoppingCartBean {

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
