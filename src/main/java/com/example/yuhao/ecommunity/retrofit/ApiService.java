/*
 * Declares the HTTP endpoints that Retrofit turns into Call objects. HttpManager builds the
 * implementation and wraps many of these methods, enqueueing each call and forwarding its result.
 * Every method returns the raw ResponseBody. Most endpoints take the server path as the {name}
 * argument, resolved against the Retrofit base URL, plus one or two query parameters. get, post
 * and getWxAccessToken take a URL instead, so they can reach hosts other than the base URL.
 */
package com.example.yuhao.ecommunity.retrofit;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * An absolute url replaces the base URL, and a relative one is resolved against it. A null key
     * or value in headers or params makes Retrofit fail the call when it builds the request.
     */
    @GET
    Call<ResponseBody> get(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, String> params);

    /**
     * The RequestBody is sent as given, with the content type it was created with, so the Gson
     * converter plays no part.
     */
    @POST
    Call<ResponseBody> post(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody json);

    @GET
    Call<ResponseBody> getWxAccessToken(@Url String url);

    /**
     * encoded = true keeps / and % in name as given, so name may span several path segments.
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("{name}")
    Call<ResponseBody> getWarrantyPeriod(@Path(value = "name", encoded = true) String name, @Query("houseId") String houseId, @Query("communityId") String communityId);

    /**
     * Retrofit adds one linked[] parameter per id. For example, ids a and b give
     * ?linked[]=a&linked[]=b, and no ids add no parameter.
     */
    @GET("{name}")
    Call<ResponseBody> getData(@Path(value = "name", encoded = true) String name, @Query("linked[]") String... ids);

    /**
     * Unlike most endpoints here, name is percent-encoded, so a / in it becomes %2F rather than a
     * path separator.
     */
    @GET("{name}")
    Call<ResponseBody> getBoundCommunity(@Path("name") String name);

    /**
     * Each map entry is sent as one field of an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST("{name}")
    Call<ResponseBody> postUnitData(@Path("name") String name,
                                    @FieldMap Map<String, String> options);

    @GET("{name}")
    Call<ResponseBody> getPhoneData(@Path("name") String name,
                                    @Query("userId") String userId);

    @GET("{name}")
    Call<ResponseBody> getCityAndCommunityData(@Path(value = "name", encoded = true) String name,
                                               @Query("cityId") String cityId);

    @GET("{name}")
    Call<ResponseBody> getBuildingData(@Path(value = "name", encoded = true) String name,
                                       @Query("buildingId") String buildingId);

    @GET("{name}")
    Call<ResponseBody> getHouseData(@Path(value = "name", encoded = true) String name,
                                    @Query("unitId") String unitId);

    @GET("{name}")
    Call<ResponseBody> getUnitData(@Path(value = "name", encoded = true) String name,
                                   @Query("constructionId") String constructionId);

    @GET("{name}")
    Call<ResponseBody> getChargeProjectList(@Path(value = "name", encoded = true) String name,
                                            @Query("communityId") String communityId);

    @GET("{name}")
    Call<ResponseBody> getPaymentList(@Path(value = "name", encoded = true) String name,
                                      @Query("houseId") String houseId,
                                      @Query("expenseId") String expenseId);


    @GET("{name}")
    Call<ResponseBody> getNoticeUrl(@Path(value = "name", encoded = true) String name,
                                            @Query("id") String id);

    @GET("{name}")
    Call<ResponseBody> getNoticeHtml(@Path(value = "name", encoded = true) String name);

    @GET("{name}")
    Call<ResponseBody> getPaymentRecordList(@Path(value = "name", encoded = true) String name,
                                            @Query("houseId") String houseId);

    @GET("{name}")
    Call<ResponseBody> getPaymentRecordDetail(@Path(value = "name", encoded = true) String name,
                                               @Query("paymentId") String paymentId);

    @GET("{name}")
    Call<ResponseBody> getRepairProjectList(@Path(value = "name", encoded = true) String name,
                                            @Query("communityId") String communityId);

    /**
     * The argument goes out as the repairId query parameter, whatever its Java name.
     */
    @GET("{name}")
    Call<ResponseBody> giveUpRepair(@Path(value = "name", encoded = true) String name,
                                            @Query("repairId") String houseId);

    @POST("{name}")
    Call<ResponseBody> submitRepair(@Path(value = "name", encoded = true) String name,
                                            @Body RequestBody requestBody);
}
