/*
 * Formats amounts for display with the default locale's NumberFormat. showMoney always gives two
 * decimals and showIntegral gives none. formatMoney strips trailing zeros from a two-decimal or
 * plain string form of the amount.
 */
package com.example.yuhao.ecommunity.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyUtil {

    /**
     * Half-even rounding to two decimals, with grouping from the default locale; e.g. 1234.5
     * becomes "1,234.50" where the locale groups with commas. Only the ten lowest integer digits
     * are kept.
     */
    public static String showMoney(double money) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMaximumIntegerDigits(10);
        numberFormat.setMinimumIntegerDigits(1);

        return numberFormat.format(money);
    }

    public static String showMoney(BigDecimal money) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMaximumIntegerDigits(10);
        numberFormat.setMinimumIntegerDigits(1);

        return numberFormat.format(money);
    }

    /**
     * Zero returns "0" at once. With accuracy2, the two-decimal display form is used with commas
     * removed; without it, String.valueOf gives Java's own form.
     */
    public static String formatMoney(double money, boolean accuracy2) {
        String ans = "0";
        if (money == 0) {
            return ans;
        }
        String value;
        if (accuracy2) {
            value = showMoney(money).replaceAll("\\,", "");
        } else {
            value = String.valueOf(money);
        }

        if (value.indexOf(".") == -1) {
            return value;
        }
        // First tries a whole number followed only by zeros after the point: "12.00" gives "12",
        // "3.0" gives "3".
        Pattern p = Pattern.compile("\\d+(?=\\.0*$)");
        Matcher m = p.matcher(value);
        if (m.find()) {
            ans = m.group();
        } else {
            // Otherwise keeps digits up to the last non-zero decimal: "1234.50" gives "1234.5". If
            // neither pattern matches, the result is the empty string.
            p = Pattern.compile("\\d+\\.\\d+?(?=0*$)");
            m = p.matcher(value);
            if (m.find()) {
                ans = m.group();
            } else {
                ans = "";
            }
        }
        return ans;
    }

    /**
     * Rounds half-even to a whole number, so 2.5 gives "2" and 3.5 gives "4".
     */
    public static String showIntegral(double money) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(0);
        numberFormat.setMaximumIntegerDigits(10);
        numberFormat.setMinimumIntegerDigits(1);

        return numberFormat.format(money);
    }

}
