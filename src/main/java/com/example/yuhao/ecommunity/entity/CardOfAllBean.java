/*
 * Holds a response with a message, a success flag and one card record, laid out like the JSON
 * sample in the class comment. The card in DataBean carries its id, name, label and a nested list
 * of coupon entries, and each coupon entry also repeats the card id. Every type here only stores
 * values through plain getters and setters, with no checks or derived results.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

public class CardOfAllBean {

    /**
     * message : string
     * success : true
     * data : {"appCouponsEntityResults":[{"cardEntityId":"string","couponsEntityId":"string","couponsBatchId":"string","couponsCode":"string","status":"string"}],"cardEntityId":"string","cardName":"string","labelName":"string"}
     */

    private String message;
    /**
     * Set to false by default, so a bean that is never filled in reads as unsuccessful.
     */
    private boolean success;
    /**
     * Stays null until it is set, so callers must null-check it before reading card fields, even
     * when success is true.
     */
    private DataBean data;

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
     * A single card, not a list, unlike the coupons it contains.
     */
    public static class DataBean {
        /**
         * cardEntityId : string
         * cardName : string
         * labelName : string
         * appCouponsEntityResults : [{"cardEntityId":"string","couponsEntityId":"string","couponsBatchId":"string","couponsCode":"string","status":"string"}]
         */

        private String cardEntityId;
        private String cardName;
        private String labelName;
        /**
         * May be null when it was never set; an empty list and a missing list are different
         * states.
         */
        private List<AppCouponsEntityResultsBean> appCouponsEntityResults;

        public String getCardEntityId() {
            return cardEntityId;
        }

        public void setCardEntityId(String cardEntityId) {
            this.cardEntityId = cardEntityId;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it also change this
         * bean.
         */
        public List<AppCouponsEntityResultsBean> getAppCouponsEntityResults() {
            return appCouponsEntityResults;
        }

        public void setAppCouponsEntityResults(List<AppCouponsEntityResultsBean> appCouponsEntityResults) {
            this.appCouponsEntityResults = appCouponsEntityResults;
        }

        /**
         * One coupon tied to the card; its cardEntityId is stored on its own and nothing checks it
         * against the enclosing card's id.
         */
        public static class AppCouponsEntityResultsBean {
            /**
             * cardEntityId : string
             * couponsEntityId : string
             * couponsBatchId : string
             * couponsCode : string
             * status : string
             */

            private String cardEntityId;
            private String couponsEntityId;
            private String couponsBatchId;
            private String couponsCode;
            /**
             * Stored as free text and never compared to fixed values in this class.
             */
            private String status;

            public String getCardEntityId() {
                return cardEntityId;
            }

            public void setCardEntityId(String cardEntityId) {
                this.cardEntityId = cardEntityId;
            }

            public String getCouponsEntityId() {
                return couponsEntityId;
            }

            public void setCouponsEntityId(String couponsEntityId) {
                this.couponsEntityId = couponsEntityId;
            }

            public String getCouponsBatchId() {
                return couponsBatchId;
            }

            public void setCouponsBatchId(String couponsBatchId) {
                this.couponsBatchId = couponsBatchId;
            }

            public String getCouponsCode() {
                return couponsCode;
            }

            public void setCouponsCode(String couponsCode) {
                this.couponsCode = couponsCode;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
