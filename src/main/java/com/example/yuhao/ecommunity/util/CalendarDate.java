/*
 * A year-month-day value with a 1-based month, converted to java.util.Calendar for month
 * arithmetic and month lengths.
 */
package com.example.yuhao.ecommunity.util;

import java.util.Calendar;

/**
 * 日历上的一天；month 从 1 开始（1-12）
 */
public class CalendarDate {

    public int year;
    public int month;
    public int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The same day delta months later (earlier if negative), across years; the day is cut to the
     * month's last day if needed.
     */
    public CalendarDate monthOffSet(int delta) {
        Calendar calendar = toCalendar();
        calendar.add(Calendar.MONTH, delta);
        // Calendar.add clamps the day: January 31 moved by 1 gives February 28 or 29, and month 12
        // moved by 1 gives month 1 of the next year.
        return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time, so the calendar is at midnight with zero milliseconds.
        calendar.clear();
        // Calendar months are 0-based, hence month - 1.
        calendar.set(year, month - 1, day);
        return calendar;
    }

    /**
     * Calendar.getActualMaximum of field in that month, e.g. its number of days for
     * Calendar.DAY_OF_MONTH.
     */
    public static int getActualMaximum(int year, int month, int field) {
        return new CalendarDate(year, month, 1).toCalendar().getActualMaximum(field);
    }
}
