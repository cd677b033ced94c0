/*
 * Holds a landlord's booked income grouped by month: each group has a total amount and a list of
 * entries naming the house, the epoch millisecond time and the entry amount.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * A landlord's booked income, grouped by month.
 */
public class LandlordHasBeenBookedBean {

    /**
     * success : true
     * message : 成功
     * data : [{"amount":1200,"list":[{"houseName":"1号楼1单元101","time":1569888000000,"amount":600}]}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * amount : 1200
         * list : [{...}]
         */

        private double amount;
        /**
         * Null when the response omits the list, so check before iterating.
         */
        private List<ListBean> list;

        /**
         * The group total comes from the response as is; it is not computed from the list here.
         */
        public double getAmount() {
            return amount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * houseName : 1号楼1单元101
             * time : 1569888000000
             * amount : 600
             */

            private String houseName;
            /**
             * Epoch milliseconds of the entry; grouping by month is already done in the response,
             * not in this class.
             */
            private long time;
            private double amount;

            public String getHouseName() {
                return houseName;
            }

            public long getTime() {
                return time;
            }

            public double getAmount() {
                return amount;
            }
        }
    }
}
