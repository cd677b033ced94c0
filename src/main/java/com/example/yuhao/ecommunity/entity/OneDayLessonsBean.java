/*
 * Groups lessons from MyLessonsBean for one calendar day, with the day's month, day of month and
 * weekday. It is filled through its setters rather than read from a response.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's lessons on one day; week follows Calendar.DAY_OF_WEEK.
 */
public class OneDayLessonsBean {

    private List<MyLessonsBean.DataBean> data;
    private int month;
    private int day;
    /**
     * With Calendar.DAY_OF_WEEK, Sunday is 1 and Saturday is 7.
     */
    private int week;

    public List<MyLessonsBean.DataBean> getData() {
        return data;
    }

    public void setData(List<MyLessonsBean.DataBean> data) {
        this.data = data;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
