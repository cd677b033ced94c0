/*
 * Wraps ApiService in one shared instance. A factory builds an OkHttpClient with 5-second connect
 * and read timeouts, gives it to a Retrofit-generated ApiService, and caches the manager in a
 * static field. Each wrapper method builds one Call from ApiService, enqueues it and turns the
 * outcome into the project's CallBack: a 2xx reply passes its body to onResponse, while any other
 * status or a transport error calls onFail with a short message. Every wrapper returns the
 * enqueued Call so the caller can cancel it. sendRequestWithThread stands apart and runs an
 * okhttp-utils request on a plain thread.
 */
package com.example.yuhao.ecommunity.retrofit;

import android.util.Log;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Callers pick a factory once, then call the wrapper for the endpoint they need, passing the
 * server path as name.
 */
public class HttpManager {

    /**
     * Constant is read only by the no-base-url constructor; the default base URL is set inline below.
     */
    private static final String BASE_URL = URLConstant.host("http://203.0.113.10:8081/Ecommunity/app/house/");
    /**
     * Both factories share this field, so whichever runs first fixes the base URL, and a later
     * call to the other factory returns that same instance. For example, calling
     * getNoBaseUrlInstance() and then getInstance() yields a manager built on BASE_URL.
     */
    private static HttpManager mInstance;
    /**
     * Set once in the constructor. Every wrapper method creates its Call from it.
     */
    private ApiService apiService;

    /**
     * Only the first call builds the manager. Later calls return the cached one, whichever
     * constructor made it.
     */
    public static HttpManager getInstance() {
        if (mInstance == null) {
            // The client is built only when no instance exists yet, so the timeouts cannot be
            // changed later through this factory.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build();
            mInstance = new HttpManager(okHttpClient);
        }
        return mInstance;
    }

    /**
     * If getInstance ran first, this returns that instance unchanged. It uses the BASE_URL
     * constructor only when nothing is cached.
     */
    public static HttpManager getNoBaseUrlInstance() {
        if (mInstance == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build();
            mInstance = new HttpManager(okHttpClient, true);
        }
        return mInstance;
    }

    /**
     * Uses the inline base URL. Relative {name} paths in ApiService resolve against its path.
     */
    private HttpManager(OkHttpClient okHttpClient) {
        // Gson is registered, but every ApiService method returns ResponseBody, which Retrofit's
        // built-in converter passes through without Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URLConstant.host("https://www.ecommunity-server.example/Ecommunity/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        // The returned proxy builds a Call from each method's annotations.
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * The boolean only selects this overload; its value is never read.
     */
    private HttpManager(OkHttpClient okHttpClient, boolean t) {
        // Retrofit.Builder.baseUrl rejects an empty string, so BASE_URL is used; absolute request
        // URLs are not affected by it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Non-2xx replies and transport failures go to onFail.
     */
    public Call<ResponseBody> getCityAndCommunity(String name, String id, final CallBack<ResponseBody> callBack) {
        // Retrofit leaves out the cityId parameter when id is null.
        Call<ResponseBody> call = apiService.getCityAndCommunityData(name, id);
        // enqueue returns at once. The outcome arrives through one of the two callbacks below,
        // which Retrofit on Android delivers on the main thread by default.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isSuccessful covers statuses 200 to 299. A 204 or 205 reply hands a null body to
                // onResponse.
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    // Statuses such as 404 or 500 land here with the same message as a transport
                    // failure, so the caller cannot tell them apart.
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // callBack is notified here, so UI waiting on it is released after a network
                // failure.
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        // Returning the enqueued Call lets the caller cancel it, for example when a screen closes.
        // Retrofit then reports the cancellation through onFailure, so onFail still runs.
        return call;
    }

    /**
     * Works like getCityAndCommunity, but calls getBuildingData and sends id as buildingId.
     */
    public Call<ResponseBody> getBuilding(String name, String id, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getBuildingData(name, id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }

    /**
     * Works like getCityAndCommunity, but calls getUnitData and sends id as constructionId.
     */
    public Call<ResponseBody> getUnit(String name, String id, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getUnitData(name, id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }

    /**
     * Works like getCityAndCommunity, but calls getHouseData and sends id as unitId.
     */
    public Call<ResponseBody> getHouse(String name, String id, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getHouseData(name, id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }

    /**
     * Works like getCityAndCommunity, but calls getPhoneData, where name is percent-encoded and id
     * goes as userId.
     */
    public Call<ResponseBody> getPhone(String name, String id, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getPhoneData(name, id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }



    /**
     * Works like the other wrappers, sending communityId to the charge-project endpoint.
     */
    public Call<ResponseBody> getChargeProjectList(String name, String communityId, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getChargeProjectList(name, communityId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    // Only this wrapper appends response.toString(), which carries the HTTP status
                    // code and URL, so the caller can see which request failed and how.
                    callBack.onFail("网络错误"+response.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }

    /**
     * Sends both houseId and expenseId; either one that is null is left out of the query.
     */
    public Call<ResponseBody> getPaymentList(String name, String houseId, String expenseId, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getPaymentList(name, houseId,expenseId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }


    /**
     * Same enqueue pattern, sending paymentId.
     */
    public Call<ResponseBody> getPaymentRecordDetail(String name, String paymentId, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getPaymentRecordDetail(name, paymentId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }

    /**
     * Same enqueue pattern, sending id as the id query parameter.
     */
    public Call<ResponseBody> getNoticeUrl(String name, String id, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getNoticeUrl(name, id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }

    /**
     * Sends no query parameter, so the request target is name alone, resolved against the base
     * URL.
     */
    public Call<ResponseBody> getNoticeHtml(String name, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getNoticeHtml(name);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }
    /**
     * Same enqueue pattern, sending houseId to the payment-record list.
     */
    public Call<ResponseBody> getPaymentRecordList(String name, String houseId, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getPaymentRecordList(name, houseId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }

    /**
     * Passes houseId and communityId, either of which may be null to leave it out.
     */
    public Call<ResponseBody> getWarrantyPeriod(String name, String houseId, String communityId, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getWarrantyPeriod(name, houseId, communityId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }

    /**
     * Same enqueue pattern, sending communityId to the repair-project endpoint.
     */
    public Call<ResponseBody> getRepairProjectList(String name, String communityId, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getRepairProjectList(name, communityId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }

    /**
     * Like getNoticeHtml, this sends only a path, but here name is percent-encoded.
     */
    public Call<ResponseBody> getBoundCommunity(String name, final CallBack<ResponseBody> callBack) {
        Call<ResponseBody> call = apiService.getBoundCommunity(name);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }

    /**
     * Posts map as form fields through postUnitData, even though this method's name refers to a
     * bound community.
     */
    public Call<ResponseBody> postBoundCommunity(String name, Map<String,String> map, final CallBack<ResponseBody> callBack) {
        // Retrofit builds the request inside enqueue, so a null key or value in map reaches onFail
        // through onFailure rather than being thrown here.
        Call<ResponseBody> call = apiService.postUnitData(name, map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onResponse(response.body());
                } else {
                    callBack.onFail("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("kevin", "onFailure: ");
                callBack.onFail("网络错误");
            }
        });
        return call;
    }




    /**
     * Runs the request on a new thread with the okhttp-utils callback.
     */
    public static void sendRequestWithThread(final RequestCall requestCall, final com.zhy.http.okhttp.callback.Callback callback) {
        // Each call starts a new thread. execute blocks that thread until the request finishes,
        // which keeps the caller's thread free.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestCall.execute(callback);
            }
        }).start();
    }

}
