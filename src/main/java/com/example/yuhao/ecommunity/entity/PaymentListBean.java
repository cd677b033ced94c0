/*
 * Holds a response listing a house's bills, each with an id, an expense name, a double amount and
 * a start and end time.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Bills of a house.
 */
public class PaymentListBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"p1001","expenseName":"物业费","money":360,"startTime":1569888000000,"endTime":1577808000000}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id : p1001
         * expenseName : 物业费
         * money : 360
         * startTime : 1569888000000
         * endTime : 1577808000000
         */

        private String id;
        private String expenseName;
        /**
         * A primitive double defaults to 0 when the key is absent, so a missing amount reads as 0
         * rather than null.
         */
        private double money;
        /**
         * Thirteen-digit times exceed the int limit of 2147483647, so both times are longs.
         */
        private long startTime;
        private long endTime;

        public String getId() {
            return id;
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
    }
}
