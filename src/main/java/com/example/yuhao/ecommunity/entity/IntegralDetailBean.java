/*
 * Lists the points batches of one type, each with an amount and the epoch millisecond time at
 * which it expires.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Points batches of one type with their expiry.
 */
public class IntegralDetailBean {

    /**
     * success : true
     * message : 成功
     * data : [{"total":200,"endTime":1577808000000}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total : 200
         * endTime : 1577808000000
         */

        private double total;
        private long endTime;

        /**
         * A double though the sample shows whole numbers, so 200 prints as 200.0 unless formatted
         * first.
         */
        public double getTotal() {
            return total;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
