/*
 * Rescales the display density so layouts sized in dp fit a 360dp-wide design on any screen. The
 * first call records the system's density and scaled density, whose ratio is the user's font
 * scale. It also registers a callback that updates the scaled value on configuration changes.
 * Every call writes the computed values into both the application's and the activity's
 * DisplayMetrics, so it must run before the activity inflates its views.
 */
package com.example.yuhao.ecommunity.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: the density is set so that the screen width is always 360dp, for the
 * application and for the activity. The user's font scale is kept.
 */
public class DisplayUtil {

    private static final float DESIGN_WIDTH_DP = 360f;
    private static float sNoncompatDensity;
    private static float sNoncompatScaledDensity;

    public static void setCustomDensity(Activity activity, final Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // Zero means not yet recorded, so the originals are captured once, before any rewrite.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;
            // A font size change in the system settings is picked up by the next activity.
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        sNoncompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // On a 1080-pixel-wide screen this is 3.0, and densityDpi becomes 480.
        final float targetDensity = appDisplayMetrics.widthPixels / DESIGN_WIDTH_DP;
        // Keeps the font scale: originals of 2.75 and 3.1625 give a ratio of 1.15, so the target
        // scaled density is 3.45.
        final float targetScaledDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
        final int targetDensityDpi = (int) (160 * targetDensity);
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        // The activity's resources hold their own metrics, so they are set too.
        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
