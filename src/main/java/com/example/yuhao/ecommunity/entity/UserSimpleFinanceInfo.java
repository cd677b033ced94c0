/*
 * Holds a response made of a status message, a success flag and one data object of six amounts:
 * balance, income and pay, each for points and for finance. The amounts are doubles, so fractional
 * values are kept as stored. When no data object was set, getData returns null. An amount that was
 * never set reads as 0.0.
 */
package com.example.yuhao.ecommunity.entity;

/**
 *  用来存放简易财务信息的实体类
 */
public class UserSimpleFinanceInfo {

    /**
     * message : Success
     * success : true
     * data : {"pointsBalance":0,"pointsIncome":0,"pointsPay":0,"financeBalance":0,"financeIncome":0,"financePay":0}
     */

    private String message;
    /**
     * Starts as false, so an unset flag cannot be told apart from a reported failure.
     */
    private boolean success;
    /**
     * Null until set. Calling getData().getPointsBalance() without a null check throws a
     * NullPointerException when the response carried no data object.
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

    /**
     * Six independent amounts. No code here derives a balance from income and pay, so each getter
     * returns exactly the value that was set, and an unset one returns 0.0.
     */
    public static class DataBean {
        /**
         * pointsBalance : 0
         * pointsIncome : 0
         * pointsPay : 0
         * financeBalance : 0
         * financeIncome : 0
         * financePay : 0
         */

        private double pointsBalance;
        private double pointsIncome;
        private double pointsPay;
        private double financeBalance;
        private double financeIncome;
        private double financePay;

        public double getFinanceBalance() {
            return financeBalance;
        }

        public void setFinanceBalance(double financeBalance) {
            this.financeBalance = financeBalance;
        }

        public double getFinanceIncome() {
            return financeIncome;
        }

        public void setFinanceIncome(double financeIncome) {
            this.financeIncome = financeIncome;
        }

        public double getFinancePay() {
            return financePay;
        }

        public void setFinancePay(double financePay) {
            this.financePay = financePay;
        }

        public double getPointsBalance() {
            return pointsBalance;
        }

        public void setPointsBalance(double pointsBalance) {
            this.pointsBalance = pointsBalance;
        }

        public double getPointsIncome() {
            return pointsIncome;
        }

        public void setPointsIncome(double pointsIncome) {
            this.pointsIncome = pointsIncome;
        }

        public double getPointsPay() {
            return pointsPay;
        }

        public void setPointsPay(double pointsPay) {
            this.pointsPay = pointsPay;
        }
    }
}
