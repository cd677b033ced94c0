/*
 * Carries the elderly-care package list: a success flag, a message and DataBean entries with id,
 * name, price text and term in years, plus a selected flag whose setter makes it the only writable
 * field, used for the screen's choice.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Elderly-care packages on sale (packageType/getAllPackageType).
 */
public class ElderlyCarePaymentPackageBean {

    /**
     * success : true
     * message : 成功
     * data : [{"packageTypeId":"p1","packageTypeName":"基础套餐","price":"365","years":1}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String packageTypeId;
        private String packageTypeName;
        /**
         * Price in yuan for the whole term.
         */
        private String price;
        private int years;
        /**
         * Set by the screen for the chosen package.
         */
        private boolean selected;

        public String getPackageTypeId() {
            return packageTypeId;
        }

        public String getPackageTypeName() {
            return packageTypeName;
        }

        /**
         * Text, so parse it before any sum; the sample's 365 over years 1 is 365 per year.
         */
        public String getPrice() {
            return price;
        }

        public int getYears() {
            return years;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Nothing here clears other entries, so keeping just one package selected is up to the
         * caller.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
