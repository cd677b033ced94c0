/*
 * Helpers for the app's version label and for opening an activity named by a string. The string is
 * either a known simple class name, paired with string extras from a map, or a fully qualified
 * class name loaded by reflection, paired with a Bundle. An empty page, a null context or an
 * unresolved name means nothing is started.
 */
package com.example.yuhao.ecommunity.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.yuhao.ecommunity.view.Activity.PayServiceNewActivity;
import com.example.yuhao.ecommunity.view.Activity.RepairMainActivity;

import java.util.Map;

public class AppUtil {
    /**
     * Falls back to "1.0" when the package lookup fails and always adds the "版本号 " prefix, so a
     * versionName of "2.3" gives "版本号 2.3".
     */
    public static String getLocalVersionName(Context ctx) {
        String localVersion = "1.0";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "版本号 " + localVersion;
    }

    /**
     * 网络请求接口返回的数据中往往会携带需要跳转指定页面的字段，该方法可将指定String转换为对应页面，并将指定参数键值对（参数名为key，参数值为value）添加到intent对象中
     * @param page 指定转换为的页面(指定页面的Activity名称)
     * @param context 上下文
     * @param params 指定的参数键值对
     */
    public static void gotoModuleWithParamsMap(String page, Context context, Map<String, String> params) {

        // An empty or null page, or a null context, returns quietly with no error.
        if(TextUtils.isEmpty(page) || context == null)
        {
            return;
        }

        Intent intent = null;
        // Only the two simple class names listed here are mapped; any other name leaves intent
        // null.
        switch(page)
        {
            case "PayServiceNewActivity":
                intent = new Intent(context, PayServiceNewActivity.class);
                break;
            case "RepairMainActivity":
                intent = new Intent(context, RepairMainActivity.class);
                break;
            case "":

                break;
            default:
                break;
        }

        // Unknown page names stop here, so no activity starts.
        if(intent == null)
        {
            return;
        }

        if(params != null && page.length() > 0)
        {
            // Each map entry is added as a String extra under its own key.
            for(String key : params.keySet())
            {
                intent.putExtra(key, params.get(key));
            }
        }

        context.startActivity(intent);
    }


    /**
     * @param page 指定转换为的页面(指定页面的Activity名称),可使用反射实现
     * @param context 上下文
     * @param bundle 指定的参数集合
     */
    public static void gotoModuleWithBundle(String page, Context context, Bundle bundle) {

        if(TextUtils.isEmpty(page) || context == null)
        {
            return;
        }

        Intent intent = null;
        try {
            // page must be a fully qualified class name such as
            // "com.example.yuhao.ecommunity.view.Activity.RepairMainActivity"; a simple name like
            // "RepairMainActivity" throws ClassNotFoundException here.
            intent = new Intent(context, Class.forName(page));
        } catch (ClassNotFoundException e) {
            // The exception is only printed, which leaves intent null, so the method returns below
            // without starting anything.
            e.printStackTrace();
        }

        if(intent == null)
        {
            return;
        }

        // The bundle is optional; without it the activity starts with no extras.
        if(bundle != null)
        {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }
}
