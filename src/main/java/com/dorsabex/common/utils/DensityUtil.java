/*
 * Rescales an Activity's display metrics so that 375 dp spans the screen width, computed from the
 * application's metrics; a 1080-pixel-wide screen gets density 2.88 and densityDpi 460.
 */
package com.dorsabex.common.utils;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 按设计稿宽度（375dp）调整 Activity 的 density，使 dp 尺寸在不同宽度的屏幕上等比显示
 */
public class DensityUtil {

    private static final float DESIGN_WIDTH_DP = 375f;

    public static void setDensity(Application application, Activity activity) {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        float targetDensity = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        // The application's ratio of scaledDensity to density is carried over, so the user's font
        // scale still applies on top of the new density.
        float targetScaledDensity = targetDensity * (appMetrics.scaledDensity / appMetrics.density);
        int targetDensityDpi = (int) (160 * targetDensity);

        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }
}
