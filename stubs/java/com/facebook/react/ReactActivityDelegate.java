package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.TreeSet;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactActivityDelegate: with no JS engine or bundle here, loadApp
 * shows the component name and the launch options (the JS side's initial props) as text.
 */
public class ReactActivityDelegate {
    private final Activity mActivity;
    private final @Nullable String mMainComponentName;

    public ReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected @Nullable Bundle getLaunchOptions() {
        return null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (mMainComponentName != null) {
            loadApp(mMainComponentName);
        }
    }

    protected void loadApp(String appKey) {
        StringBuilder text = new StringBuilder(appKey);
        Bundle options = getLaunchOptions();
        if (options != null) {
            // Sorting the keys gives a fixed order, one "key: value" line under the component
            // name.
            for (String key : new TreeSet<>(options.keySet())) {
                text.append('\n').append(key).append(": ").append(options.get(key));
            }
        }
        TextView view = new TextView(mActivity);
        int pad = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        ScrollView root = new ScrollView(mActivity);
        root.addView(view);
        mActivity.setContentView(root);
    }

    protected Activity getPlainActivity() {
        return mActivity;
    }
}
