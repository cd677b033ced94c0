/*
 * Holds one lesson's name and the address of its detail picture, behind the success flag and
 * message.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Detail of a lesson: its name and detail picture.
 */
public class LessonDetailBean {

    /**
     * success : true
     * message : 成功
     * data : {"name":"瑜伽","detailImageUrl":"http://127.0.0.1/img/lesson.png"}
     */

    private boolean success;
    private String message;
    private DataBean data;

    /**
     * Check this before getData; data is null when the response omits it.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * name : 瑜伽
         * detailImageUrl : http://127.0.0.1/img/lesson.png
         */

        private String name;
        /**
         * The lesson's description is carried by this image address alone; there is no text body
         * field.
         */
        private String detailImageUrl;

        public String getName() {
            return name;
        }

        public String getDetailImageUrl() {
            return detailImageUrl;
        }
    }
}
