/*
 * Holds a card's contents as a list of coupon batches, nested one level under data. Each batch
 * gives its name, label and background picture, how many uses remain out of the total, and a
 * validity window in epoch milliseconds with a status text.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The coupons that make up one card of the card package.
 */
public class CardDetailBean {

    /**
     * success : true
     * message : 成功
     * data : {"appCardPackageContentResults":[{"couponsBatchId":"cb1","couponsName":"精致洗车","couponsLabel":"洗车券","backgroundPic":"https://img.community.example/card.png","remainNum":3,"totalNum":5,"startTime":1559318400000,"endTime":1590940800000,"status":"未使用"}]}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * One entry for each coupon batch on the card.
         */
        private List<AppCardPackageContentResultsBean> appCardPackageContentResults;

        public List<AppCardPackageContentResultsBean> getAppCardPackageContentResults() {
            return appCardPackageContentResults;
        }

        public static class AppCardPackageContentResultsBean {

            /**
             * Identifies the batch, cb1 in the sample, apart from the label and name that are
             * shown.
             */
            private String couponsBatchId;
            private String couponsName;
            private String couponsLabel;
            private String backgroundPic;
            /**
             * remainNum counts unused coupons: 3 of 5 in the sample means 2 have been used.
             */
            private int remainNum;
            private int totalNum;
            /**
             * The sample window is 1590940800000 − 1559318400000 = 31622400000 ms, which is 366
             * days.
             */
            private long startTime;
            private long endTime;
            /**
             * "已过期" marks an expired coupon.
             */
            private String status;

            public String getCouponsBatchId() {
                return couponsBatchId;
            }

            public String getCouponsName() {
                return couponsName;
            }

            public String getCouponsLabel() {
                return couponsLabel;
            }

            public String getBackgroundPic() {
                return backgroundPic;
            }

            public int getRemainNum() {
                return remainNum;
            }

            public int getTotalNum() {
                return totalNum;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
