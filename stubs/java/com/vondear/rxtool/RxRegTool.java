package com.vondear.rxtool;

import java.util.regex.Pattern;

/**
 * Stand-in for RxTool's RxRegTool (JitPack only): mainland mobile number checks, with the
 * library's patterns (the exact one knows no 166 numbers).
 */
public class RxRegTool {
    private static final String REGEX_MOBILE_SIMPLE = "^[1]\\d{10}$";
    private static final String REGEX_MOBILE_EXACT = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$";

    public static boolean isMobileSimple(String string) {
        return string != null && !string.isEmpty() && Pattern.matches(REGEX_MOBILE_SIMPLE, string);
    }

    public static boolean isMobile(String string) {
        return string != null && !string.isEmpty() && Pattern.matches(REGEX_MOBILE_EXACT, string);
    }
}
