/*
 * Holds a response listing the user's lessons, each with an order id, name, teacher, classroom, a
 * state label and a begin and end time. Its DataBean is also grouped per day by OneDayLessonsBean.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's booked or past lessons.
 */
public class MyLessonsBean {

    /**
     * success : true
     * message : 成功
     * data : [{"lessonOrderId":"o3001","name":"瑜伽","teacher":"王老师","classroom":"活动室201","state":"已预约","beginTime":1569900000000,"endTime":1569903600000}]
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
         * lessonOrderId : o3001
         * name : 瑜伽
         * teacher : 王老师
         * classroom : 活动室201
         * state : 已预约
         * beginTime : 1569900000000
         * endTime : 1569903600000
         */

        private String lessonOrderId;
        private String name;
        private String teacher;
        private String classroom;
        /**
         * state is a display label sent by the server, not an enum, so comparisons must use equals
         * on the exact text.
         */
        private String state;
        /**
         * Times are thirteen-digit longs. In the sample, end minus begin is 1569903600000 -
         * 1569900000000 = 3600000, the lesson length in the same unit.
         */
        private long beginTime;
        private long endTime;

        public String getLessonOrderId() {
            return lessonOrderId;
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

        public String getState() {
            return state;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
