/*
 * Holds an order-confirmation response: message, success flag and a DataBean with a lesson id,
 * counts and a list of per-order results. Every class in the file builds its state through an
 * all-fields constructor and has a toString that nests the inner objects' toString output, which
 * is useful for logging. The OrderResult list is the same type that ConfirmPaymentRequest carries
 * back.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

public class ConfirmOrderResult {

    /**
     * message : string
     * success : true
     * data : {"orderResult":[{"orderId":"188a","requireBag":5}],"lessonId":"188a_id","requireNum":11}
     */

    @Override
    public String toString() {
        // Embeds data through DataBean.toString, which in turn prints each OrderResult, so one
        // call prints the whole tree; a null data field prints as "null".
        return "ConfirmOrderResult{" +
                "message='" + message + '\'' +
                ", success=" + success +
                ", data=" + data +
                '}';
    }

    /**
     * Fields are package-private rather than private, so other classes in this package can read
     * and write them without the accessors.
     */
    String message;
    boolean success;
    DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This is the only constructor, so every instance is created with all three values given at
     * once.
     */
    public ConfirmOrderResult(String message, boolean success, DataBean data) {
        this.message = message;
        this.success = success;
        this.data = data;
    }

    public static class DataBean {
        /**
         * orderResult : [{"orderId":"188a","requireBag":5}]
         * lessonId : 188a_id
         * requireNum : 11
         */

        @Override
        public String toString() {
            // Prints remainTicket and remainBag as well, even though the sample JSON above lists
            // only orderResult, lessonId and requireNum.
            return "DataBean{" +
                    "orderResult=" + orderResult +
                    ", lessonId='" + lessonId + '\'' +
                    ", remainTicket=" + remainTicket +
                    ", remainBag=" + remainBag +
                    ", requireNum=" + requireNum +
                    '}';
        }

        List<OrderResult> orderResult;
        String lessonId;
        /**
         * These int fields default to 0 when set to nothing else, so 0 and a missing value cannot
         * be told apart; only requireBag below is boxed and can be null.
         */
        int remainTicket;
        int remainBag;
        int requireNum;

        public List<OrderResult> getOrderResult() {
            return orderResult;
        }

        public void setOrderResult(List<OrderResult> orderResult) {
            this.orderResult = orderResult;
        }

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public int getRemainTicket() {
            return remainTicket;
        }

        public void setRemainTicket(int remainTicket) {
            this.remainTicket = remainTicket;
        }

        public int getRemainBag() {
            return remainBag;
        }

        public void setRemainBag(int remainBag) {
            this.remainBag = remainBag;
        }

        public int getRequireNum() {
            return requireNum;
        }

        public void setRequireNum(int requireNum) {
            this.requireNum = requireNum;
        }

        /**
         * The argument order matters, because remainTicket, remainBag and requireNum are all int:
         * swapping two of them compiles but stores the wrong counts.
         */
        public DataBean(List<OrderResult> orderResult, String lessonId, int remainTicket, int remainBag, int requireNum) {
            this.orderResult = orderResult;
            this.lessonId = lessonId;
            this.remainTicket = remainTicket;
            this.remainBag = remainBag;
            this.requireNum = requireNum;
        }

        /**
         * Pairs an order id with a bag count, e.g. orderId "188a" with requireBag 5 as in the
         * sample.
         */
        public static class OrderResult {
            /**
             * orderId : 188a
             * requireBag : 5
             */
            String orderId;
            /**
             * Boxed Integer, so it can be null; unboxing it to int when it is null throws
             * NullPointerException.
             */
            Integer requireBag;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            @Override
            public String toString() {
                return "OrderResult{" +
                        "orderId='" + orderId + '\'' +
                        ", requireBag=" + requireBag +
                        '}';
            }

            public Integer getRequireBag() {
                return requireBag;
            }

            public void setRequireBag(Integer requireBag) {
                this.requireBag = requireBag;
            }

            /**
             * Both constructor arguments are stored as given, with no null or range check.
             */
            public OrderResult(String orderId, Integer requireBag) {
                this.orderId = orderId;
                this.requireBag = requireBag;
            }
        }
    }
}
