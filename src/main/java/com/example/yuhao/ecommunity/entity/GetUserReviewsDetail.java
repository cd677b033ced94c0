/*
 * Holds the reply describing the user's real-name review: the nested DataBean carries its id, the
 * name, the paper number and the status text, all filled by Gson by field name.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * The user's real-name review (app/user/getUserReviewsDetail).
 */
public class GetUserReviewsDetail {

    /**
     * success : true
     * message : 成功
     * data : {"reviewId":"rv1","realName":"张三","paperNum":"440100199001011234","status":"审核中"}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String reviewId;
        private String realName;
        /**
         * Kept as a string so no digit is lost to numeric parsing.
         */
        private String paperNum;
        /**
         * Text, not a code, so match it by exact string.
         */
        private String status;

        public String getReviewId() {
            return reviewId;
        }

        public String getRealName() {
            return realName;
        }

        public String getPaperNum() {
            return paperNum;
        }

        public String getStatus() {
            return status;
        }
    }
}
