package com.facebook.react.bridge;

import android.app.Activity;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactContextBaseJavaModule (the RN engine cannot run here): a
 * native module that reaches the current activity through its context.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected @Nullable final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
