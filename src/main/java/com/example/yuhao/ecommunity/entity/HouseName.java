/*
 * Holds the house list for one unit, the third level of the address picker, where each entry pairs
 * a house id with its display name and review status.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Houses of one unit, for the third level of the address picker.
 */
public class HouseName {

    /**
     * success : true
     * message : 成功
     * data : [{"houseId":"h101","houseName":"101","reviewStatus":"待审核"}]
     */

    private boolean success;
    private String message;
    /**
     * Left null when the response carries no data, so check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * houseId : h101
         * houseName : 101
         * reviewStatus : 待审核
         */

        private String houseId;
        private String houseName;
        private String reviewStatus;

        public String getHouseId() {
            return houseId;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getReviewStatus() {
            return reviewStatus;
        }
    }
}
