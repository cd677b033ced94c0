/*
 * One shared instance turns epoch-millisecond times into text: the relative form hands over to the
 * plain date once a time is a week old, and both date forms go through DateUtils.formatDate.
 */
package com.example.yuhao.ecommunity.util;

import android.content.Context;

/**
 * Texts for the times shown in lists: relative ("3分钟前") for topics and replies, plain dates
 * elsewhere.
 */
public class TimeUtils {

    /**
     * Millisecond units, the same as System.currentTimeMillis().
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static TimeUtils instance;

    /**
     * The context is not used, so an adapter may pass its context before it is attached.
     */
    public static TimeUtils instance(Context context) {
        if (instance == null) {
            instance = new TimeUtils();
        }
        return instance;
    }

    /**
     * 刚刚 / n分钟前 / n小时前 / n天前 within a week, the date after that.
     */
    public String buildTimeString(long time) {
        long diff = System.currentTimeMillis() - time;
        // A time in the future gives a negative diff and also shows 刚刚.
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            // Example: 90 minutes ago is a diff of 5,400,000, which is under DAY, and 5,400,000 /
            // HOUR is 1, so the text is 1小时前.
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return buildYMDString(time);
    }

    public String buildYMDHMString(long time) {
        return DateUtils.formatDate(time, "yyyy-MM-dd HH:mm");
    }

    public String buildYMDString(long time) {
        return DateUtils.formatDate(time, "yyyy-MM-dd");
    }
}
