/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), written for this app: an observer
 * registered with the MsgServiceObserve methods. Events arrive on the main thread.
 */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
