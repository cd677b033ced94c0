/*
 * Exposes only the success flag and message of the add-to-cart reply, with no setters.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to adding goods to the shopping cart (market/order/addInShoppingCart).
 */
public class AddInShoppingCartBean {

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
