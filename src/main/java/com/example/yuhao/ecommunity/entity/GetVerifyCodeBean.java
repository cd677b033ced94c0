/*
 * An empty placeholder class with no fields or methods.
 */
package com.example.yuhao.ecommunity.entity;

public class GetVerifyCodeBean {
}
