/*
 * Carries a community's latest convenience entries as a success flag and a list of DataBean items,
 * each with an id, a title and a picture address.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Latest convenience information of a community (app/announcement/getConvenientInfoWithoutType).
 */
public class ConvenienceInfoBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"i1","title":"开锁服务","pictureUrl":"https://img.community.example/i1.jpg"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Null when the reply has no data key; otherwise the entries keep the reply's order.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String pictureUrl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
