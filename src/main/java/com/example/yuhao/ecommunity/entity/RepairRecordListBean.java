/*
 * Carries the list of the user's repair requests. Each request is a flat DataBean with text
 * fields, one picture address and an application time. getData() returns the list in reply order,
 * or null when the key is missing.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's repair requests.
 */
public class RepairRecordListBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"rp1001","guaranteeName":"保修","repairItemName":"水管","description":"厨房水管漏水","picture":"http://127.0.0.1/img/leak.png","applicationDate":1569900000000,"status":"待处理"}]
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

    public static class DataBean {
        /**
         * id : rp1001
         * guaranteeName : 保修
         * repairItemName : 水管
         * description : 厨房水管漏水
         * picture : http://127.0.0.1/img/leak.png
         * applicationDate : 1569900000000
         * status : 待处理
         */

        private String id;
        private String guaranteeName;
        private String repairItemName;
        private String description;
        /**
         * A single address, unlike the pictureList of the detail view; it may be null when no
         * picture was sent.
         */
        private String picture;
        /**
         * Epoch milliseconds, e.g. 1569900000000; an absent value stays 0.
         */
        private long applicationDate;
        /**
         * Kept as sent; no mapping to a code happens here.
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getGuaranteeName() {
            return guaranteeName;
        }

        public String getRepairItemName() {
            return repairItemName;
        }

        public String getDescription() {
            return description;
        }

        public String getPicture() {
            return picture;
        }

        public long getApplicationDate() {
            return applicationDate;
        }

        public String getStatus() {
            return status;
        }
    }
}
