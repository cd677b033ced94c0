/*
 * Carries one page of a category's convenience entries; each DataBean adds a time to the id, title
 * and picture address that ConvenienceInfoBean also carries.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * One page of convenience information of a category
 * (app/announcement/selectConvenientInformationNew).
 */
public class ConvenientInformationBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"i1","title":"开锁服务","pictureUrl":"https://img.community.example/i1.jpg","time":1559318400000}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String pictureUrl;
        /**
         * Stays 0 when the key is missing, so a zero time means no value was sent.
         */
        private long time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public long getTime() {
            return time;
        }
    }
}
