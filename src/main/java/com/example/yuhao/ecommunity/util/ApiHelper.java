/*
 * Fluent wrapper around ApiBuilder and ApiClient. The url, params, headers and body accumulate on
 * one builder, then doGet or doPost sends it and passes the response, parsed into T, to the
 * callback. Every failure shows the message as a short toast through the application context, and
 * then notifies the optional fail listener.
 */
package com.example.yuhao.ecommunity.util;

import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;

import java.util.Map;

import okhttp3.RequestBody;

public class ApiHelper<T> {
    public interface OnResponse<T> {
        void onResponse(T data);
    }

    /**
     * A single builder per helper, so repeated param or header calls add to the same request.
     */
    private ApiBuilder builder = new ApiBuilder();
    private Class<T> tClass;
    /**
     * This field is read only when a failure arrives, so setting it after doGet or doPost still
     * takes effect if the reply has not come back yet.
     */
    private OnResponse<String> onFailListener;

    public ApiHelper(Class<T> tClass) {
        this.tClass = tClass;
    }

    public ApiHelper<T> url(String url) {
        builder.Url(url);
        return this;
    }

    public ApiHelper<T> body(RequestBody body) {
        builder.Body(body);
        return this;
    }

    public ApiHelper<T> params(Map<String, String> params) {
        builder.Params(params);
        return this;
    }

    public ApiHelper<T> param(String key, String value) {
        builder.Params(key, value);
        return this;
    }

    public ApiHelper<T> headers(Map<String, String> headers) {
        builder.Headers(headers);
        return this;
    }

    public ApiHelper<T> header(String key, String value) {
        builder.Headers(key, value);
        return this;
    }

    /**
     * A null onResponse is allowed; the parsed data is then discarded.
     */
    public ApiHelper<T> doGet(OnResponse<T> onResponse) {

        ApiClient.getInstance().doGet(builder, new CallBack<T>() {
            @Override
            public void onResponse(T data) {
                if (onResponse != null) onResponse.onResponse(data);
            }

            @Override
            public void onFail(String msg) {
                // The toast appears before the fail listener runs, so callers don't need to show
                // the error themselves.
                ToastUtil.showShort(EAppCommunity.context, msg);
                if (onFailListener != null) onFailListener.onResponse(msg);
            }
        }, tClass, EAppCommunity.context);
        // Returning this lets setOnFailListener be chained after the request has already been
        // sent.
        return this;
    }

    /**
     * Identical to doGet except that ApiClient sends a POST, which uses any body set through
     * body().
     */
    public ApiHelper<T> doPost(OnResponse<T> onResponse) {
        ApiClient.getInstance().doPost(builder, new CallBack<T>() {
            @Override
            public void onResponse(T data) {
                if (onResponse != null) onResponse.onResponse(data);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(EAppCommunity.context, msg);
                if (onFailListener != null) onFailListener.onResponse(msg);
            }
        }, tClass, EAppCommunity.context);
        return this;
    }

    public ApiHelper<T> setOnFailListener(OnResponse<String> onFailListener) {
        this.onFailListener = onFailListener;
        return this;
    }
}
