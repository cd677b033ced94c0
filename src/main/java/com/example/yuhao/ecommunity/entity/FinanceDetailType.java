/*
 * Carries deal types as a success flag, a message and DataBean entries pairing a code with a
 * display name.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Deal types under one parent code, for filtering records (app/user/selectFinanceDetailType).
 */
public class FinanceDetailType {

    /**
     * success : true
     * message : 成功
     * data : [{"dealTypeCode":"0101","dealTypeName":"充值"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A code kept as text so leading zeros survive, as in the sample's 0101.
         */
        private String dealTypeCode;
        private String dealTypeName;

        public String getDealTypeCode() {
            return dealTypeCode;
        }

        public String getDealTypeName() {
            return dealTypeName;
        }
    }
}
