/*
 * Carries the payment confirmation request: the OrderResult list from ConfirmOrderResult, the
 * lesson id and an order time. It stores the values and exposes them through accessors.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

public class ConfirmPaymentRequest {
    List<ConfirmOrderResult.DataBean.OrderResult> orderResult;
    String lessonId;

    /**
     * Stores the list reference as given, so a list taken from ConfirmOrderResult.DataBean can be
     * passed in directly; orderTime is boxed and may be null.
     */
    public ConfirmPaymentRequest(List<ConfirmOrderResult.DataBean.OrderResult> orderResult, String lessonId, Integer orderTime) {
        this.orderResult = orderResult;
        this.lessonId = lessonId;
        this.orderTime = orderTime;
    }

    @Override
    public String toString() {
        return "ConfirmOrderRequest{" +
                "orderResult=" + orderResult +
                ", lessonId=" + lessonId +
                ", orderTime=" + orderTime +
                '}';
    }

    public List<ConfirmOrderResult.DataBean.OrderResult> getOrderResult() {
        return orderResult;
    }

    public void setOrderResult(List<ConfirmOrderResult.DataBean.OrderResult> orderResult) {
        this.orderResult = orderResult;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public Integer getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Integer orderTime) {
        this.orderTime = orderTime;
    }

    Integer orderTime;
}
