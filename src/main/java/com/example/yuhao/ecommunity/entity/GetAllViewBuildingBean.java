/*
 * Reply holder with a success flag, a message and a list of nested DataBean entries.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Buildings a skill can serve. No screen reads it yet; only the type is named.
 */
public class GetAllViewBuildingBean {

    private boolean success;
    private String message;
    private List<DataBean> data;

    public static class DataBean {

    }
}
