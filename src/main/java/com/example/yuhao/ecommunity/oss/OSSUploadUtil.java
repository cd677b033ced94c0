/*
 * Uploads a local image with one asynchronous HTTP PUT and reports to an UploadImgListener.
 * uploadImg builds the address from the mapped bucket base plus the object name and streams the
 * file in chunks while posting progress. On the reply it posts success with that same address, or
 * failure. All listener calls go through one main-thread Handler, so they arrive in the order they
 * were posted.
 */
package com.example.yuhao.ecommunity.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.yuhao.ecommunity.listener.UploadImgListener;
import com.example.yuhao.ecommunity.retrofit.URLConstant;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 图片上传到对象存储。The storage service is not here: the file is sent by HTTP PUT to the
 * bucket address that URLConstant.host maps onto the stand-in server, and that address is the
 * image's URL. The upload runs on OkHttp's thread; the listener is called on the main thread,
 * since callers touch views and show toasts from it.
 */
public class OSSUploadUtil {

    private static final String BUCKET_URL = "https://ecommunity.oss.example/oss/";
    /**
     * Lazily created once; the context argument is not used.
     */
    private static OSSUploadUtil instance;
    /**
     * One client shared by every upload.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OSSUploadUtil() {
    }

    public static synchronized OSSUploadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OSSUploadUtil();
        }
        return instance;
    }

    /**
     * Uploads the file as objectName; onProgress(sent, total) while sending, then
     * onSuccess(url) on a 2xx reply, onFailure() otherwise.
     */
    public void uploadImg(String objectName, String localFilePath, final UploadImgListener listener) {
        // This exact string is also what onSuccess receives.
        final String url = URLConstant.host(BUCKET_URL) + objectName;
        final File file = new File(localFilePath);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // File.length gives 0 for a missing file, and the request declares that value as
                // its length.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                long sent = 0;
                long read;
                try (Source source = Okio.source(file)) {
                    // Each pass moves up to 8192 bytes from the file into the sink's buffer; -1
                    // marks the end of the file.
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        // Flushing per chunk makes progress follow bytes handed on to the
                        // connection rather than bytes sitting in the buffer. For a 20000-byte
                        // file read in full chunks, the listener sees 8192, 16384, then 20000 of
                        // 20000.
                        sink.flush();
                        sent += read;
                        final long current = sent;
                        handler.post(() -> listener.onProgress(current, total));
                    }
                }
            }
        };
        client.newCall(new Request.Builder().url(url).put(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is dropped; the listener learns only that the call failed.
                handler.post(listener::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read before close, which releases the connection; the reply body
                // is never read.
                final boolean success = response.isSuccessful();
                response.close();
                handler.post(() -> {
                    if (success) {
                        listener.onSuccess(url);
                    } else {
                        listener.onFailure();
                    }
                });
            }
        });
    }
}
