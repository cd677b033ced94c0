/*
 * Reads only the nested returnedMessage of the delete reply. success and message have no getters,
 * so the result text is the only thing a caller can show.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to deleting a card from the card package (/Ecommunity/app/cardPackage/deleteCardEntity).
 */
public class CardDeleteBean {

    /**
     * success : true
     * message : 成功
     * data : {"returnedMessage":"删除成功"}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * "删除成功" when the card was deleted; it is shown either way.
         */
        private String returnedMessage;

        public String getReturnedMessage() {
            return returnedMessage;
        }
    }
}
