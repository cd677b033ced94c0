/*
 * Only the success flag can be read; message is held but has no getter.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Answer to marking a reply as read.
 */
public class SimpleRequestReplyBean {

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
