/*
 * Holds the lock list as raw Objects with no entry type, so callers can count entries but cannot
 * read their fields without casting.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Door locks of a community; only their number is read.
 */
public class LockListBean {

    /**
     * success : true
     * message : 成功
     * data : [{"lockId":"l1"}]
     */

    private boolean success;
    private String message;
    private List<Object> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Object> getData() {
        return data;
    }
}
