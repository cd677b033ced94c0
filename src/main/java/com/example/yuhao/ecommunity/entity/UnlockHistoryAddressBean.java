/*
 * Reply for unlock records whose entries are DataBean objects, plus a static helper that turns a
 * text timestamp into a string precise to the minute.
 */
package com.example.yuhao.ecommunity.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Door unlock records of a visitor pass.
 */
public class UnlockHistoryAddressBean {

    /**
     * success : true
     * message : 成功
     */

    private boolean success;
    private String message;

    /**
     * Formats epoch milliseconds given as text, e.g. "1569900000000" becomes "2019-10-01 11:20".
     */
    public static String stampToDate(String s) {
        // Each call makes a new SimpleDateFormat, since instances are not thread-safe. The output
        // uses the default time zone, and Long.parseLong throws NumberFormatException on null or
        // non-digit text.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(s)));
    }

    public static class DataBean {
        /**
         * visitorName : 王五
         * visitorPhone : 13800000005
         * deviceName : 东门
         * unlockTime : 1569900000000
         */

        private String visitorName;
        private String visitorPhone;
        private String deviceName;
        /**
         * Epoch milliseconds; pass String.valueOf(getUnlockTime()) to stampToDate to format it.
         */
        private long unlockTime;

        public String getVisitorName() {
            return visitorName;
        }

        public String getVisitorPhone() {
            return visitorPhone;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public long getUnlockTime() {
            return unlockTime;
        }
    }
}
