/*
 * Reports whether the device's on-screen navigation bar is showing and how tall it is, by
 * comparing the display's full and usable heights. It is a lazily created singleton whose context
 * argument is unused.
 */
package com.example.yuhao.ecommunity.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 底部虚拟导航栏
 */
public class NavigationBarUtil {

    private static NavigationBarUtil instance;

    public static NavigationBarUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NavigationBarUtil();
        }
        return instance;
    }

    public boolean isHUAWEI() {
        // Case-insensitive, so any capitalization of the maker name in Build.MANUFACTURER matches.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Height of the navigation bar now shown: the real screen height less the height apps may
     * use; 0 when no bar is shown.
     */
    public int getSoftButtonsBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // The same metrics object is reused, so the usable height must be saved before this call
        // overwrites it. A 2340-pixel screen with 2208 usable pixels yields 132.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    public boolean isNavigationBarShow(Activity activity) {
        return getSoftButtonsBarHeight(activity) > 0;
    }
}
