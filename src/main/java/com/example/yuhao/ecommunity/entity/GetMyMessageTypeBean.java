/*
 * Holds the latest message of each message type for a multi-item list, one row per type as Gson
 * fills it, plus header rows the screen adds. getItemType picks the layout from whether header is
 * set, so one DataBean class serves both row kinds.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The latest message of each message type, with date header rows.
 */
public class GetMyMessageTypeBean {

    /**
     * success : true
     * message : 成功
     * data : [{"messageTypeId":"1","title":"报修消息","msgContent":"您的报修已受理","messageTypeIcon":"https://img.community.example/repair.png","time":1559318400000,"viewed":false}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Type 1 rows are date headers carrying only header; all others are type 0.
     */
    public static class DataBean implements MultiItemEntity {

        private String header;
        private String messageTypeId;
        private String title;
        private String msgContent;
        private String messageTypeIcon;
        /**
         * A primitive long, so a missing key reads as 0 rather than null.
         */
        private long time;
        /**
         * Defaults to false when the key is absent.
         */
        private boolean viewed;

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getMessageTypeId() {
            return messageTypeId;
        }

        public String getTitle() {
            return title;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getMessageTypeIcon() {
            return messageTypeIcon;
        }

        public long getTime() {
            return time;
        }

        public boolean isViewed() {
            return viewed;
        }

        @Override
        public int getItemType() {
            // A header row built by the screen keeps every other field at its default: null
            // strings, time 0 and viewed false.
            return header == null ? 0 : 1;
        }
    }
}
