/*
 * Sends GET and POST calls through one shared OkHttp and Retrofit setup and hands each parsed
 * result, or a failure text, to the caller's CallBack. Each request method first adds the stored
 * session cookie and, where it signs, a user id, a millisecond timestamp and a token digest, then
 * enqueues the call so the method returns at once. Responses are parsed with Gson into the
 * caller's class. They are checked by reflection for a login-required answer, which opens
 * LoginActivity and clears user info. Failures are written as text reports to a dated file, and
 * the first Set-Cookie value is stored so later calls send it back as the cookie header.
 */
package com.example.yuhao.ecommunity.retrofit;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.example.yuhao.ecommunity.util.DateUtils;
import com.example.yuhao.ecommunity.util.FileUtil;
import com.example.yuhao.ecommunity.util.MD5Util;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiClient {
    /**
     * Created lazily by getInstance; every ApiClient shares the static client and retrofit below.
     */
    private static ApiClient instance;
    /**
     * One OkHttp client for the process, with 10-second connect, read and write limits. It adds
     * RetryInterceptor (built with 1000) on top of OkHttp's own connection-failure retry, so one
     * logical call may be tried more than once before a callback fires.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
            .addInterceptor(new RetryInterceptor(1000))
            .retryOnConnectionFailure(true)
            .build();

    /**
     * Built once; the base URL comes from URLConstant.host, and every ApiService proxy made in
     * getService sends through the client above.
     */
    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(URLConstant.host("https://www.ecommunity-api.example/Ecommunity/"))
            .client(client)
            .build();
    String TAG = "Debug:::::::";
    /**
     * Each call asks the shared Retrofit for an ApiService proxy; each request method below calls
     * it once per request.
     */
    public ApiService getService() {
        return retrofit.create(ApiService.class);
    }


    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each building
     * one.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null)
                    instance = new ApiClient();
            }
        }
        return instance;
    }


    /**
     * Post请求
     *
     * @param builder
     * @param onCallback
     * @param classOf
     * @param context
     */
    public <T> void doPost(ApiBuilder builder, final CallBack<T> onCallback, final Class classOf, final Context context) {
        // Signs the URL, adds the session cookie, logs the request with the cookie masked, then
        // enqueues service.post with builder.body. The outcome arrives later through onCallback,
        // never as a return value.
        ApiService service = getService();
        // One timestamp feeds both _t and the token digest, so the two sent values always agree.
        long time = System.currentTimeMillis();
        String token = UserStateInfoUtil.getUserToker(context);

        // Signing happens only when both a user id and a token are stored; otherwise the URL goes
        // out unchanged. Example: url "user/update" with id 42 becomes
        // "user/update?_=42&_t=<time>&token=<encodeMD532(token+time)>".
        if (UserStateInfoUtil.getUserId(context) != null && token != null) {
            builder.url = builder.url + "?_=" + UserStateInfoUtil.getUserId(context) + "&_t=" + time + "&token=" + MD5Util.encodeMD532(token + (time));
        }
        // The cookie value is whatever session saveSession last stored; the local url, headers and
        // params copies below are captured by the callback for its logs.
        ApiBuilder finalBuilder = builder.Headers("cookie", UserStateInfoUtil.getSession(context));
        final String url = finalBuilder.url;
        final Map<String, String> headers = finalBuilder.headers;
        Map<String, String> params = finalBuilder.params;
        Log.d(TAG, "=======================doPost请求信息log开始===================================");
        Log.d(TAG, "url:" + url);
        // headersForLog swaps the cookie value for *** so the session stays out of logcat.
        Log.d(TAG, "headers:" + headersForLog(headers));
        if (params != null) {
            Log.d(TAG, "params:" + params.toString());
        }
        Log.d(TAG, "=======================doPost请求信息log结束===================================");

        Call<ResponseBody> call = service.post(finalBuilder.headers, finalBuilder.url, finalBuilder.body);
        call.enqueue(new Callback<ResponseBody>() {
            // Raw response text, kept on this callback so the catch block can put it in the error
            // report; it stays null if reading the body failed first.
            private String res;

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Retrofit gives a null body for non-2xx statuses and also for 204 and 205.
                    // The caller gets the reason plus code, e.g. a 404 makes the text end in
                    // "404", and a report goes to the daily file.
                    if (response.body() == null) {
                        Log.e("DebugPrint", "回调失败方法1，返回数据为空！！！！！！");
                        Log.e("DebugPrint", "出问题的接口地址:::  " + url + "\n");
                        Log.e("DebugPrint", "返回的状态码为：：" + response.code());
                        if (response.code() == 500) {
                            Log.e("DebugPrint", "500:服务器内部错误");
                        } else if (response.code() == 400) {
                            Log.e("DebugPrint", "400:bad request 请求错误");
                        } else if (response.code() == 404) {
                            Log.e("DebugPrint", "404: 服务端无此接口");
                        }
                        onCallback.onFail("请求服务器失败" + response.message() + response.code());
                        String content = "\n===============================\n";
                        content += "请求路径:" + call.request().url() + "\n";
                        content += "请求方法:" + call.request().method() + "\n";
                        content += "请求Headers:" + headersForLog(call.request().headers()) + "\n";
                        content += "请求body:" + params + "\n";
                        content += "请求结果body: null" + "\n";
                        content += "请求结果code :" + response.code() + "\n";
                        content += "请求异常 :body为空！" + "\n";
                        // Reports go under the app's external files dir in its Music folder, one
                        // file name per day from DateUtils.getCurrentYYYYMMdd, written by
                        // FileUtil.writeToLocal.
                        String fileName = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + DateUtils.getCurrentYYYYMMdd() + "-http-errors-logs.txt";
                        FileUtil.writeToLocal(fileName, content);
                    } else {
                        // string() reads the whole body and can throw IOException, which the catch
                        // below turns into the parse-failure text.
                        res = response.body().string();
                        Log.d("HTTP:", "返回元数据：" + res);
                        if (res == null) {
                            onCallback.onFail("返回数据为空！");
                            return;
                        }
                        Object o = new Gson().fromJson(res, classOf);
                        // Gson returns null for an empty body. That case is reported like a parse
                        // error and returns early, as the res null check does, so saveSession at
                        // the end is not reached.
                        if (o == null) {
                            onCallback.onFail("数据解析失败！");
                            String content = "\n===============================\n";
                            content += "请求路径:" + call.request().url() + "\n";
                            content += "请求方法:" + call.request().method() + "\n";
                            content += "请求方法:" + call.request().method() + "\n";
                            content += "请求Headers:" + headersForLog(call.request().headers()) + "\n";
                            content += "请求body:" + params + "\n";
                            content += "请求结果body: " + res + "\n";
                            content += "请求结果code :" + response.code() + "\n";
                            content += "请求异常 :数据解析失败！" + "\n";
                            String fileName = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + DateUtils.getCurrentYYYYMMdd() + "-http-errors-logs.txt";
                            FileUtil.writeToLocal(fileName, content);
                            return;
                        }
                        // Reflection looks for a false success field whose message holds the login
                        // prompt text. The app/checkSession endpoint is exempt, so its caller
                        // receives that answer instead of being sent to LoginActivity.
                        boolean needReLogin = checkNeedReLogin(o);
                        if (needReLogin && !finalBuilder.url.contains("app/checkSession")) {
                            // Opens the login screen from the caller's context, then clears stored
                            // user info; the caller gets the login text instead of data.
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("fromPage", "home");
                            context.startActivity(intent);
                            UserStateInfoUtil.clearUserInfo(context);
                            onCallback.onFail("请登录");
                        } else {
                            // Unchecked cast: T is erased, so a classOf that does not match T only
                            // fails as a ClassCastException where the caller uses the value.
                            onCallback.onResponse((T) o);
                        }
                    }
                } catch (IOException | JsonParseException e) {
                    // Only IO and Gson parse errors are caught; any other runtime exception from
                    // the block above leaves onResponse before saveSession runs.
                    e.printStackTrace();
                    onCallback.onFail("数据解析失败！");
                    String content = "\n===============================\n";
                    content += "请求路径:" + call.request().url() + "\n";
                    content += "请求方法:" + call.request().method() + "\n";
                    content += "请求方法:" + call.request().method() + "\n";
                    content += "请求Headers:" + headersForLog(call.request().headers()) + "\n";
                    content += "请求body:" + params + "\n";
                    content += "请求结果body: " + res + "\n";
                    content += "请求结果code :" + response.code() + "\n";
                    content += "请求异常 :数据解析失败！" + e.getMessage() + "\n";
                    String fileName = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + DateUtils.getCurrentYYYYMMdd() + "-http-errors-logs.txt";
                    FileUtil.writeToLocal(fileName, content);
                }
                // Reached after success, after the null-body branch and after the catch, so a
                // fresh Set-Cookie is stored even when the body was empty or unparsable.
                saveSession(response.headers(), context);
            }

            // Retrofit calls this for network errors or unexpected exceptions while building the
            // request or processing the response, where no HTTP response exists; res is still
            // null, so the report shows a null result body.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("0", "失败！！" + t.getMessage());
                onCallback.onFail("请求服务器失败!");
                String content = "\n===============================\n";
                content += "请求路径:" + call.request().url() + "\n";
                content += "请求方法:" + call.request().method() + "\n";
                content += "请求方法:" + call.request().method() + "\n";
                content += "请求Headers:" + headersForLog(call.request().headers()) + "\n";
                content += "请求body:" + params + "\n";
                content += "请求结果body: " + res + "\n";
                if (t != null) {
                    content += "请求异常 :" + t.getMessage() + "\n";
                }
                String fileName = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + DateUtils.getCurrentYYYYMMdd() + "-http-errors-logs.txt";
                FileUtil.writeToLocal(fileName, content);
            }
        });
    }

    /**
     * Scans only the fields declared on the parsed object's runtime class, not its superclasses,
     * for success and message. success starts true and message null, so a class lacking either
     * field never triggers re-login. Example: success=false, message="请登录后操作" gives true;
     * success=false, message="参数错误" gives false; success=true with the login text gives false.
     */
    private boolean checkNeedReLogin(Object o) {
        boolean needReLogin = false;
        Class c = o.getClass();
        Field[] fs = c.getDeclaredFields();
        boolean success = true;
        String message = null;
        if (fs != null && fs.length > 0) {
            for (Field temp : fs) {

                try {
                    // setAccessible lets private model fields be read; getBoolean requires success
                    // to be a primitive boolean field, and the message cast requires a String.
                    temp.setAccessible(true);
                    if (temp.getName().equals("success")) {
                        success = temp.getBoolean(o);
                    }
                    if (temp.getName().equals("message")) {
                        message = (String) temp.get(o);
                    }
                    // Logs every declared field with its value under TAG, so whole response
                    // objects show up in debug output.
                    Log.d(TAG, "Field: " + temp.getName() + ";" + temp.get(o));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        if (message != null) {
            if (!success && message.contains("请登录")) {
                Log.e(TAG, "checkNeedReLogin: 请登录");
                needReLogin = true;
            } else {
                needReLogin = false;
            }
        } else {
            needReLogin = false;
        }
        return needReLogin;
    }

    /**
     * get请求
     *
     * @param builder
     * @param onCallback
     * @param classOf
     * @param context
     */
    public <T> void doGet(ApiBuilder builder, final CallBack<T> onCallback, final Class classOf, final Context context) {
        // Unlike doPost, the user id, timestamp and token are always added, even when nothing is
        // stored. A missing token still yields a digest, because Java concatenation turns null
        // into "null": token null and t 1000 hash the string "null1000".
        ApiService service = getService();
        long t = System.currentTimeMillis();
        String token = UserStateInfoUtil.getUserToker(context);
        // Headers and the three params are handed to service.get only after checkHeaders and
        // checkParams, so a missing session or user id goes out as an empty value rather than
        // null.
        ApiBuilder finalBuilder = builder.Headers("cookie", UserStateInfoUtil.getSession(context))
                .Params("_", UserStateInfoUtil.getUserId(context))
                .Params("_t", String.valueOf(t))
                .Params("token", MD5Util.encodeMD532(token + String.valueOf(t)));
        final String url = finalBuilder.url;
        Map<String, String> headers = finalBuilder.headers;
        Map<String, String> params = finalBuilder.params;
        Log.i("doGetinfo", "doGet: Url:" + url + "headers:" + headersForLog(headers) + ";params:" + finalBuilder.params.toString());

        Log.d(TAG, "=======================doGet请求信息log开始===================================");
        Log.d(TAG, "url:" + url);
        Log.d(TAG, "headers:" + headersForLog(headers));
        Log.d(TAG, "params:" + params.toString());
        Log.d(TAG, "=======================doGet请求信息log结束===================================");

        Call<ResponseBody> call = service.get(checkHeaders(finalBuilder.headers), finalBuilder.url, checkParams(finalBuilder.params));
        call.enqueue(new Callback<ResponseBody>() {
            private String res;

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Logs the response's own cookie header, not Set-Cookie; the session saved later
                // comes from Set-Cookie.
                Log.e(TAG, "headers: " + response.headers().get("cookie"));
                try {
                    if (response.body() == null) {
                        // Reads and discards the error body before the status is logged.
                        response.errorBody().string();
                        Log.e("DebugPrint", "回调失败方法1，返回数据为空！！！！！！");
                        Log.e("DebugPrint", "出问题的接口地址:::  " + url + "\n");
                        Log.e("DebugPrint", "返回的状态码为：：" + response.code());
                        if (response.code() == 500) {
                            Log.e("DebugPrint", "500:服务器内部错误");
                        } else if (response.code() == 400) {
                            Log.e("DebugPrint", "400:bad request 请求错误");
                        } else if (response.code() == 404) {
                            Log.e("DebugPrint", "404: 服务端无此接口");
                        }
                        // The caller's text ends in the status code, e.g. a 500 reply gives text
                        // ending in "500".
                        onCallback.onFail("服务器开小差了!" + response.code());
                        String content = "\n===============================\n";
                        content += "请求路径:" + call.request().url() + "\n";
                        content += "请求方法:" + call.request().method() + "\n";
                        content += "请求方法:" + call.request().method() + "\n";
                        content += "请求Headers:" + headersForLog(call.request().headers()) + "\n";
                        content += "请求body:" + params.toString() + "\n";
                        content += "请求结果body: null" + "\n";
                        content += "请求结果code :" + response.code() + "\n";
                        content += "请求异常 :body为空！" + "\n";
                        String fileName = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + DateUtils.getCurrentYYYYMMdd() + "-http-errors-logs.txt";
                        FileUtil.writeToLocal(fileName, content);
                    } else {
                        res = response.body().string();
                        Log.i(TAG, "网络返回数据: " + res);
                        Log.i("0", "接口地址:::  " + url + "\n");
                        // No null check follows. A null parse result reaches checkNeedReLogin,
                        // whose getClass call throws, and the generic catch sends the server-error
                        // text. Gson syntax errors are runtime exceptions, so they also skip the
                        // IOException catch and land in the generic one.
                        Object o = new Gson().fromJson(res, classOf);
                        if (checkNeedReLogin(o) && !finalBuilder.url.contains("app/checkSession")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("fromPage", "home");
                            UserStateInfoUtil.clearUserInfo(context);
                            context.startActivity(intent);
                            Log.e("err", "回调失败方法2，登陆失败");
                            onCallback.onFail("请登录");
                        } else {
                            onCallback.onResponse((T) o);
                        }
                    }
                } catch (IOException e) {
                    // Here only reading the body throws IOException; the caller gets the
                    // parse-failure text and the report keeps res as read so far, null if string()
                    // failed.
                    e.printStackTrace();
                    Log.e("err", "回调失败方法3，IO解析失败");
                    Log.e("0", "出问题的接口地址:::  " + url + "\n");
                    onCallback.onFail("数据解析失败！");
                    String content = "\n===============================\n";
                    content += "请求路径:" + call.request().url() + "\n";
                    content += "请求方法:" + call.request().method() + "\n";
                    content += "请求方法:" + call.request().method() + "\n";
                    content += "请求Headers:" + headersForLog(call.request().headers()) + "\n";
                    content += "请求body:" + params.toString() + "\n";
                    content += "请求结果body: " + res + "\n";
                    content += "请求结果code :" + response.code() + "\n";
                    content += "请求异常 :数据解析失败！" + "\n";
                    String fileName = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + DateUtils.getCurrentYYYYMMdd() + "-http-errors-logs.txt";
                    FileUtil.writeToLocal(fileName, content);
                } catch (Exception e) {
                    // Catches everything else, including Gson, reflection and null-pointer
                    // exceptions, so saveSession below is still reached for any failure inside the
                    // try.
                    e.printStackTrace();
                    Log.e("err", "请求失败，原因是：：" + e.getMessage());
                    Log.e("0", "出问题的接口地址:::  " + url + "\n");
                    onCallback.onFail("服务器开小差了！");
                    Log.d(TAG, "onResponse: --------------------->response" + e.toString());
                    String content = "\n===============================\n";
                    content += "请求路径:" + call.request().url() + "\n";
                    content += "请求方法:" + call.request().method() + "\n";
                    if (call.request().headers() != null) {
                        content += "请求Headers:" + headersForLog(call.request().headers()) + "\n";
                    }
                    content += "请求body:" + params.toString() + "\n";
                    content += "请求结果body: " + res + "\n";
                    content += "请求结果code :" + response.code() + "\n";
                    content += "请求异常 :" + e.getMessage() + "\n";
                    String fileName = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + DateUtils.getCurrentYYYYMMdd() + "-http-errors-logs.txt";
                    FileUtil.writeToLocal(fileName, content);
                }

                // Stores the session after every path through the try, success or failure.
                saveSession(response.headers(), context);
            }

            // Both branches send the same text to the caller; t only decides whether its message
            // is logged and added to the report.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null) {
                    Log.e("0", "失败！！" + t.getMessage());
                    onCallback.onFail("请求服务器失败!");
                } else {
                    onCallback.onFail("请求服务器失败!");
                }
                String content = "\n===============================\n";
                content += "请求路径:" + call.request().url() + "\n";
                content += "请求方法:" + call.request().method() + "\n";
                content += "请求方法:" + call.request().method() + "\n";
                content += "请求Headers:" + headersForLog(call.request().headers()) + "\n";
                content += "请求body:" + params.toString() + "\n";
                content += "请求结果body: " + res + "\n";
                if (t != null) {
                    content += "请求异常 :" + t.getMessage() + "\n";
                }
                String fileName = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + DateUtils.getCurrentYYYYMMdd() + "-http-errors-logs.txt";
                FileUtil.writeToLocal(fileName, content);
            }
        });
    }

    /**
     * Keeps only the first Set-Cookie header and cuts it at the first ';', dropping attributes.
     * Example: "SID=ab12; Path=/; HttpOnly" is stored as "SID=ab12", and a value with no ';' is
     * stored whole. With no Set-Cookie header the stored session is left as it was.
     */
    private void saveSession(Headers headers, Context context) {
        List<String> cookies = headers.values("Set-Cookie");
        if (cookies.size() > 0) {
            String s = cookies.get(0);
            /**
             * 查找第一个字符串中是否存在 ";"，如果存在则返回“;”所在的索引
             */
            int end = s.indexOf(";");
            String session = end >= 0 ? s.substring(0, end) : s;
            // Stored under the key "session" through SharedPerferenceUtil; the request methods
            // here put UserStateInfoUtil.getSession into the cookie header of later calls.
            SharedPerferenceUtil.setParam(context, "session", session);
            Log.i("存session", "session saved");
        }
    }



    /**
     * Same signing and normalizing as doGet, with different handling. A null parse result gets the
     * parse-failure text before any reflection runs, only IO and Gson parse errors are caught, and
     * reports record call.request().body() rather than the params map.
     */
    public <T> void doGetSaveSession(ApiBuilder builder, final CallBack<T> onCallback, final Class classOf, final Context context) {
        long t = System.currentTimeMillis();
        String token = UserStateInfoUtil.getUserToker(context);
        ApiBuilder finalBuilder = builder.Headers("cookie", UserStateInfoUtil.getSession(context))
                .Params("_", UserStateInfoUtil.getUserId(context))
                .Params("_t", String.valueOf(t))
                .Params("token", MD5Util.encodeMD532(token + String.valueOf(t)));
        ApiService service = getService();
        final String url = finalBuilder.url;
        Map<String, String> headers = finalBuilder.headers;
        Map<String, String> params = finalBuilder.params;
        Log.d(TAG, "=======================doGet请求信息log开始===================================");
        Log.d(TAG, "url:" + url);
        Log.d(TAG, "headers:" + headersForLog(headers));
        Log.d(TAG, "params:" + params.toString());
        Log.d(TAG, "=======================doGet请求信息log结束===================================");

        Call<ResponseBody> call = service.get(checkHeaders(finalBuilder.headers), finalBuilder.url, checkParams(finalBuilder.params));
        call.enqueue(new Callback<ResponseBody>() {
            private String res;

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        onCallback.onFail("请求服务器失败！");
                        String content = "\n===============================\n";
                        content += "请求路径:" + call.request().url() + "\n";
                        content += "请求方法:" + call.request().method() + "\n";
                        content += "请求方法:" + call.request().method() + "\n";
                        content += "请求Headers:" + headersForLog(call.request().headers()) + "\n";
                        // For a GET the request body is normally null, so this line usually
                        // records "null".
                        content += "请求body:" + call.request().body() + "\n";
                        content += "请求结果body: null" + "\n";
                        content += "请求结果code :" + response.code() + "\n";
                        content += "请求异常 :body为空！" + "\n";
                        String fileName = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + DateUtils.getCurrentYYYYMMdd() + "-http-errors-logs.txt";
                        FileUtil.writeToLocal(fileName, content);
                    } else {
                        res = response.body().string();
                        Object o = new Gson().fromJson(res, classOf);
                        // A null parse result, e.g. from an empty body, is reported to the caller
                        // without writing a report file.
                        if (o == null) {
                            onCallback.onFail("数据解析失败！");
                        } else if (checkNeedReLogin(o) && !finalBuilder.url.contains("app/checkSession")) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("fromPage", "home");
                            UserStateInfoUtil.clearUserInfo(context);
                            context.startActivity(intent);
                            onCallback.onFail("请登录");
                        } else {
                            onCallback.onResponse((T) o);
                        }
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    onCallback.onFail("数据解析失败！");
                    String content = "\n===============================\n";
                    content += "请求路径:" + call.request().url() + "\n";
                    content += "请求方法:" + call.request().method() + "\n";
                    content += "请求方法:" + call.request().method() + "\n";
                    content += "请求Headers:" + headersForLog(call.request().headers()) + "\n";
                    content += "请求body:" + call.request().body() + "\n";
                    content += "请求结果body: " + res + "\n";
                    content += "请求结果code :" + response.code() + "\n";
                    content += "请求异常 :数据解析失败！" + "\n";
                    String fileName = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + DateUtils.getCurrentYYYYMMdd() + "-http-errors-logs.txt";
                    FileUtil.writeToLocal(fileName, content);
                }
                Headers headers = response.headers();
                // Runs after the try whether it succeeded or a caught error occurred.
                saveSession(headers, context);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                if (t != null) {
                    Log.e(TAG, "onFailure: " + t.toString());
                    onCallback.onFail("请求服务器失败!");
                } else {
                    onCallback.onFail("请求服务器失败!");
                }
                String content = "\n===============================\n";
                content += "请求路径:" + call.request().url() + "\n";
                content += "请求方法:" + call.request().method() + "\n";
                content += "请求方法:" + call.request().method() + "\n";
                content += "请求Headers:" + headersForLog(call.request().headers()) + "\n";
                content += "请求body:" + call.request().body() + "\n";
                content += "请求结果body: " + res + "\n";
                if (t != null) {
                    content += "请求异常 :" + t.getMessage() + "\n";
                }
                String fileName = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + DateUtils.getCurrentYYYYMMdd() + "-http-errors-logs.txt";
                FileUtil.writeToLocal(fileName, content);
            }
        });
    }



    /**
     * Masks the cookie for log output. OkHttp's Headers lookup ignores case, so "Cookie" and
     * "cookie" both count. set replaces every value of that name with *** in a rebuilt copy,
     * leaving the request's own Headers untouched.
     */
    private static String headersForLog(Headers headers) {
        if (headers.get("cookie") == null) {
            return headers.toString();
        }
        return headers.newBuilder().set("cookie", "***").build().toString();
    }

    /**
     * Masks on a copy, so the builder's header map still carries the real cookie into the request.
     * Unlike the Headers variant, the key match is case-sensitive, so only the exact key "cookie"
     * is masked.
     */
    private static String headersForLog(Map<String, String> headers) {
        Map<String, String> copy = new HashMap<>(headers);
        if (copy.containsKey("cookie")) {
            copy.put("cookie", "***");
        }
        return copy.toString();
    }

    /**
     * Returns a non-null map with no null values: a null argument becomes a new empty map,
     * otherwise the caller's map is changed in place, e.g. {cookie=null} becomes {cookie=}.
     * Writing a new value for a key already present does not change the map's structure, so a
     * HashMap allows it during the entry loop.
     */
    public static Map<String, String> checkHeaders(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getValue() == null) {
                headers.put(entry.getKey(), "");
            }
        }
        return headers;
    }

    /**
     * Same rule for parameters. If ApiBuilder stored a null user id under "_", it goes out empty:
     * {_=null, _t=1000} becomes {_=, _t=1000}.
     */
    public static Map<String, String> checkParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                params.put(entry.getKey(), "");
            }
        }
        return params;
    }

    /**
     * Builds an explicit-component intent from the given package and class names and asks
     * PackageManager to resolve it; a null resolution returns false, anything else true.
     */
    private boolean loginActivityIsExisting(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.example.yuhao.ecommunity.view.Fragment.login", "com.example.yuhao.ecommunity.view.Fragment.login.LoginActivity");
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {   //说明系统中不存在这个activity
            return false;
        }
        return true;
    }

}
