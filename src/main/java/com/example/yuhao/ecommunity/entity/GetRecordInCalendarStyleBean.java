/*
 * Holds one month of clock-in records, one DataBean per day, as Gson fills them; the screen then
 * adds padding days of its own through the setters. Gson builds each DataBean through its
 * no-argument constructor, so isThisMoth starts true for every day from the JSON unless the reply
 * sends that key.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Clock-in records of one month, one entry per day
 * (user/app/clockingInRecord/getRecordInCalendarStyle).
 */
public class GetRecordInCalendarStyleBean {

    /**
     * success : true
     * message : 成功
     * data : [{"year":"2019","month":"6","day":"1","status":"0"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The screen adds padding days of the months around with status "x".
     */
    public static class DataBean {

        /**
         * Year, month and day arrive as text, so parse them before date arithmetic or numeric
         * comparison.
         */
        private String year;
        private String month;
        private String day;
        /**
         * "0" clocked in, "1" or "3" a problem, "2" no record.
         */
        private String status;
        /**
         * False for a padding day of another month.
         */
        public boolean isThisMoth = true;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
