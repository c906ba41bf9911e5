package com.dorsabex.zhiliaoyoufang.nim.api.model;

/**
 * Result of an asynchronous kit call: success, the result (null on failure) and a code (200 on
 * success).
 */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
