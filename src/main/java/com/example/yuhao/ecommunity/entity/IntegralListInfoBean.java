/*
 * Lists every points type the caller holds, one entry per type, with its description, available
 * and frozen amounts, a count due to expire, its expiry time and two image addresses for the
 * type's card. Unlike the single-type balance in IntegralInfoBean, entries here carry no total
 * field, and success and message sit beside the list for the caller to check first.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's points types, each with its balance.
 */
public class IntegralListInfoBean {

    /**
     * success : true
     * message : 成功
     * data : [{"pointType":"社区积分","description":"可在社区商城使用","available":400,"frozen":100,"overdueNum":50,"overdueTime":1577808000000,"backgroundImg":"http://127.0.0.1/img/points_bg.png","foregroundImg":"http://127.0.0.1/img/points_fg.png"}]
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
         * pointType : 社区积分
         * description : 可在社区商城使用
         * available : 400
         * frozen : 100
         * overdueNum : 50
         * overdueTime : 1577808000000
         * backgroundImg : http://127.0.0.1/img/points_bg.png
         * foregroundImg : http://127.0.0.1/img/points_fg.png
         */

        private String pointType;
        private String description;
        private int available;
        private int frozen;
        private int overdueNum;
        /**
         * Epoch milliseconds at which the overdueNum points expire, as in IntegralInfoBean.
         */
        private long overdueTime;
        /**
         * Background and foreground image addresses are separate fields; either is null when the
         * response omits it.
         */
        private String backgroundImg;
        private String foregroundImg;

        public String getPointType() {
            return pointType;
        }

        public String getDescription() {
            return description;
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

        public String getForegroundImg() {
            return foregroundImg;
        }
    }
}
