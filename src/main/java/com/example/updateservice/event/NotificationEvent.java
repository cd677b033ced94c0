/*
 * Four distinct integer codes, numbered 10 to 13, for notification states.
 */
package com.example.updateservice.event;

public class NotificationEvent {
    public static final int NOTIFY_DOWNLOADING = 10;
    public static final int NOTIFY_DOWNLOAD_END = 11;
    public static final int NOTIFY_APK_EXIST = 12;
    public static final int NOTIFY_DOWNLOAD_FAILURE = 13;
}
