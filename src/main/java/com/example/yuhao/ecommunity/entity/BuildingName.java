/*
 * Lists a community's buildings as id and name pairs, and also exposes the reply's success flag
 * and message.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Buildings of a community (app/house/selectConstructionList).
 */
public class BuildingName {

    /**
     * success : true
     * message : 成功
     * data : [{"constructionId":"b1","constructionName":"1栋"}]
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

        private String constructionId;
        private String constructionName;

        /**
         * The building's id, b1 in the sample; the name is only a label.
         */
        public String getConstructionId() {
            return constructionId;
        }

        public String getConstructionName() {
            return constructionName;
        }
    }
}
