/*
 * Holds the reply describing the user's next booked activity; only the nested DataBean is
 * reachable, and Gson fills every field by name from the JSON keys.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * The user's next booked activity (/fanghh/newActivity/getMostRecentActivity).
 */
public class GetLastestActivityBean {

    /**
     * success : true
     * message : 成功
     * data : {"arrangementId":"ar1","title":"端午包粽子","date":"1559318400000","dayOfWeek":"周六","timeDescribe":"下午"}
     */

    private boolean success;
    private String message;
    /**
     * Null when the reply carries no data object, so callers check it before reading the activity.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String arrangementId;
        private String title;
        /**
         * Epoch milliseconds as text.
         */
        private String date;
        private String dayOfWeek;
        private String timeDescribe;

        public String getArrangementId() {
            return arrangementId;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Parse the text with Long.parseLong before building a date from it; it is not formatted
         * for display.
         */
        public String getDate() {
            return date;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public String getTimeDescribe() {
            return timeDescribe;
        }
    }
}
