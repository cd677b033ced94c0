/*
 * Wraps a single package-private returnedMessage string with a getter and a setter.
 */
package com.example.yuhao.ecommunity.entity;

public class ShopChartSizeChangePayTypeResult {
    String returnedMessage;

    public String getReturnedMessage() {
        return returnedMessage;
    }

    public void setReturnedMessage(String returnedMessage) {
        this.returnedMessage = returnedMessage;
    }
}
