/*
 * Mutable holder for one request: address, header and parameter maps, and an optional body.
 * Chained setters fill it, each returning this, and the public fields are read directly by request
 * code.
 */
package com.example.yuhao.ecommunity.retrofit;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 请求参数构建类：地址、请求头、参数和请求体，每个设置方法都返回自身以便链式调用
 */
public class ApiBuilder {

    public String url;
    /**
     * Both maps start empty, never null; putting an existing key replaces its value.
     */
    public Map<String, String> headers = new HashMap<>();
    public Map<String, String> params = new HashMap<>();
    /**
     * Null until Body is called.
     */
    public RequestBody body;

    public ApiBuilder() {
    }

    public ApiBuilder(String url) {
        this.url = url;
    }

    public ApiBuilder Url(String url) {
        this.url = url;
        return this;
    }

    public ApiBuilder Params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Adds to the params already set rather than replacing them.
     */
    public ApiBuilder Params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public ApiBuilder Headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public ApiBuilder Headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public ApiBuilder Body(RequestBody body) {
        this.body = body;
        return this;
    }
}
