/*
 * Holds one page of withdrawal records: totalPages tells how many pages exist, and data lists the
 * amount, state text and time of each withdrawal.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * One page of the user's withdrawals.
 */
public class WithdrawRecordBean {

    /**
     * success : true
     * message : 成功
     * totalPages : 1
     * data : [{"amount":100,"state":"已到账","withdrawalTime":1569900000000}]
     */

    private boolean success;
    private String message;
    /**
     * 0 when the answer omits it; with the sample value 1, the first page is also the last.
     */
    private int totalPages;
    private List<DataBean> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * amount : 100
         * state : 已到账
         * withdrawalTime : 1569900000000
         */

        private double amount;
        private String state;
        private long withdrawalTime;

        public double getAmount() {
            return amount;
        }

        public String getState() {
            return state;
        }

        public long getWithdrawalTime() {
            return withdrawalTime;
        }
    }
}
