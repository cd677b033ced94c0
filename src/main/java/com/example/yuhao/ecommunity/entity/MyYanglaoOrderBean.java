/*
 * Holds a response listing the user's elderly care orders, each with an id, a status label, a
 * price and a start and end date, all kept as strings.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's elderly care orders.
 */
public class MyYanglaoOrderBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"yl1001","statusName":"已支付","price":"1999","beginning":"2019-10-01","ending":"2019-12-31"}]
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
         * id : yl1001
         * statusName : 已支付
         * price : 1999
         * beginning : 2019-10-01
         * ending : 2019-12-31
         */

        private String id;
        private String statusName;
        /**
         * price stays a String such as 1999, so any arithmetic must parse it first.
         * Double.parseDouble throws NumberFormatException on text that is not a number.
         */
        private String price;
        /**
         * In the sample these are yyyy-MM-dd text, and in that form string order matches date
         * order.
         */
        private String beginning;
        private String ending;

        public String getId() {
            return id;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getPrice() {
            return price;
        }

        public String getBeginning() {
            return beginning;
        }

        public String getEnding() {
            return ending;
        }
    }
}
