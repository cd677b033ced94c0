/*
 * Plain mutable pair of ints, day and week, that screen code sets and reads; no range checks are
 * made.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * One day of the schedule date bar; week is Calendar.DAY_OF_WEEK (1 is Sunday).
 */
public class DateBean {

    private int day;
    private int week;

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
