package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' Callback (okhttputils is not served): parses the response on
 * OkHttp's thread, then reports the result or the error on the main thread.
 */
public abstract class Callback<T> {

    /**
     * This stub has none of the library's onBefore, onAfter or inProgress hooks.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
