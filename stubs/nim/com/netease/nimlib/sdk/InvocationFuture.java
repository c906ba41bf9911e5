/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), written for this app: the result of
 * a service call. The callback set here is called on the main thread.
 */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
