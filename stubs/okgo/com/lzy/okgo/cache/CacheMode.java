/*
 * Stand-in for OkGo's CacheMode (com.lzy.okgo.cache), written for this app. Only the mode the app
 * sets.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Ask the network; on failure fall back to a cached reply. */
    REQUEST_FAILED_READ_CACHE
}
