/*
 * Carries the user's lesson summary: a success flag, a message and a DataBean with portrait, name,
 * level and three counters, plus an optional NextLessonBean describing the next booked lesson with
 * its teacher, classroom and time span.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * The user's lesson summary (/Ecommunity/app/lesson/queryUserRelatedInfo).
 */
public class CourseMainActivityUserRelatedInfoBean {

    /**
     * success : true
     * message : 成功
     * data : {"portrait":"https://img.community.example/u1.jpg","userName":"张三","level":3,"remainBag":2,"upcomingLesson":1,"remainTicket":5,"nextLesson":{"name":"太极拳","teacher":"王老师","classroom":"活动室201","beginTime":1559350800000,"endTime":1559356200000}}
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

        private String portrait;
        private String userName;
        /**
         * All four counters are primitive ints, so missing keys read as 0 rather than null.
         */
        private int level;
        private int remainBag;
        private int upcomingLesson;
        private int remainTicket;
        /**
         * Null when no lesson is booked.
         */
        private NextLessonBean nextLesson;

        public String getPortrait() {
            return portrait;
        }

        public String getUserName() {
            return userName;
        }

        public int getLevel() {
            return level;
        }

        public int getRemainBag() {
            return remainBag;
        }

        public int getUpcomingLesson() {
            return upcomingLesson;
        }

        public int getRemainTicket() {
            return remainTicket;
        }

        /**
         * Callers must null-check this before calling any NextLessonBean getter.
         */
        public NextLessonBean getNextLesson() {
            return nextLesson;
        }

        /**
         * Nested inside DataBean, so its full name is
         * CourseMainActivityUserRelatedInfoBean.DataBean.NextLessonBean.
         */
        public static class NextLessonBean {

            private String name;
            private String teacher;
            private String classroom;
            /**
             * Both times are longs that stay 0 when missing; in the sample, endTime minus
             * beginTime is 5400000, which is 90 minutes if read as milliseconds.
             */
            private long beginTime;
            private long endTime;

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
        }
    }
}
