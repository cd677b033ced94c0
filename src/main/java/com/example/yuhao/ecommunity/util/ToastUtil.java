/*
 * showShort and showLong only choose the duration; show either builds the toast at once or posts
 * it to a Handler that is bound to the main looper when the class loads.
 */
package com.example.yuhao.ecommunity.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast helpers. A call from a thread other than the main one (a network callback) is posted to
 * the main thread, because a Toast needs a Looper.
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void show(final Context context, final String msg, final int duration) {
        // A background thread with no looper gets null here and so takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            handler.post(() -> Toast.makeText(context, msg, duration).show());
        }
    }
}
