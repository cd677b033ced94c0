/*
 * The data list holds bare name strings, not objects, so no ids come with the names.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Names of the communities a house can be let in (appLandlord/selectCommunityList).
 */
public class EstateNameBean {

    /**
     * success : true
     * message : 成功
     * data : ["阳光花园","翠湖苑"]
     */

    private boolean success;
    private String message;
    private List<String> data;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Null when the reply lacks data.
     */
    public List<String> getData() {
        return data;
    }
}
