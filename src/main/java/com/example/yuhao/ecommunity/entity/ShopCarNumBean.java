/*
 * Reply carrying the cart count nested inside a DataBean, read as getData().getShoppingCartNum().
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Number of goods in the user's shopping cart.
 */
public class ShopCarNumBean {

    /**
     * success : true
     * message : 成功
     * data : {"shoppingCartNum":3}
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
         * shoppingCartNum : 3
         */

        private int shoppingCartNum;

        public int getShoppingCartNum() {
            return shoppingCartNum;
        }
    }
}
