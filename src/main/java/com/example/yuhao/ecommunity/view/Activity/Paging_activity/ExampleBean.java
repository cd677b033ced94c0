/*
 * Sample row data for the paging base, holding a single name that ExampleAdapter reads.
 */
package com.example.yuhao.ecommunity.view.Activity.Paging_activity;

/**
 * 分页框架示例的数据
 */
public class ExampleBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
