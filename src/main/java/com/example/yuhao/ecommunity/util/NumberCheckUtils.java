/*
 * Checks user input with regular expressions; each method returns false for null.
 */
package com.example.yuhao.ecommunity.util;

/**
 * Format checks for what users type.
 */
public class NumberCheckUtils {

    /**
     * 11 位大陆手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // matches tests the whole string, so the number must be exactly 11 digits: a 1, then 3 to
        // 9, then nine more digits.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    /**
     * 短信/邮件验证码：4 到 6 位数字
     */
    public static boolean isCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 18 位（末位可为 X）或 15 位身份证号，含出生日期的格式
     */
    public static boolean isIdCard(String idCard) {
        // Requires a six-digit region code not starting with 0, a birth year from 18xx to 20xx,
        // month 01–12 and day 01–31, three more digits, then a digit or X.
        return idCard != null && (idCard.matches("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")
                || idCard.matches("[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}"));
    }
}
