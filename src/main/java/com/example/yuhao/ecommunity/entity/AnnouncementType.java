/*
 * Holds the category list from the reply. Each entry's id names the category, and its name is
 * shown as a tab title.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Information categories, one tab each (app/announcement/getAnnouncementType).
 */
public class AnnouncementType {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"t1","name":"便民信息"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One category, read-only.
     */
    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
