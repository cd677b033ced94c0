/*
 * Holds a host's income for one house and month: DataBean carries the month figures and a list of
 * DetailResultBean bookings, each a first-level row of an expandable multi-item list. The
 * expandable base class holds each row's children, which are HostIncomeDetailChildBean rows, so
 * expanding a booking shows its breakdown. Gson fills the JSON fields by name; the children are
 * not in the JSON and are added by code.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * A host's income for one house and month, with one expandable row per booking.
 */
public class HostIncomeDetailsBean {

    /**
     * success : true
     * message : 成功
     * data : {"houseName":"1号楼1单元101","monthIncome":1800,"hasBeenBooked":1200,"haveNotRecorded":600,"list":[{"startTime":"1569888000000","endTime":"1570147200000","amount":600,"totalPrice":800,"stewardPrice":100,"cleanPrice":50,"housePrice":650,"ratio":0.75}]}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * houseName : 1号楼1单元101
         * monthIncome : 1800
         * hasBeenBooked : 1200
         * haveNotRecorded : 600
         * list : [{...}]
         */

        private String houseName;
        /**
         * The month figures are primitive doubles, so missing keys read as 0.0.
         */
        private double monthIncome;
        private double hasBeenBooked;
        private double haveNotRecorded;
        /**
         * Null when the key is absent, so check it before building rows.
         */
        private List<DetailResultBean> list;

        public String getHouseName() {
            return houseName;
        }

        public double getMonthIncome() {
            return monthIncome;
        }

        public double getHasBeenBooked() {
            return hasBeenBooked;
        }

        public double getHaveNotRecorded() {
            return haveNotRecorded;
        }

        public List<DetailResultBean> getList() {
            return list;
        }

        /**
         * First-level row: one booking; its breakdown is added as a HostIncomeDetailChildBean.
         */
        public static class DetailResultBean extends AbstractExpandableItem<HostIncomeDetailChildBean> implements MultiItemEntity {
            /**
             * startTime : 1569888000000
             * endTime : 1570147200000
             * amount : 600
             * totalPrice : 800
             * stewardPrice : 100
             * cleanPrice : 50
             * housePrice : 650
             * ratio : 0.75
             */

            private String startTime;
            /**
             * startTime and endTime are numeric text in the sample, kept as String, so parse them
             * before any comparison or arithmetic.
             */
            private String endTime;
            private double amount;
            private double totalPrice;
            private double stewardPrice;
            private double cleanPrice;
            private double housePrice;
            private double ratio;

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public double getAmount() {
                return amount;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public double getStewardPrice() {
                return stewardPrice;
            }

            public double getCleanPrice() {
                return cleanPrice;
            }

            public double getHousePrice() {
                return housePrice;
            }

            public double getRatio() {
                return ratio;
            }

            @Override
            public int getItemType() {
                // Must differ from the child row's 2, since the adapter picks a layout per type
                // value.
                return 1;
            }

            @Override
            public int getLevel() {
                // Level 0 marks a top row, one level above the children it holds.
                return 0;
            }
        }
    }
}
