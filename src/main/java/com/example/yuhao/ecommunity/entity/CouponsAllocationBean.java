/*
 * Holds a coupon-list response. Each CouponDetail carries the coupon fields as raw strings and
 * boxed times, plus two derived checks: isGot compares giveOutWay with COUPON_GOT_SYMBOL, and
 * getCouponType maps discountType and discountUnit to one of the five COUPON_TYPE_* codes. Callers
 * are expected to branch on those int codes, not on the raw strings.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

public class CouponsAllocationBean {

    /**
     * success : true
     * message : string
     * data : [{"startTime":0,"endTime":0,"availableTimeType":"string","discountPercent":"string","couponsId":"string","max":"string","discountType":"string","discountUnit":"string","id":"string","title":"string","couponsName":"string","faceValue":"string","allocationId":"string","giveOutWay":"string"}]
     */

    public static final int COUPON_TYPE_DISCOUNT = 0;
    /**
     * The five type codes run from 0 to 4 and are all distinct, so any one can serve as a switch
     * label or a view type.
     */
    public static final int COUPON_TYPE_MONEY = 1;
    public static final int COUPON_TYPE_SCORE = 2;
    public static final int COUPON_TYPE_GENERAL = 3;
    public static final int COUPON_TYPE_UNKONOWN = 4;

    /**
     * isGot compares giveOutWay against this exact string.
     */
    public static final String COUPON_GOT_SYMBOL = "18200001";

    private String message;
    private boolean success;
    private List<CouponDetail> data;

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

    public List<CouponDetail> getData() {
        return data;
    }

    public void setData(List<CouponDetail> data) {
        this.data = data;
    }

    /**
     * One coupon entry, matching one element of the data array in the sample JSON.
     */
    public static class CouponDetail {
        /**
           优惠券详细信息
         */

        /**
         * startTime : 0
         * endTime : 0
         * availableTimeType : string
         * discountPercent : string
         * couponsId : string
         * max : string
         * discountType : string
         * discountUnit : string
         * id : string
         * title : string
         * couponsName : string
         * faceValue : string
         * allocationId : string
         * giveOutWay : string
         */
        private Long startTime;
        /**
         * startTime and endTime are boxed Long, so either can be null; unboxing a null value
         * throws NullPointerException.
         */
        private Long endTime;
        private String availableTimeType;
        private String discountPercent;
        private String couponsId;
        private String max;
        private String discountType;
        private String discountUnit;
        private String id;
        private String title;
        private String couponsName;
        private String faceValue;
        private String allocationId;
        private String giveOutWay;
        /**
         * days has accessors like the other fields but does not appear in the sample JSON above.
         */
        private String days;

        /**
         * Returns false for a null giveOutWay and otherwise requires an exact, case-sensitive
         * match with COUPON_GOT_SYMBOL; any other value, including one with extra spaces, counts
         * as not got.
         */
        public boolean isGot(){
            if(giveOutWay==null)return false;
            return giveOutWay.equals(COUPON_GOT_SYMBOL);
        }

        /**
         * Checks happen in order and the first match wins. If either field is null the result is
         * UNKONOWN. discountType "折扣" (discount) is checked before any unit, so type "折扣" with
         * unit "元" (yuan) gives DISCOUNT, not MONEY.
         */
        public int getCouponType(){
            if(discountType==null||discountUnit==null){
                return CouponsAllocationBean.COUPON_TYPE_UNKONOWN;
            }
            //折扣优惠券
            if(discountType.equals("折扣")){
                return COUPON_TYPE_DISCOUNT;
            }
            // Reached only when discountType is not "折扣"; a unit of "元" means a money-off coupon.
            if(discountUnit.equals("元")){
                return COUPON_TYPE_MONEY;
            }
            //通用优惠券
            if(discountUnit.equals("通用")){
                return COUPON_TYPE_GENERAL;
            }
            // Any unit other than "元" or "通用" (general) ends up here, so unexpected unit text is
            // reported as SCORE, not UNKONOWN.
            return COUPON_TYPE_SCORE;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCouponsName() {
            return couponsName;
        }

        public void setCouponsName(String couponsName) {
            this.couponsName = couponsName;
        }

        public String getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(String faceValue) {
            this.faceValue = faceValue;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public Long getStartTime() {
            return startTime;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public String getAvailableTimeType() {
            return availableTimeType;
        }

        public void setAvailableTimeType(String availableTimeType) {
            this.availableTimeType = availableTimeType;
        }

        public String getDiscountPercent() {
            return discountPercent;
        }

        public void setDiscountPercent(String discountPercent) {
            this.discountPercent = discountPercent;
        }

        public String getCouponsId() {
            return couponsId;
        }

        public void setCouponsId(String couponsId) {
            this.couponsId = couponsId;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public String getDiscountUnit() {
            return discountUnit;
        }

        public void setDiscountUnit(String discountUnit) {
            this.discountUnit = discountUnit;
        }

        public String getAllocationId() {
            return allocationId;
        }

        public void setAllocationId(String allocationId) {
            this.allocationId = allocationId;
        }

        public String getGiveOutWay() {
            return giveOutWay;
        }

        public void setGiveOutWay(String giveOutWay) {
            this.giveOutWay = giveOutWay;
        }
    }
}
