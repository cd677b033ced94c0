/*
 * Holds one points entry: a double amount and a validity date kept as text, such as "8/29".
 */
package com.example.yuhao.ecommunity.entity;

public class IntegralDetailsItem {

    /**
     * points : 64.0
     * validdate : 8/29
     */

    private double points;
    private String validdate;

    /**
     * Leaves points at 0.0 and validdate null, to be filled in through the setters.
     */
    public IntegralDetailsItem() {

    }

    public IntegralDetailsItem(double points, String validdate) {
        this.points = points;
        this.validdate = validdate;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public String getValiddate() {
        return validdate;
    }

    public void setValiddate(String validdate) {
        this.validdate = validdate;
    }
}
