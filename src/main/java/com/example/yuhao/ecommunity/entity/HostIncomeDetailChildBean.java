/*
 * Holds one booking's price breakdown as a second-level row of the expandable income list. Unlike
 * the JSON beans it has setters, so code fills it by copying values in. getItemType returns 2 so
 * the multi-item adapter gives it a layout apart from the first-level rows, which return 1.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Second-level row of the host income list: the price breakdown of one booking.
 */
public class HostIncomeDetailChildBean implements MultiItemEntity {

    /**
     * Doubles, so sums of these prices can carry rounding error; format them before showing.
     */
    private double amount;
    private double totalPrice;
    private double stewardPrice;
    private double cleanPrice;
    private double housePrice;
    private double ratio;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getStewardPrice() {
        return stewardPrice;
    }

    public void setStewardPrice(double stewardPrice) {
        this.stewardPrice = stewardPrice;
    }

    public double getCleanPrice() {
        return cleanPrice;
    }

    public void setCleanPrice(double cleanPrice) {
        this.cleanPrice = cleanPrice;
    }

    public double getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(double housePrice) {
        this.housePrice = housePrice;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
