/*
 * Holds one page of announcement summaries plus the total page count, which tells a paging list
 * when to stop loading.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * One page of a community's announcements (app/announcement/getAppAnnouncementList).
 */
public class AnnouncementListBean {

    /**
     * success : true
     * message : 成功
     * totalPages : 3
     * data : [{"id":"n1","title":"停水通知","content":"6月2日8:00至12:00停水","cover":"https://img.community.example/n1.jpg","date":1559318400000}]
     */

    private boolean success;
    private String message;
    /**
     * Counts pages, not items: 3 in the sample, although this page holds one entry.
     */
    private int totalPages;
    private List<DataBean> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String content;
        /**
         * Empty or null when the announcement has no cover.
         */
        private String cover;
        /**
         * Epoch milliseconds, held in a long.
         */
        private long date;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Test for both null and empty before loading a cover.
         */
        public String getCover() {
            return cover;
        }

        public long getDate() {
            return date;
        }
    }
}
