package com.vondear.rxtool;

import android.content.Context;

/**
 * Stand-in for RxTool (JitPack only): holds the application context given to init, as the
 * library does; getContext before init throws, as the library's does.
 */
public class RxTool {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context != null) {
            return context;
        }
        throw new NullPointerException("请先调用init()方法");
    }
}
