/*
 * Formats timestamps and dates with SimpleDateFormat and extracts the year and month through
 * Calendar.
 */
package com.example.yuhao.ecommunity.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device's time zone.
 */
public class DateUtils {

    /**
     * @param time    毫秒时间戳
     * @param pattern 例如 "yyyy-MM-dd HH:mm"
     */
    public static String formatDate(long time, String pattern) {
        return dateToString(new Date(time), pattern);
    }

    public static String dateToString(Date date, String pattern) {
        // A new formatter is made per call, since SimpleDateFormat must not be shared across
        // threads; Locale.CHINA sets the language of month and weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static int getYear(Date date) {
        // Calendar.getInstance uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 月份从 1 开始（1-12）
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 今天的日期，例如 20190315
     */
    public static String getCurrentYYYYMMdd() {
        return formatDate(System.currentTimeMillis(), "yyyyMMdd");
    }
}
