/*
 * Holds an order response: a message, a Boolean success flag and a list of entries, each pairing
 * an order id with a requireBag string. Both types are filled through their all-argument
 * constructors or setters. Their toString methods print every field, and the entries' toString
 * output is nested inside the list output.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

public class OrderResponseResultBean {

    /**
     * These fields are package-private, so other classes in this package can read and write them
     * without the accessors.
     */
    String message;
    /**
     * A boxed Boolean that can be null. Unboxing getSuccess() in a condition throws
     * NullPointerException when it is null.
     */
    Boolean success;
    List<OrderResponseBean> data;

    @Override
    public String toString() {
        return "OrderResponseResultBean{" +
                "message='" + message + '\'' +
                ", success=" + success +
                ", data=" + data +
                '}';
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<OrderResponseBean> getData() {
        return data;
    }

    public void setData(List<OrderResponseBean> data) {
        this.data = data;
    }

    /**
     * The only constructor declared, so every instance needs all three values at creation.
     */
    public OrderResponseResultBean(String message, Boolean success, List<OrderResponseBean> data) {
        this.message = message;
        this.success = success;
        this.data = data;
    }

    public static class OrderResponseBean {
        String orderId;
        String requireBag;

        @Override
        public String toString() {
            return "OrderResponseBean{" +
                    "orderId='" + orderId + '\'' +
                    ", requireBag='" + requireBag + '\'' +
                    '}';
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getRequireBag() {
            return requireBag;
        }

        public void setRequireBag(String requireBag) {
            this.requireBag = requireBag;
        }

        /**
         * requireBag is a String here, while OrderResultBean types its field of the same name as
         * Integer; any conversion is left to callers.
         */
        public OrderResponseBean(String orderId, String requireBag) {
            this.orderId = orderId;
            this.requireBag = requireBag;
        }
    }
}
