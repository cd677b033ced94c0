/*
 * Wraps the share content in a DataBean of four strings, reached through getData(). The reply's
 * message has no getter, so only the flag and the data can be read.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * What a share of the app or a visitor pass shows: title, text, picture and link.
 */
public class ShareLoadBean {

    /**
     * success : true
     * message : 成功
     * data : {"title":"邀请您使用社区App","content":"物业缴费、报修、社区商城一站搞定","imageUrl":"http://127.0.0.1/img/share.png","downloadUrl":"http://127.0.0.1/download"}
     */

    private boolean success;
    private String message;
    /**
     * Null when the reply carries no data, so check it before reading the title or the links.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * title : 邀请您使用社区App
         * content : 物业缴费、报修、社区商城一站搞定
         * imageUrl : http://127.0.0.1/img/share.png
         * downloadUrl : http://127.0.0.1/download
         */

        private String title;
        private String content;
        /**
         * Both addresses are used as given; nothing checks that they are well-formed.
         */
        private String imageUrl;
        private String downloadUrl;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
