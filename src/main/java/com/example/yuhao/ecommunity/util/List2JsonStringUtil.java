/*
 * Wraps the list in a new JSONObject under one fixed key and returns its JSON text; a
 * JSONException is printed and the text is still returned.
 */
package com.example.yuhao.ecommunity.util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class List2JsonStringUtil {
    public static String format(List list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
