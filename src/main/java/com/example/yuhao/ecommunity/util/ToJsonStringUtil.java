/*
 * Each instance fills one JsonObject through chained calls that return this, and toString renders
 * it; adding the same key twice keeps the later value.
 */
package com.example.yuhao.ecommunity.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Builds a JSON object for a request body, e.g.
 * new ToJsonStringUtil().format("pageNum", 1).formatList("communityIdList", ids).toString().
 */
public class ToJsonStringUtil {

    /**
     * Shared by every instance and used only to turn values into JSON trees.
     */
    private static final Gson gson = new Gson();
    private final JsonObject jsonObject = new JsonObject();

    /**
     * A String stays a string and a number a number.
     */
    public ToJsonStringUtil format(String key, Object value) {
        // A null value becomes JsonNull, so the key is still added.
        jsonObject.add(key, gson.toJsonTree(value));
        return this;
    }

    public ToJsonStringUtil formatList(String key, List<String> list) {
        JsonArray array = new JsonArray();
        // A null list throws NullPointerException here.
        for (String item : list) {
            array.add(item);
        }
        jsonObject.add(key, array);
        return this;
    }

    /**
     * Each element is written as Gson writes it (beans as objects).
     */
    public ToJsonStringUtil formatListWithGeneralType(String key, List<?> list) {
        jsonObject.add(key, gson.toJsonTree(list));
        return this;
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }
}
