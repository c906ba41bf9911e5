package com.dorsabex.zhiliaoyoufang.nim.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the chat kit. The application context is used, so a toast outlives the screen that
 * showed it.
 */
public class ToastHelper {

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int stringId) {
        Toast.makeText(context.getApplicationContext(), stringId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
