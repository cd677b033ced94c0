/*
 * Compiles the pattern on every call and returns the whole match, group 0, of the first find.
 */
package com.example.yuhao.ecommunity.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {

    /**
     * The first part of input that regex matches, or null if none does.
     */
    public static String first(String input, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(input);
        // Input ab12c34 with pattern \d+ gives 12.
        return matcher.find() ? matcher.group() : null;
    }
}
