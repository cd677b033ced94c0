/*
 * Receives an async request's result, or a failure message instead.
 */
package com.example.yuhao.ecommunity.retrofit;

public interface CallBack<T> {
    void onResponse(T response);

    void onFail(String message);
}
