/*
 * Holds one message type's list of messages for a multi-item list: Gson fills the rows from the
 * JSON, and the screen adds extra rows whose only field is header. getItemType gives the list
 * adapter a layout choice based only on whether header is set.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The messages of one message type, newest first, with date header rows.
 */
public class GetMyMessage {

    /**
     * success : true
     * message : 成功
     * data : [{"msgContent":"您的报修已受理","activity":"repairDetail","activityId":"r1","statusCode":"1"}]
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
        private String msgContent;
        /**
         * The page a tap on the message opens, such as repairDetail or wallet.
         */
        private String activity;
        private String activityId;
        /**
         * Kept as text, so compare it as a string, for example "1".equals(statusCode).
         */
        private String statusCode;

        public String getHeader() {
            return header;
        }

        /**
         * A non-null header turns the row into a header row; setting null turns it back into a
         * message row.
         */
        public void setHeader(String header) {
            this.header = header;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getActivity() {
            return activity;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getStatusCode() {
            return statusCode;
        }

        @Override
        public int getItemType() {
            // A row from the JSON has header null and gives 0; a new bean after setHeader with any
            // non-null text gives 1.
            return header == null ? 0 : 1;
        }
    }
}
