/*
 * Holds the full detail of one lesson booking: order ids, the booker's name, sex and phone, the
 * lesson, teacher, classroom and hotline, a readable state, four times, the two pass counts and a
 * list of tickets. Every field is read-only once the response is read, and all times are long
 * values in epoch milliseconds.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Detail of one lesson booking.
 */
public class LessonCourseDetailBean {

    /**
     * success : true
     * message : 成功
     * data : {"orderId":"o3001","orderSn":"20191001001","userId":"u1001","userName":"张三","sex":true,"phoneNum":"13800000001","lessonName":"瑜伽","teacherName":"王老师","classroom":"活动室201","hotline":"024-88888888","stateName":"已预约","beginTime":1569900000000,"endTime":1569903600000,"createTime":1569800000000,"orderTime":1569800000000,"totalBag":2,"useBagNum":1,"ticketList":[{"ticketName":"课时券","num":1}]}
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
        /**
         * orderId : o3001
         * orderSn : 20191001001
         * userId : u1001
         * userName : 张三
         * sex : true
         * phoneNum : 13800000001
         * lessonName : 瑜伽
         * teacherName : 王老师
         * classroom : 活动室201
         * hotline : 024-88888888
         * stateName : 已预约
         * beginTime : 1569900000000
         * endTime : 1569903600000
         * createTime : 1569800000000
         * orderTime : 1569800000000
         * totalBag : 2
         * useBagNum : 1
         * ticketList : [{...}]
         */

        private String orderId;
        /**
         * Kept a String; the sample 20191001001 exceeds Integer.MAX_VALUE 2147483647, so it would
         * not fit an int.
         */
        private String orderSn;
        private String userId;
        private String userName;
        /**
         * A boolean here, while LessonOrderInfoBean holds sex as an int; this class defines no
         * mapping between the two.
         */
        private boolean sex;
        private String phoneNum;
        private String lessonName;
        private String teacherName;
        private String classroom;
        private String hotline;
        /**
         * Only the display text of the state is sent, with no code field.
         */
        private String stateName;
        /**
         * beginTime and endTime bound the session; in the sample they differ by 3600000 ms, one
         * hour.
         */
        private long beginTime;
        private long endTime;
        private long createTime;
        /**
         * Equal to createTime in the sample, yet kept as a separate field.
         */
        private long orderTime;
        /**
         * No remainder field exists; a screen showing one must subtract, e.g. 2 - 1 = 1 in the
         * sample.
         */
        private int totalBag;
        private int useBagNum;
        /**
         * Null when the response has no ticketList; each entry names a ticket kind and its count.
         */
        private List<TicketListBean> ticketList;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isSex() {
            return sex;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getLessonName() {
            return lessonName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getClassroom() {
            return classroom;
        }

        public String getHotline() {
            return hotline;
        }

        public String getStateName() {
            return stateName;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public int getTotalBag() {
            return totalBag;
        }

        public int getUseBagNum() {
            return useBagNum;
        }

        public List<TicketListBean> getTicketList() {
            return ticketList;
        }

        public static class TicketListBean {
            /**
             * ticketName : 课时券
             * num : 1
             */

            private String ticketName;
            /**
             * Primitive int, so a missing num reads 0.
             */
            private int num;

            public String getTicketName() {
                return ticketName;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
