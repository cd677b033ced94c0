package com.facebook.react;

import android.app.Application;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactNativeHost (the RN engine cannot run here): the application's
 * packages, and the instance manager that creates their native modules when a React screen first
 * shows.
 */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private @Nullable ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
        }
        return mReactInstanceManager;
    }

    /**
     * Never read in this stub, while React Native's host uses it to turn on developer support.
     */
    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
