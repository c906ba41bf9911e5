/*
 * Shows toasts through the application Context saved by initToast, which must run before any show
 * call, since show uses that stored context.
 */
package com.dorsabex.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示，initToast 时保存应用的 Context
 */
public class ToastUtil {

    private static Context mContext;

    public static void initToast(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param duration 显示时长（毫秒），超过 2000 毫秒按长时间显示
     */
    public static void show(String msg, int duration) {
        // A toast has only two lengths, so the milliseconds just choose one: 3000 shows long, 2000
        // shows short.
        Toast.makeText(mContext, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
