/*
 * Request method for the update check: GET or POST.
 */
package com.example.updateservice.model.type;

/**
 * 检查更新服务器请求方式
 */
public enum RequestType {
    Get, Post
}
