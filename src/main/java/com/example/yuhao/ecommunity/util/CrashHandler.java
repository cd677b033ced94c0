/*
 * Gates on the FLAG_DEBUGGABLE bit of the app's ApplicationInfo; when the bit is set, it shows an
 * AlertDialog whose single button only closes it.
 */
package com.example.yuhao.ecommunity.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 调试用：把信息显示在对话框里，只在可调试的包里显示。
 */
public class CrashHandler {

    public static void showDialog(Context context, String message) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        // AlertDialog needs a context that can show windows, such as an activity.
        new AlertDialog.Builder(context)
                .setTitle("调试信息")
                .setMessage(message)
                .setPositiveButton("确 定", null)
                .show();
    }
}
