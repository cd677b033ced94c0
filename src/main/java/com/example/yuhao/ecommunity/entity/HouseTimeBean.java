/*
 * Wraps a list of month timestamps, each an epoch millisecond value, for which one house has
 * income records.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Months (epoch milliseconds) in which a house has income records.
 */
public class HouseTimeBean {

    /**
     * success : true
     * message : 成功
     * data : [1569888000000]
     */

    private boolean success;
    private String message;
    /**
     * Boxed Long values, so an entry can be null.
     */
    private List<Long> data;

    public boolean isSuccess() {
        return success;
    }

    public List<Long> getData() {
        return data;
    }
}
