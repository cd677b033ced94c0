/*
 * Holds the response for one elderly care order as a single object, not a list. It combines the
 * package bought (name, price, payment method, status and validity dates) with the elderly person
 * it serves (name, sex, paper number, phone and address). Every value is a String, so the class
 * does no parsing and passes the server text through unchanged.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Detail of one elderly care order.
 */
public class MyYanglaoOrderDetailBean {

    /**
     * success : true
     * message : 成功
     * data : {"orderId":"yl1001","packageName":"季度套餐","packagePrice":"1999","packagePaymentMethod":"支付宝","packageStatus":"已绑定","startDate":"2019-10-01","endingDate":"2019-12-31","oldUser":"张大爷","sex":"男","paperNum":"210102194001010011","phoneNum":"13800000003","address":"幸福小区1号楼1单元101"}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * orderId : yl1001
         * packageName : 季度套餐
         * packagePrice : 1999
         * packagePaymentMethod : 支付宝
         * packageStatus : 已绑定
         * startDate : 2019-10-01
         * endingDate : 2019-12-31
         * oldUser : 张大爷
         * sex : 男
         * paperNum : 210102194001010011
         * phoneNum : 13800000003
         * address : 幸福小区1号楼1单元101
         */

        private String orderId;
        private String packageName;
        /**
         * packagePrice is text, like price in MyYanglaoOrderBean, and must be parsed before any
         * arithmetic.
         */
        private String packagePrice;
        private String packagePaymentMethod;
        private String packageStatus;
        /**
         * startDate and endingDate are text. The key is endingDate here but ending in the order
         * list.
         */
        private String startDate;
        private String endingDate;
        private String oldUser;
        private String sex;
        /**
         * paperNum and phoneNum stay Strings so that leading zeros and any non-digit characters
         * survive, and an 18-character value never has to fit a number type.
         */
        private String paperNum;
        private String phoneNum;
        private String address;

        public String getOrderId() {
            return orderId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackagePrice() {
            return packagePrice;
        }

        public String getPackagePaymentMethod() {
            return packagePaymentMethod;
        }

        public String getPackageStatus() {
            return packageStatus;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndingDate() {
            return endingDate;
        }

        public String getOldUser() {
            return oldUser;
        }

        public String getSex() {
            return sex;
        }

        public String getPaperNum() {
            return paperNum;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getAddress() {
            return address;
        }
    }
}
