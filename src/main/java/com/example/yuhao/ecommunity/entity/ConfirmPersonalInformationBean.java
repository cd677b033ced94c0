/*
 * Holds only a success flag and a message, and the message getter lets callers show the server's
 * text.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to binding a house with the owner's identity (/Ecommunity/app/house/idCodeBoundHouse).
 */
public class ConfirmPersonalInformationBean {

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
