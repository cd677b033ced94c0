/*
 * Holds the success flag and message from a balance payment, both read-only.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to paying from the wallet balance (pay/balancePay); message is shown either way.
 */
public class BalancePayResultBean {

    /**
     * success : true
     * message : 成功
     */

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
