/*
 * Carries the student style gallery as a success flag, a message and DataBean entries, each tying
 * a photo address to its lesson name, region name and update time.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Student style photos (/Ecommunity/app/lesson/queryStudentStyleList).
 */
public class CourseMainActivityStudentStyleBean {

    /**
     * success : true
     * message : 成功
     * data : [{"photoUrl":"https://img.community.example/s1.jpg","lessonName":"太极拳","regionName":"阳光花园","updateTime":1559318400000}]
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

        private String photoUrl;
        private String lessonName;
        /**
         * The sample fills this with a community name.
         */
        private String regionName;
        /**
         * A long stamp that stays 0 when the key is missing.
         */
        private long updateTime;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getLessonName() {
            return lessonName;
        }

        public String getRegionName() {
            return regionName;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
