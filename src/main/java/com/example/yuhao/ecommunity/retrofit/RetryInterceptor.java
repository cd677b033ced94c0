package com.example.yuhao.ecommunity.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.example.updateservice.util.NetworkUtil;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.util.ToastUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that repeats a request every retryInterval ms until a 2xx response arrives, at most
 * MAX_RETRY times; then the last try's response, or its I/O error, goes to the caller.
 */
public class RetryInterceptor implements Interceptor {
    private static final int MAX_RETRY = 3;
    Handler handler;
    private long retryInterval;

    public RetryInterceptor(long retryInterval) {
        this.retryInterval = retryInterval;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A persistent error or outage ends after MAX_RETRY retries, so the caller gets the failure.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = requestData(chain, request);
        // Connectivity is checked once before looping; the toast goes through the main-thread
        // Handler because Toast needs a Looper thread.
        if (!NetworkUtil.isConnected(EAppCommunity.context)) {
            handler.post(() -> ToastUtil.showShort(EAppCommunity.context, "请检查网络连接"));
        }
        // Keep retrying until a successful response arrives, at most MAX_RETRY times
        int retryCount = 0;
        while ((response == null || !response.isSuccessful()) && retryCount < MAX_RETRY) {
            try {
                // An interrupt is swallowed, so the loop keeps retrying rather than stopping.
                Thread.sleep(retryInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The failed response is closed before proceeding again.
            if (response != null) {
                response.close();
            }
            retryCount++;
            // The last try is not guarded, so its I/O error reaches the caller.
            response = retryCount < MAX_RETRY ? requestData(chain, request) : chain.proceed(request);
        }
        return response;
    }

    /**
     * Converts IOException into null so the caller treats it like a failed response and retries.
     */
    private Response requestData(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}
