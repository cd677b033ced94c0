/*
 * Holds the landlord's houses as numeric id and display name pairs, behind a success flag.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * A landlord's houses.
 */
public class HousesBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":101,"houseName":"1号楼1单元101"}]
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
         * id : 101
         * houseName : 1号楼1单元101
         */

        private int id;
        private String houseName;

        /**
         * An int here, unlike the string house ids in HouseName and HouseStatusBean; convert
         * before mixing them.
         */
        public int getId() {
            return id;
        }

        public String getHouseName() {
            return houseName;
        }
    }
}
