/*
 * Carries one page of hot lessons: a success flag, a message, the total page count and DataBean
 * entries that each join a lesson's name, introduction and icon with its teacher's id, name and
 * photo. totalPages lets a pager tell when the last page has been loaded.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * One page of hot lessons (/Ecommunity/app/lesson/queryLessonPage).
 */
public class CourseMainActivityHotLessonBean {

    /**
     * success : true
     * message : 成功
     * totalPages : 2
     * data : [{"id":"l1","lessonName":"太极拳","introduction":"零基础入门","iconImageUrl":"https://img.community.example/l1.jpg","teacherId":"t1","teacherName":"王老师","teacherPhotoUrl":"https://img.community.example/t1.jpg"}]
     */

    private boolean success;
    private String message;
    /**
     * Counts pages, not lessons, and reads 0 when the key is missing.
     */
    private int totalPages;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String lessonName;
        private String introduction;
        private String iconImageUrl;
        /**
         * Teacher data is flattened into each lesson, so this teacher id is what links a lesson to
         * its teacher's own profile.
         */
        private String teacherId;
        private String teacherName;
        private String teacherPhotoUrl;

        public String getId() {
            return id;
        }

        public String getLessonName() {
            return lessonName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getIconImageUrl() {
            return iconImageUrl;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherPhotoUrl() {
            return teacherPhotoUrl;
        }
    }
}
