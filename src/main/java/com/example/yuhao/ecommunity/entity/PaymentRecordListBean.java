/*
 * Holds a response listing the user's paid bills, each with an id, expense name, icon picture,
 * amount and bill time; only data has a getter.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's paid bills.
 */
public class PaymentRecordListBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"p1","expenseName":"物业费","icon":"http://127.0.0.1/img/fee.png","money":360,"billTime":1569900000000}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id : p1
         * expenseName : 物业费
         * icon : http://127.0.0.1/img/fee.png
         * money : 360
         * billTime : 1569900000000
         */

        private String id;
        private String expenseName;
        private String icon;
        /**
         * Amounts are primitive doubles, so an absent value reads as 0. billTime is a long because
         * its thirteen digits exceed an int.
         */
        private double money;
        private long billTime;

        public String getId() {
            return id;
        }

        public String getExpenseName() {
            return expenseName;
        }

        public String getIcon() {
            return icon;
        }

        public double getMoney() {
            return money;
        }

        public long getBillTime() {
            return billTime;
        }
    }
}
