/*
 * Holds a lesson ticket response: a success flag, a message and a list of tickets, each with a
 * name, a building and a validity range.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's lesson tickets; dates are yyyyMMdd numbers.
 */
public class MyClassTicketBean {

    /**
     * success : true
     * message : 成功
     * data : [{"name":"课时券","buildingName":"活动中心","beginTime":20191001,"endTime":20191231}]
     */

    private boolean success;
    private String message;
    private List<DataDTO> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * name : 课时券
         * buildingName : 活动中心
         * beginTime : 20191001
         * endTime : 20191231
         */

        private String name;
        private String buildingName;
        /**
         * An eight-digit yyyyMMdd value fits easily in an int. A value v splits as v / 10000 for
         * the year, v / 100 % 100 for the month and v % 100 for the day.
         */
        private int beginTime;
        private int endTime;

        public String getName() {
            return name;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public int getBeginTime() {
            return beginTime;
        }

        public int getEndTime() {
            return endTime;
        }
    }
}
