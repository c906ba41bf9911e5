/*
 * Called on the main thread with the accounts whose online state changed.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.main;

import java.util.Set;

/**
 * 在线状态变化观察者，通知在线状态有变化的账号。
 */
public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
