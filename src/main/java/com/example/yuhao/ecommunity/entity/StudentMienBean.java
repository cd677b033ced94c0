/*
 * Lists activity photo groups. Each DataBean holds the lesson and place names, an update time, the
 * names of users who liked it and a list of photo holders. Each photo address sits one level down
 * in PhotoUrlBean, so the first one is read as getPhotoUrl().get(0).getPhotoUrl().
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Photos of lesson activities, with the users who liked them; updateTime is in seconds.
 */
public class StudentMienBean {

    /**
     * success : true
     * message : 成功
     * data : [{"lessonName":"瑜伽","regionName":"活动中心","updateTime":1569900000,"favUserName":["张三"],"photoUrl":[{"photoUrl":"http://127.0.0.1/img/yoga1.png"}]}]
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
         * lessonName : 瑜伽
         * regionName : 活动中心
         * updateTime : 1569900000
         * favUserName : ["张三"]
         * photoUrl : [{...}]
         */

        private String lessonName;
        private String regionName;
        /**
         * The sample has ten digits, so 1569900000 must be multiplied by 1000 to give the
         * 1569900000000 that new Date(long) expects.
         */
        private long updateTime;
        /**
         * Names only, not ids; there is no separate count field, so a like count comes from this
         * list's size, and the list may be null.
         */
        private List<String> favUserName;
        private List<PhotoUrlBean> photoUrl;

        public String getLessonName() {
            return lessonName;
        }

        public String getRegionName() {
            return regionName;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public List<String> getFavUserName() {
            return favUserName;
        }

        public List<PhotoUrlBean> getPhotoUrl() {
            return photoUrl;
        }

        public static class PhotoUrlBean {
            /**
             * photoUrl : http://127.0.0.1/img/yoga1.png
             */

            private String photoUrl;

            public String getPhotoUrl() {
                return photoUrl;
            }
        }
    }
}
