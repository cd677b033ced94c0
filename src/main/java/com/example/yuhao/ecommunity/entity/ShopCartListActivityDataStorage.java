/*
 * Holds one public flag recording whether the select-all button is ticked; it starts as false.
 */
package com.example.yuhao.ecommunity.entity;

public class ShopCartListActivityDataStorage {

    public boolean isButtonSelectAllTicked = false;//全选键是否被触发
}
