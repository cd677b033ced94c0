package com.example.yuhao.ecommunity.entity;

/**
 * A payment code for the chosen card.
 */
public class PayCodeResultBean {

    /**
     * success : true
     * message : 成功
     * data : {"payCode":"2861234567890123"}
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
        /**
         * payCode : 2861234567890123
         */

        private String payCode;

        /**
         * The code is kept as a String because a sixteen-digit value would overflow an int, and a
         * number type would drop leading zeros.
         */
        public String getPayCode() {
            return payCode;
        }
    }
}
