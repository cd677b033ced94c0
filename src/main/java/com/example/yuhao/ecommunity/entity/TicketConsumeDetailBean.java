/*
 * Reply for a single coupon use: a DataBean with the coupon kind, the store's name, address and
 * phone, the order number, the two times, how it was used and a count. Every field is a string
 * except number, and only the flag and the data have getters.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Detail of one use of a coupon.
 */
public class TicketConsumeDetailBean {

    /**
     * success : true
     * message : 成功
     * data : {"couponsTypeName":"优惠券","storeName":"便民超市","storeAddress":"幸福小区1号楼底商","storePhone":"024-66666666","orderNumber":"20191001001","receiveTime":"2019-10-01 10:00","useTime":"2019-10-02 18:30","useType":"线下核销","number":1}
     */

    private boolean success;
    private String message;
    /**
     * Null when data is missing.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * couponsTypeName : 优惠券
         * storeName : 便民超市
         * storeAddress : 幸福小区1号楼底商
         * storePhone : 024-66666666
         * orderNumber : 20191001001
         * receiveTime : 2019-10-01 10:00
         * useTime : 2019-10-02 18:30
         * useType : 线下核销
         * number : 1
         */

        private String couponsTypeName;
        private String storeName;
        private String storeAddress;
        private String storePhone;
        private String orderNumber;
        /**
         * Unlike the millisecond longs in other replies, receiveTime and useTime arrive already
         * formatted, e.g. 2019-10-01 10:00. They are shown without conversion and cannot be
         * compared as numbers.
         */
        private String receiveTime;
        private String useTime;
        private String useType;
        /**
         * An int count that stays 0 when absent; the sample gives 1.
         */
        private int number;

        public String getCouponsTypeName() {
            return couponsTypeName;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public String getStorePhone() {
            return storePhone;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public String getUseTime() {
            return useTime;
        }

        public String getUseType() {
            return useType;
        }

        public int getNumber() {
            return number;
        }
    }
}
