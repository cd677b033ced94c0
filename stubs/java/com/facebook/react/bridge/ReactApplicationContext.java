package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactApplicationContext (the RN engine cannot run here): the
 * application context plus the activity in the foreground, set by onHostResume and handed to
 * the project's modules, and the bridge through which JS reaches the modules by name.
 */
public class ReactApplicationContext extends ContextWrapper {
    private @Nullable WeakReference<Activity> mCurrentActivity;
    private @Nullable CatalystInstance mCatalystInstance;

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * Only stores the activity here; React Native's context also calls its lifecycle listeners'
     * onHostResume.
     */
    public void onHostResume(@Nullable Activity activity) {
        mCurrentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public @Nullable Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void initializeWithInstance(CatalystInstance catalystInstance) {
        mCatalystInstance = catalystInstance;
    }

    public @Nullable CatalystInstance getCatalystInstance() {
        return mCatalystInstance;
    }
}
