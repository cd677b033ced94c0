/*
 * Holds one page of wallet or points history for a list that mixes month header rows and record
 * rows. totalPages and moreRecord tell whether another page exists, and each row reports its kind
 * through getItemType so a multi-type list adapter can pick a layout per row. Header rows fill
 * income and expenditure; record rows fill name, currency type and amount.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * One page of wallet or points records; month header rows and record rows come in one list.
 */
public class IncomeExpenseDetail {

    /**
     * success : true
     * message : 成功
     * totalPages : 3
     * moreRecord : true
     * data : [{"itemType":1,"date":1569888000000,"name":"物业费","currencyType":"余额","amount":-120.5,"income":300,"expenditure":120.5}]
     */

    private boolean success;
    private String message;
    private int totalPages;
    private boolean moreRecord;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public boolean isMoreRecord() {
        return moreRecord;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * itemType 0 is a month header (income, expenditure), 1 a record (name, amount).
     */
    public static class DataBean implements MultiItemEntity {
        /**
         * itemType : 1
         * date : 1569888000000
         * name : 物业费
         * currencyType : 余额
         * amount : -120.5
         * income : 300
         * expenditure : 120.5
         */

        private int itemType;
        private long date;
        private String name;
        private String currencyType;
        /**
         * Boxed, so it is null on rows with no amount such as month headers; unboxing it there
         * throws NullPointerException. In the sample an outgoing record has amount -120.5 while
         * expenditure holds 120.5.
         */
        private Double amount;
        /**
         * Primitive, so record rows without income or expenditure read 0.0 rather than null.
         */
        private double income;
        private double expenditure;

        public long getDate() {
            return date;
        }

        public String getName() {
            return name;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public Double getAmount() {
            return amount;
        }

        public double getIncome() {
            return income;
        }

        public double getExpenditure() {
            return expenditure;
        }

        /**
         * Required by MultiItemEntity; the returned 0 or 1 is what the adapter switches the row
         * layout on.
         */
        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
