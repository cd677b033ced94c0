/*
 * Carries a paid package order: a success flag, a message and a DataBean with the order id,
 * package name, price, payment method and start date, all kept as display text.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * The paid elderly-care package order
 * (user/app/applying/getDetailedOrderOfPackage).
 */
public class ElderlyCarePaymnetSuccessBean {

    /**
     * success : true
     * message : 成功
     * data : {"orderId":"po1","packageName":"基础套餐","packagePrice":"365元","packagePaymentMethod":"支付宝","startDate":"2019-06-01"}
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

        private String orderId;
        private String packageName;
        /**
         * Unlike the package list's price, this text can carry a unit character, as in the sample,
         * so it is for display, not parsing.
         */
        private String packagePrice;
        private String packagePaymentMethod;
        /**
         * A date string, not a timestamp; parse it if date math is needed.
         */
        private String startDate;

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

        public String getStartDate() {
            return startDate;
        }
    }
}
