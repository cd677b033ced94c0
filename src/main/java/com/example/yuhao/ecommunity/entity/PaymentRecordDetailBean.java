/*
 * Holds the response for one paid bill: the fields of an unpaid bill plus the time it was billed
 * and the payment method. Only data has a getter, so callers read nothing else through this class.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Detail of one paid bill.
 */
public class PaymentRecordDetailBean {

    /**
     * success : true
     * message : 成功
     * data : [{"billNum":"B20191001","communityName":"幸福小区","constructionName":"1号楼","unitName":"1单元","houseNum":"101","houseOwner":"张三","expenseName":"物业费","money":360,"startTime":1569888000000,"endTime":1577808000000,"billTime":1569900000000,"paymentUnit":"幸福物业","paymentMethod":"余额"}]
     */

    private boolean success;
    private String message;
    /**
     * data is a list even for a single bill, so a reader takes one element and must allow for a
     * null or empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * billNum : B20191001
         * communityName : 幸福小区
         * constructionName : 1号楼
         * unitName : 1单元
         * houseNum : 101
         * houseOwner : 张三
         * expenseName : 物业费
         * money : 360
         * startTime : 1569888000000
         * endTime : 1577808000000
         * billTime : 1569900000000
         * paymentUnit : 幸福物业
         * paymentMethod : 余额
         */

        private String billNum;
        private String communityName;
        private String constructionName;
        private String unitName;
        private String houseNum;
        private String houseOwner;
        private String expenseName;
        /**
         * money is a primitive double here, so an absent amount reads as 0, unlike the nullable
         * Double in PaymentDetailBean.
         */
        private double money;
        private long startTime;
        private long endTime;
        /**
         * billTime is a thirteen-digit long like the period bounds. In the sample it is 12000000
         * after startTime.
         */
        private long billTime;
        private String paymentUnit;
        /**
         * paymentMethod is a display label kept as a String, shown as sent.
         */
        private String paymentMethod;

        public String getBillNum() {
            return billNum;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getConstructionName() {
            return constructionName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public String getHouseOwner() {
            return houseOwner;
        }

        public String getExpenseName() {
            return expenseName;
        }

        public double getMoney() {
            return money;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getBillTime() {
            return billTime;
        }

        public String getPaymentUnit() {
            return paymentUnit;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }
    }
}
