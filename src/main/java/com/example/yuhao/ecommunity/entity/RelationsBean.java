/*
 * Holds a response listing the relations a relative may choose, each with an id and a display
 * name; only data has a getter.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Relations a relative can have to an elderly user.
 */
public class RelationsBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"1","name":"子女"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id : 1
         * name : 子女
         */

        private String id;
        private String name;

        /**
         * The id is a String even when it is numeric, so compare it with equals.
         */
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
