/*
 * Holds the wallet balance reply. Keeping the amount as a string keeps every digit: 128.50 in the
 * sample, which a double would print as 128.5.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Wallet balance (/Ecommunity/appLandlord/getUserWallet).
 */
public class BanlanceBean {

    /**
     * success : true
     * message : 成功
     * data : 128.50
     */

    private boolean success;
    private String message;
    /**
     * The balance in yuan, shown as it comes.
     */
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
