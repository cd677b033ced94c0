/*
 * Carries one teacher's profile: a success flag, a message and a single DataBean with photo
 * address, name, job name and introduction, plus a nested list of TitlesBean honours. Unlike the
 * lesson page, data here is one object, not a list.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * A teacher's profile (/Ecommunity/app/lesson/queryAppTeacherDetail).
 */
public class CourseMainActivityTeacherInfoBean {

    /**
     * success : true
     * message : 成功
     * data : {"headImageUrl":"https://img.community.example/t1.jpg","name":"王老师","jobName":"太极拳教练","introduction":"从教十年","titles":[{"name":"国家一级教练"}]}
     */

    private boolean success;
    private String message;
    private DataBean data;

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

        private String headImageUrl;
        private String name;
        private String jobName;
        private String introduction;
        /**
         * Null when the reply lacks titles; each TitlesBean wraps just one name string.
         */
        private List<TitlesBean> titles;

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public String getName() {
            return name;
        }

        public String getJobName() {
            return jobName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public List<TitlesBean> getTitles() {
            return titles;
        }

        /**
         * Kept as an object with one name field so it matches the sample's title objects.
         */
        public static class TitlesBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
