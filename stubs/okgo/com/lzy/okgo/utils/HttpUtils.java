/*
 * Stand-in for OkGo's HttpUtils (com.lzy.okgo.utils), written for this app.
 */
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {

    /**
     * Runs r at once when called on the main thread, otherwise posts it to the main looper.
     */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
