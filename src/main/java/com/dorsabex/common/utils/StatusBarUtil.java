/*
 * Sets the status bar colour and icon style on an Activity's window, and reads system bar heights
 * from framework resources. setColor and setTranslucent both clear the translucent-status flag and
 * make the window draw the bar background itself, which setStatusBarColor needs. setTranslucent
 * also lays content out under the bar, so the layout must leave room for it, for example by using
 * getStatusBarHeight.
 */
package com.dorsabex.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：颜色、半透明、浅色模式（深色图标）以及状态栏/导航栏高度
 */
public class StatusBarUtil {

    /**
     * setColor(Activity, int) 默认叠加的黑色透明度
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    /**
     * @param alpha 叠加在颜色上的黑色透明度，0 为原色
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(calculateStatusColor(color, alpha));
    }

    /**
     * 内容延伸到状态栏下，状态栏为指定透明度的黑色
     */
    public static void setTranslucent(Activity activity, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // The new flags are ORed into the current ones, so earlier settings such as light mode
        // stay in place.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // alpha 0 gives a fully transparent bar and 255 a solid black one.
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }

    /**
     * 状态栏文字、图标改为深色（Android 6.0 起）
     */
    public static void setLightMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        return getSystemDimen(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getSystemDimen(activity, "navigation_bar_height");
    }

    private static int getSystemDimen(Activity activity, String name) {
        // Looks up the framework dimen by name; 0 is returned when no such resource exists.
        int resourceId = activity.getResources().getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static int calculateStatusColor(int color, int alpha) {
        // With alpha 0 the colour is returned as it is, including its own alpha.
        if (alpha == 0) {
            return color;
        }
        // Darkens the colour as if black at that alpha lay over it, and the result is opaque;
        // alpha 112 gives a factor of 1 - 112/255 ≈ 0.561, so red 200 becomes 112.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }
}
