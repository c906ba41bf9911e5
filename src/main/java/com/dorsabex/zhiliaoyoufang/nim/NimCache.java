package com.dorsabex.zhiliaoyoufang.nim;

import android.content.Context;

/**
 * Holds the application context for the chat kit. ZlApplication sets it at start-up, before the
 * IM SDK is configured.
 */
public class NimCache {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        NimCache.context = context.getApplicationContext();
    }
}
