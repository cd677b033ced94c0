/*
 * Holds a response with a single income account object, not a list: the balance, the amount
 * already booked and the amount not yet booked.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * A host's income account: balance, booked and not yet booked amounts.
 */
public class MyInputMoneyBean {

    /**
     * success : true
     * message : 成功
     * data : {"balance":1800,"hasBeenBooked":1200,"haveNotRecorded":600}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * balance : 1800
         * hasBeenBooked : 1200
         * haveNotRecorded : 600
         */

        private double balance;
        private double hasBeenBooked;
        private double haveNotRecorded;

        public double getBalance() {
            return balance;
        }

        public double getHasBeenBooked() {
            return hasBeenBooked;
        }

        public double getHaveNotRecorded() {
            return haveNotRecorded;
        }
    }
}
