/*
 * One shared instance keeps a list that activities join through addActivity; exit() finishes each
 * of them and then clears the list, so a later flow starts empty.
 */
package com.example.yuhao.ecommunity.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Activities of one flow (identity verification) that are closed together by exit(). Only the
 * activities are finished; the process keeps running.
 */
public class SysApplication {

    private static SysApplication instance;
    private final List<Activity> activityList = new LinkedList<>();

    private SysApplication() {
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit() {
        for (Activity activity : activityList) {
            // Skips activities already finishing, such as one that closed itself.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
