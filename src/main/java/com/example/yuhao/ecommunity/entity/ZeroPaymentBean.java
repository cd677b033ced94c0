/*
 * Holds only the success flag and message parsed from the answer.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Answer to closing a repair order that costs nothing.
 */
public class ZeroPaymentBean {

    /**
     * success : true
     * message : 成功
     */

    private boolean success;
    private String message;
}
