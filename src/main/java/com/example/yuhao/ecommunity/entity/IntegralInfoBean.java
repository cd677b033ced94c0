/*
 * Holds the caller's balance for a single points type: total, available and frozen amounts, a
 * count due to expire with its epoch millisecond expiry time, and a background image address.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * The user's balance of one points type.
 */
public class IntegralInfoBean {

    /**
     * success : true
     * message : 成功
     * data : {"pointType":"社区积分","total":500,"available":400,"frozen":100,"overdueNum":50,"overdueTime":1577808000000,"backgroundImg":"http://127.0.0.1/img/points.png"}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * pointType : 社区积分
         * total : 500
         * available : 400
         * frozen : 100
         * overdueNum : 50
         * overdueTime : 1577808000000
         * backgroundImg : http://127.0.0.1/img/points.png
         */

        private String pointType;
        /**
         * In the sample, total 500 equals available 400 plus frozen 100; the class itself keeps
         * the three values as received and does not check that sum.
         */
        private int total;
        private int available;
        private int frozen;
        private int overdueNum;
        /**
         * Pairs with overdueNum: the sample's 50 points expire at this epoch millisecond time.
         */
        private long overdueTime;
        private String backgroundImg;

        public String getPointType() {
            return pointType;
        }

        public int getTotal() {
            return total;
        }

        public int getAvailable() {
            return available;
        }

        public int getFrozen() {
            return frozen;
        }

        public int getOverdueNum() {
            return overdueNum;
        }

        public long getOverdueTime() {
            return overdueTime;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }
    }
}
