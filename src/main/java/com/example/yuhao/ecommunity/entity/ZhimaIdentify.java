/*
 * Holds the parsed answer to starting a Zhima certification: on success, data gives the business
 * number and the address of the certification page.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * A Zhima certification started for the user: its number and the page to open.
 */
public class ZhimaIdentify {

    /**
     * success : true
     * message : 成功
     * data : {"bizNo":"ZM201910010001","zhiMaCerificationUrl":"http://127.0.0.1/zhima/certify"}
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
         * bizNo : ZM201910010001
         * zhiMaCerificationUrl : http://127.0.0.1/zhima/certify
         */

        private String bizNo;
        /**
         * The field name matches the key of the answer, so renaming the field would leave it null
         * after parsing.
         */
        private String zhiMaCerificationUrl;

        public String getBizNo() {
            return bizNo;
        }

        public String getZhiMaCerificationUrl() {
            return zhiMaCerificationUrl;
        }
    }
}
