/*
 * Holds fixed pairs of start and end colours for gradients, parsed once when the class loads.
 */
package com.example.yuhao.ecommunity.view.Widget;

import android.graphics.Color;

/**
 * 渐变色组，每组为起止两种颜色
 */

public class GradientColors {
    /**
     * Eight rows, indexed 0 to 7, each holding {start colour, end colour}.
     */
    public static int[][] colors =

            {{Color.parseColor("#bad4d9"), Color.parseColor("#8db5b8")},
                    {Color.parseColor("#009966"), Color.parseColor("#32b448")},
                    {Color.parseColor("#ff9933"), Color.parseColor("#ff6666")},
                    {Color.parseColor("#00ccff"), Color.parseColor("#0099cc")},
                    {Color.parseColor("#ffcc33"), Color.parseColor("#ff9900")},
                    {Color.parseColor("#b875bd"), Color.parseColor("#9742ac")},
                    {Color.parseColor("#9daa26"), Color.parseColor("#839133")},
                    {Color.parseColor("#387cc7"), Color.parseColor("#346189")}};
}
