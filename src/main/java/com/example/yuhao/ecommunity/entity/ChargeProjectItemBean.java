/*
 * Mutable tile model that screen code fills through setters and reads back when drawing; unlike
 * the reply beans here, every field has both a getter and a setter, and nothing is validated.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * One tile of the charge projects screen, built from ChargeProjectListBean. A group without
 * projects becomes a tile that cannot be clicked.
 */
public class ChargeProjectItemBean {

    private String name;
    private String url;
    private String expenseId;
    /**
     * True when there is an unpaid bill; shows a red dot.
     */
    private boolean haveExpenseBill;
    /**
     * A new object starts with false here, so a tile is clickable only after setCanClick(true) is
     * called.
     */
    private boolean canClick;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExpenseId() {
        return expenseId;
    }

    public void setExpenseId(String expenseId) {
        this.expenseId = expenseId;
    }

    /**
     * Named without the usual is prefix; callers use haveExpenseBill() itself.
     */
    public boolean haveExpenseBill() {
        return haveExpenseBill;
    }

    public void setHaveExpenseBill(boolean haveExpenseBill) {
        this.haveExpenseBill = haveExpenseBill;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
