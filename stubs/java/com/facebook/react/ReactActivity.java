package com.facebook.react;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for React Native's ReactActivity: the JS engine and the app's JS bundle are not here,
 * so the activity runs the project's delegate, which shows the component name and the launch
 * options on a plain screen. On resuming it becomes the current activity of the native modules
 * of the application's React Native host.
 */
public abstract class ReactActivity extends AppCompatActivity {
    private final ReactActivityDelegate mDelegate;

    protected ReactActivity() {
        mDelegate = createReactActivityDelegate();
    }

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Creates the host's instance manager if needed; React Native resumes it only when the
        // host already has one.
        super.onResume();
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager().onHostResume(this);
    }
}
