/*
 * Carries the server's reply to a cart quantity change: a success flag, a message and a nested
 * DataBean holding one returned text, all read through getters.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to changing the quantity of goods in the cart
 * (market/order/changeShoppingCartGoodsSize).
 */
public class ChangeShoppingCartGoodSizeBean {

    /**
     * success : true
     * message : 成功
     * data : {"returnedMessage":"成功"}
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

    /**
     * Wraps the single returnedMessage text from the reply's data object.
     */
    public static class DataBean {

        private String returnedMessage;

        public String getReturnedMessage() {
            return returnedMessage;
        }
    }
}
