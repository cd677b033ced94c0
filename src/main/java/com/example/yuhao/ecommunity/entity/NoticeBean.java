/*
 * Holds a response listing community notices, each with an id, a title and a date.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Notices of a community.
 */
public class NoticeBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"n1001","title":"停水通知","date":1569900000000}]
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
         * id : n1001
         * title : 停水通知
         * date : 1569900000000
         */

        private String id;
        private String title;
        /**
         * date is a boxed Long, so a notice sent without it yields null, and unboxing that null to
         * long throws NullPointerException. Its thirteen digits need more than an int.
         */
        private Long date;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Long getDate() {
            return date;
        }
    }
}
