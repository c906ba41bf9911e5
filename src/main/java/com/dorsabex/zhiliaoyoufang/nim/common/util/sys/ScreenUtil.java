package com.dorsabex.zhiliaoyoufang.nim.common.util.sys;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read from the system display metrics when the class loads, so they are
 * set before any view holder or the SDK options (NimSDKOptionConfig) read them.
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    /**
     * dp to px, rounded to the nearest pixel; e.g. 15 dp at density 3 gives 45 px.
     */
    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }
}
