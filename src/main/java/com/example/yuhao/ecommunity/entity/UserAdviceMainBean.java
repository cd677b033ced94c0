/*
 * Holds the complaint types parsed from the answer, each an id paired with a display name, inside
 * the success and message envelope.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Complaint types.
 */
public class UserAdviceMainBean {

    /**
     * success : true
     * message : 成功
     * data : [{"complaintTypeId":"ct1","complaintTypeName":"卫生"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry of the list; both values are returned exactly as parsed, with no defaults.
     */
    public static class DataBean {
        /**
         * complaintTypeId : ct1
         * complaintTypeName : 卫生
         */

        private String complaintTypeId;
        private String complaintTypeName;

        public String getComplaintTypeId() {
            return complaintTypeId;
        }

        public String getComplaintTypeName() {
            return complaintTypeName;
        }
    }
}
