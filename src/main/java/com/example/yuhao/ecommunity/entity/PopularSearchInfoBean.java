/*
 * Holds a response listing popular mall searches, each entry wrapping one search text.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Popular mall searches.
 */
public class PopularSearchInfoBean {

    /**
     * success : true
     * message : 成功
     * data : [{"searchMessage":"大米"}]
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
         * searchMessage : 大米
         */

        private String searchMessage;

        /**
         * Each DataBean holds only this text, so showing the list means mapping every entry to
         * getSearchMessage. The list order is kept as sent.
         */
        public String getSearchMessage() {
            return searchMessage;
        }
    }
}
