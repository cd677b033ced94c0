/*
 * Holds an order id and an Integer requireBag in package-private fields, with no accessors.
 */
package com.example.yuhao.ecommunity.entity;

public class OrderResultBean {

    String orderId;

    Integer requireBag;
}
