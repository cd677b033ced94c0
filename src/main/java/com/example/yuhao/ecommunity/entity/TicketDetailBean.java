/*
 * Describes one coupon through a DataBean: names and codes, status text, the operation flag, the
 * usage text, discount fields, a validity window and the stores that accept it. Only getData() is
 * exposed on the outer object, so the success flag and the message cannot be read from it. Every
 * field is read-only and set by key name.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Detail of one coupon; operation says whether it can be used from here.
 */
public class TicketDetailBean {

    /**
     * success : true
     * message : 成功
     * data : {"id":"cp1001","consumeId":"cs1001","name":"满50减10","couponsTypeName":"优惠券","couponsCode":"8866001","status":"未使用","operation":true,"useCondition":"满50元可用","particulars":"限本社区商户使用","discountType":"面值","discountPrice":"10","discountPercent":"8.5","discountUnit":"元","startTime":1569888000000,"endTime":1577808000000,"useStore":["便民超市"]}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id : cp1001
         * consumeId : cs1001
         * name : 满50减10
         * couponsTypeName : 优惠券
         * couponsCode : 8866001
         * status : 未使用
         * operation : true
         * useCondition : 满50元可用
         * particulars : 限本社区商户使用
         * discountType : 面值
         * discountPrice : 10
         * discountPercent : 8.5
         * discountUnit : 元
         * startTime : 1569888000000
         * endTime : 1577808000000
         * useStore : ["便民超市"]
         */

        private String id;
        private String consumeId;
        private String name;
        private String couponsTypeName;
        private String couponsCode;
        private String status;
        /**
         * A primitive boolean, so a missing key reads as false.
         */
        private boolean operation;
        private String useCondition;
        private String particulars;
        private String discountType;
        /**
         * Both discount values are strings, such as 10 and 8.5, so arithmetic needs parsing, e.g.
         * new BigDecimal(discountPrice), which throws NumberFormatException on empty or
         * non-numeric text.
         */
        private String discountPrice;
        private String discountPercent;
        private String discountUnit;
        /**
         * startTime and endTime are epoch milliseconds; the sample window runs from 1569888000000
         * to 1577808000000, a span of 7920000000 ms, or about 91.67 days.
         */
        private long startTime;
        private long endTime;
        /**
         * Store names only, not ids; null when the key is absent.
         */
        private List<String> useStore;

        public String getId() {
            return id;
        }

        public String getConsumeId() {
            return consumeId;
        }

        public String getName() {
            return name;
        }

        public String getCouponsTypeName() {
            return couponsTypeName;
        }

        public String getCouponsCode() {
            return couponsCode;
        }

        public String getStatus() {
            return status;
        }

        public boolean isOperation() {
            return operation;
        }

        public String getUseCondition() {
            return useCondition;
        }

        public String getParticulars() {
            return particulars;
        }

        public String getDiscountType() {
            return discountType;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getDiscountPercent() {
            return discountPercent;
        }

        public String getDiscountUnit() {
            return discountUnit;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<String> getUseStore() {
            return useStore;
        }
    }
}
