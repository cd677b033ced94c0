/*
 * Holds the answer to a withdrawal request; data is an untyped Object, so a reader must check for
 * null and cast to whatever the parser produced, such as a number for the sample 100.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Answer to a withdrawal; data is present when it went through.
 */
public class WithdrawResultBean {

    /**
     * success : true
     * message : 成功
     * data : 100
     */

    private boolean success;
    private String message;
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
