/*
 * Lists the points types as string id and display name pairs behind a success flag.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The points types and their ids.
 */
public class IntegralTypeListBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"pt1","name":"社区积分"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id : pt1
         * name : 社区积分
         */

        private String id;
        private String name;

        /**
         * A String id, unlike the numeric house ids in HousesBean; compare it with equals, not ==.
         */
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
