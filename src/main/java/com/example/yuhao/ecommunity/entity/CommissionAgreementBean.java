/*
 * The reply's data is a plain string holding the whole agreement text, not a nested object.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Text of the letting commission agreement (appLandlord/getAgreement).
 */
public class CommissionAgreementBean {

    /**
     * success : true
     * message : 成功
     * data : 委托协议……
     */

    private boolean success;
    private String message;
    private String data;

    public String getData() {
        return data;
    }
}
