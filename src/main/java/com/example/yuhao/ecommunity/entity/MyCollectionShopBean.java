/*
 * Holds a response listing the shops the user collected, each with a name, logo picture, address,
 * phone and star level.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Shops the user has collected.
 */
public class MyCollectionShopBean {

    /**
     * success : true
     * message : 成功
     * data : [{"name":"便民超市","logoPic":"http://127.0.0.1/img/shop.png","address":"幸福小区1号楼底商","phone":"024-66666666","starLevel":4.5}]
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
         * name : 便民超市
         * logoPic : http://127.0.0.1/img/shop.png
         * address : 幸福小区1号楼底商
         * phone : 024-66666666
         * starLevel : 4.5
         */

        private String name;
        private String logoPic;
        private String address;
        /**
         * phone is a String, which keeps the dashes and leading zeros that a number type would
         * drop.
         */
        private String phone;
        /**
         * starLevel is a double so that half steps such as 4.5 survive; an int would cut 4.5 to 4.
         */
        private double starLevel;

        public String getName() {
            return name;
        }

        public String getLogoPic() {
            return logoPic;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public double getStarLevel() {
            return starLevel;
        }
    }
}
