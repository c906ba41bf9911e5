/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), written for this app: hands the
 * in-process IM service's callbacks and observer events to the main thread, as the SDK does.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private MainThread() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
