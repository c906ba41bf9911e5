/*
 * Static entry point of the chat kit: every method passes straight through to NimUIKitImpl, which
 * holds the account, context and observables, so callers depend only on this class.
 */
package com.dorsabex.zhiliaoyoufang.nim.api;

import android.content.Context;

import com.dorsabex.zhiliaoyoufang.nim.api.model.contact.ContactChangedObservable;
import com.dorsabex.zhiliaoyoufang.nim.api.model.main.OnlineStateChangeObservable;
import com.dorsabex.zhiliaoyoufang.nim.api.model.user.UserInfoObservable;
import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;

/**
 * 聊天组件对外接口，转交 NimUIKitImpl。
 */
public final class NimUIKit {

    /**
     * 设置当前登录账号（登录后由 User.setUserInfo 调用）
     */
    public static void setAccount(String account) {
        // Needs to run after login, because readers of the current account, such as
        // MessageHelper's revoke tip, compare against what is set here.
        NimUIKitImpl.setAccount(account);
    }

    public static String getAccount() {
        return NimUIKitImpl.getAccount();
    }

    /**
     * 退出登录时清除当前账号
     */
    public static void logout() {
        NimUIKitImpl.logout();
    }

    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }

    public static UserInfoObservable getUserInfoObservable() {
        return NimUIKitImpl.getUserInfoObservable();
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return NimUIKitImpl.getContactChangedObservable();
    }

    public static boolean enableOnlineState() {
        return NimUIKitImpl.enableOnlineState();
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return NimUIKitImpl.getOnlineStateChangeObservable();
    }
}
