/*
 * Holds one record of a coupon use: the coupon's label and name, the store where it was used with
 * its address and phone, when and how it was used, and the order it was applied to.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Where and how one coupon of a card was used (app/cardPackage/getConsumeDetail). The
 * amounts are in yuan.
 */
public class CardConsumeDetailBean {

    /**
     * success : true
     * message : 成功
     * data : {"labelName":"洗车券","name":"精致洗车","useStoreName":"阳光洗车店","orderNo":"o1","useTime":"2019-06-01 10:00","useType":"到店使用","orderNum":30.0,"deductionNum":20.0,"storeAddress":"阳光花园南门","storeTel":"02088886666"}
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

        private String labelName;
        private String name;
        private String useStoreName;
        /**
         * Empty when the coupon was used without an order.
         */
        private String orderNo;
        /**
         * A time given as ready-made text, not as epoch milliseconds like the card times.
         */
        private String useTime;
        private String useType;
        /**
         * A difference such as 30.0 − 20.0 = 10.0 is exact, but a double can't hold most decimal
         * cents exactly, so round when formatting.
         */
        private double orderNum;
        private double deductionNum;
        private String storeAddress;
        /**
         * A phone number kept as text, so any leading zero survives.
         */
        private String storeTel;

        public String getLabelName() {
            return labelName;
        }

        public String getName() {
            return name;
        }

        public String getUseStoreName() {
            return useStoreName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getUseTime() {
            return useTime;
        }

        public String getUseType() {
            return useType;
        }

        public double getOrderNum() {
            return orderNum;
        }

        public double getDeductionNum() {
            return deductionNum;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public String getStoreTel() {
            return storeTel;
        }
    }
}
