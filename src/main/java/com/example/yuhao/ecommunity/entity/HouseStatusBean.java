/*
 * Lists a host's houses, each with a string id, full display name and rental state label, wrapped
 * with the usual success flag and message.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Houses of a host with their rental state.
 */
public class HouseStatusBean {

    /**
     * success : true
     * message : 成功
     * data : [{"houseId":"h101","houseName":"1号楼1单元101","statusName":"已出租"}]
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
         * houseId : h101
         * houseName : 1号楼1单元101
         * statusName : 已出租
         */

        private String houseId;
        private String houseName;
        /**
         * Only the display label of the rental state is sent, with no separate code, so any check
         * on state has to compare this text.
         */
        private String statusName;

        public String getHouseId() {
            return houseId;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
