/*
 * Carries a community's service menu as a success flag and a list of DataBean entries, each
 * holding only an id.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Service menu of a community (/Ecommunity/user/getModelList).
 */
public class CommunityServiceMenuBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"11"}]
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
         * A number as text; 11 to 18 name the service tiles.
         */
        private String id;

        /**
         * Returned as text; parse it before comparing it with numeric tile ids.
         */
        public String getId() {
            return id;
        }
    }
}
