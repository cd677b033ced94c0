/*
 * Supports the update flow: getVersionCode gives the installed build number to compare,
 * verifyStoragePermissions checks for the write permission, and appUpdate downloads on an OkHttp
 * background thread, writes a file named by versionCode, then switches to the main thread to start
 * the installer. appUpdate does not check the permission itself.
 */
package com.example.yuhao.ecommunity.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 版本更新：版本号、存储权限、下载并安装新版本
 */
public class UpdatUtil {

    /**
     * Both permissions are requested together, though only the write permission is checked.
     */
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * versionCode of the installed package, 0 if it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns true if storage may be written. Otherwise asks for it and returns false; the
     * activity's onRequestPermissionsResult gets requestCode.
     */
    public static boolean verifyStoragePermissions(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Downloads apkUrl into the app's external download directory, then opens the installer on
     * it. A failed download shows a toast.
     */
    public static void appUpdate(Context context, String apkUrl, int versionCode) {
        // The callback captures only the application context and the file, never the calling
        // activity, so a download can outlive that activity.
        final Context appContext = context.getApplicationContext();
        // Example: versionCode 12 gives ecommunity_12.apk, and a second download of that version
        // overwrites the file.
        final File apk = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "ecommunity_" + versionCode + ".apk");
        ToastUtil.showShort(appContext, "正在下载新版本");
        new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showShort(appContext, "下载失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response on every path, including the early
                // return.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A status outside 200–299 takes the same path as a network failure and
                        // shows the same toast, which ToastUtil posts to the main thread.
                        onFailure(call, new IOException("HTTP " + r.code()));
                        return;
                    }
                    try (BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
                        sink.writeAll(r.body().source());
                    }
                }
                // Install runs only after the file is written and closed.
                new Handler(Looper.getMainLooper()).post(() -> install(appContext, apk));
            }
        });
    }

    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
