/*
 * Holds the answer for visitor records: the success and message envelope, a static time formatter,
 * and a DataBean for one visitor with name, phone, status text and unlock time kept as a long.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Visitor passes and whether they were used.
 */
public class VisitorRecordBean {

    /**
     * success : true
     * message : 成功
     */

    private boolean success;
    private String message;

    /**
     * Same format as UnlockHistoryAddressBean.stampToDate.
     */
    public static String stampToDate(String s) {
        // Only forwards the string, so changing the pattern in UnlockHistoryAddressBean changes
        // these records too.
        return UnlockHistoryAddressBean.stampToDate(s);
    }

    public static class DataBean {
        /**
         * visitorName : 王五
         * visitorPhone : 13800000005
         * status : 已开锁
         * unlockTime : 1569900000000
         */

        private String visitorName;
        private String visitorPhone;
        private String status;
        /**
         * stampToDate takes a String, so convert this value first, e.g.
         * String.valueOf(getUnlockTime()).
         */
        private long unlockTime;

        public String getVisitorName() {
            return visitorName;
        }

        public String getVisitorPhone() {
            return visitorPhone;
        }

        public String getStatus() {
            return status;
        }

        public long getUnlockTime() {
            return unlockTime;
        }
    }
}
