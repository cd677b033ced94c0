package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's ReactInstanceManager (the RN engine cannot run here): it does the
 * engine's native part only. It creates the packages' native modules in one context, holds them by
 * name as JS's NativeModules does, and makes the React screen that resumes their current activity.
 */
public class ReactInstanceManager {
    private final ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mCurrentReactContext = new ReactApplicationContext(context);
        Map<String, NativeModule> modules = new HashMap<>();
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(mCurrentReactContext)) {
                // A duplicate name replaces the earlier module here; React Native throws unless
                // the new module may override it.
                modules.put(module.getName(), module);
            }
        }
        mCurrentReactContext.initializeWithInstance(modules::get);
    }

    void onHostResume(Activity activity) {
        mCurrentReactContext.onHostResume(activity);
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mCurrentReactContext;
    }
}
