/*
 * Holds the parsed lessons of one day: the success envelope wraps a list of DataBean. Each lesson
 * has an id, a name, a teacher, a classroom, begin and end times as longs, and a booked flag.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Lessons of one day; ordered says whether the user has booked one.
 */
public class WholeDayLessonsBean {

    /**
     * success : true
     * message : 成功
     * data : [{"lessonId":"ls1","name":"瑜伽","teacher":"王老师","classroom":"活动室201","beginTime":1569900000000,"endTime":1569903600000,"ordered":false}]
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
         * lessonId : ls1
         * name : 瑜伽
         * teacher : 王老师
         * classroom : 活动室201
         * beginTime : 1569900000000
         * endTime : 1569903600000
         * ordered : false
         */

        private String lessonId;
        private String name;
        private String teacher;
        private String classroom;
        /**
         * Begin and end are raw longs; in the sample they differ by 3600000, which is one hour in
         * milliseconds.
         */
        private long beginTime;
        private long endTime;
        /**
         * A primitive, so it stays false when the answer leaves the key out.
         */
        private boolean ordered;

        public String getLessonId() {
            return lessonId;
        }

        public String getName() {
            return name;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getClassroom() {
            return classroom;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public boolean isOrdered() {
            return ordered;
        }
    }
}
