/*
 * Immutable bundle shared by the input panel and its actions: InputPanel builds every text and
 * voice message from account and sessionType and passes it to proxy.sendMessage.
 */
package com.dorsabex.zhiliaoyoufang.nim.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 一个会话窗口的上下文：所在的 Activity、会话对象与类型、以及会话窗口的代理。
 */
public class Container {

    /**
     * Also the context InputPanel uses for action buttons, system services, window flags, toasts
     * and the quick-reply receiver.
     */
    public final Activity activity;

    public final String account;

    public final SessionTypeEnum sessionType;

    public final ModuleProxy proxy;

    /**
     * Whether the window's own sendMessage sends the messages (true for the chat screens).
     */
    public final boolean proxySend;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy, boolean proxySend) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
        this.proxySend = proxySend;
    }
}
