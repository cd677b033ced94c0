/*
 * Generic reply read through three getters.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Answer of a request that reports only success and a message, sometimes with a plain value in data.
 */
public class SimpleInfoBean {

    /**
     * success : true
     * message : 成功
     * data : true
     */

    private boolean success;
    private String message;
    /**
     * Typed as Object because the value varies by request; callers must test its runtime type
     * before casting.
     */
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
