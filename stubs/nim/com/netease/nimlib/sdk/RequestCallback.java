/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), written for this app: the callback
 * of an InvocationFuture. Delivered on the main thread.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
