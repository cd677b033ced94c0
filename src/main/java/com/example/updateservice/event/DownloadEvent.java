/*
 * Four distinct integer codes for download success, failure, progress and start.
 */
package com.example.updateservice.event;

public class DownloadEvent {
    public static final int DOWNLOAD_SUCCESS = 0x0000;
    public static final int DOWNLOAD_FAILURE = 0x0001;
    public static final int DOWNLOADING = 0x0002;
    public static final int DOWNLOAD_START = 0x0003;
}
