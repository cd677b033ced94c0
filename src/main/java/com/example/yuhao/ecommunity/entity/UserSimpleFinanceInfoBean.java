/*
 * Holds the same shape as UserSimpleFinanceInfo: a message, a success flag, and a data object with
 * balance, income and pay for points and for finance. Here the six amounts are ints, so a
 * fractional amount cannot be stored. Code that copies values from the double form must convert
 * them, and a cast from double truncates, so 12.75 becomes 12.
 */
package com.example.yuhao.ecommunity.entity;

public class UserSimpleFinanceInfoBean {

    /**
     * message : Success
     * success : true
     * data : {"pointsBalance":0,"pointsIncome":0,"pointsPay":0,"financeBalance":0,"financeIncome":0,"financePay":0}
     */

    private String message;
    /**
     * Starts as false, so an unset flag and a reported failure look the same.
     */
    private boolean success;
    /**
     * Null until set, so reading any amount needs a null check on getData() first.
     */
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * pointsBalance : 0
         * pointsIncome : 0
         * pointsPay : 0
         * financeBalance : 0
         * financeIncome : 0
         * financePay : 0
         */

        private int pointsBalance;
        /**
         * Each amount defaults to 0, so an unset amount and a real zero look the same. Values are
         * capped at Integer.MAX_VALUE, and adding large amounts as ints can overflow and wrap
         * negative.
         */
        private int pointsIncome;
        private int pointsPay;
        private int financeBalance;
        private int financeIncome;
        private int financePay;

        public int getFinanceBalance() {
            return financeBalance;
        }

        public void setFinanceBalance(int financeBalance) {
            this.financeBalance = financeBalance;
        }

        public int getFinanceIncome() {
            return financeIncome;
        }

        public void setFinanceIncome(int financeIncome) {
            this.financeIncome = financeIncome;
        }

        public int getFinancePay() {
            return financePay;
        }

        public void setFinancePay(int financePay) {
            this.financePay = financePay;
        }

        public int getPointsBalance() {
            return pointsBalance;
        }

        public void setPointsBalance(int pointsBalance) {
            this.pointsBalance = pointsBalance;
        }

        public int getPointsIncome() {
            return pointsIncome;
        }

        public void setPointsIncome(int pointsIncome) {
            this.pointsIncome = pointsIncome;
        }

        public int getPointsPay() {
            return pointsPay;
        }

        public void setPointsPay(int pointsPay) {
            this.pointsPay = pointsPay;
        }
    }
}
