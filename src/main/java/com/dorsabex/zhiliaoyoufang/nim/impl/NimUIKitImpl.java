/*
 * Holds the chat kit's shared state in static fields: the logged-in account plus lazily created
 * options, providers and observables. Each lazy getter is synchronized on the class, so threads
 * racing on first use receive the same instance. Online state and custom push text stay off
 * because their providers are fixed at null.
 */
package com.dorsabex.zhiliaoyoufang.nim.impl;

import android.content.Context;

import com.dorsabex.zhiliaoyoufang.nim.NimCache;
import com.dorsabex.zhiliaoyoufang.nim.api.UIKitOptions;
import com.dorsabex.zhiliaoyoufang.nim.api.model.contact.ContactChangedObservable;
import com.dorsabex.zhiliaoyoufang.nim.api.model.main.CustomPushContentProvider;
import com.dorsabex.zhiliaoyoufang.nim.api.model.main.OnlineStateChangeObservable;
import com.dorsabex.zhiliaoyoufang.nim.api.model.main.OnlineStateContentProvider;
import com.dorsabex.zhiliaoyoufang.nim.api.model.robot.RobotInfoProvider;
import com.dorsabex.zhiliaoyoufang.nim.api.model.user.UserInfoObservable;
import com.dorsabex.zhiliaoyoufang.nim.api.wrapper.NimUserInfoProvider;
import com.dorsabex.zhiliaoyoufang.nim.attachment.CustomAttachParser;
import com.dorsabex.zhiliaoyoufang.nim.impl.provider.DefaultRobotInfoProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * 聊天组件的实现：当前账号、配置、各类提供者与观察者。Nothing in the app initialises the kit, so
 * every getter gives a usable default on first use.
 */
public final class NimUIKitImpl {

    /**
     * Null until setAccount is called and again after logout, so readers must handle null.
     */
    private static String account;

    private static UIKitOptions options;

    private static RobotInfoProvider robotInfoProvider;

    private static UserInfoProvider userInfoProvider;

    private static UserInfoObservable userInfoObservable;

    private static ContactChangedObservable contactChangedObservable;

    private static OnlineStateChangeObservable onlineStateChangeObservable;

    /**
     * The logged-in account. The custom-message parser is registered here, the point where the
     * kit is set up at login (User.setUserInfo).
     */
    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
        // Each call registers a new CustomAttachParser with the SDK's message service, so setting
        // the account again after logout registers one again.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    public static String getAccount() {
        return account;
    }

    public static void logout() {
        // Only the account is cleared; options, providers and observables live on and are reused
        // by the next login.
        account = null;
    }

    public static Context getContext() {
        return NimCache.getContext();
    }

    public static synchronized UIKitOptions getOptions() {
        if (options == null) {
            // Nothing else assigns these fields, so the instance made on the first call is shared
            // by every later caller for the life of the process.
            options = new UIKitOptions();
        }
        return options;
    }

    public static synchronized RobotInfoProvider getRobotInfoProvider() {
        if (robotInfoProvider == null) {
            robotInfoProvider = new DefaultRobotInfoProvider();
        }
        return robotInfoProvider;
    }

    public static synchronized UserInfoProvider getUserInfoProvider() {
        if (userInfoProvider == null) {
            // Built once with whatever context NimCache holds at the first call.
            userInfoProvider = new NimUserInfoProvider(getContext());
        }
        return userInfoProvider;
    }

    /**
     * The app has no online-state service, so online state is off and there is no provider of
     * its text.
     */
    public static boolean enableOnlineState() {
        // Since the provider is always null this always returns false; supplying a provider would
        // turn online state on without changing this method.
        return getOnlineStateContentProvider() != null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return null;
    }

    /**
     * No custom push text is configured; messages keep their default push settings.
     */
    public static CustomPushContentProvider getCustomPushContentProvider() {
        return null;
    }

    public static synchronized UserInfoObservable getUserInfoObservable() {
        if (userInfoObservable == null) {
            userInfoObservable = new UserInfoObservable();
        }
        return userInfoObservable;
    }

    public static synchronized ContactChangedObservable getContactChangedObservable() {
        if (contactChangedObservable == null) {
            contactChangedObservable = new ContactChangedObservable();
        }
        return contactChangedObservable;
    }

    public static synchronized OnlineStateChangeObservable getOnlineStateChangeObservable() {
        if (onlineStateChangeObservable == null) {
            onlineStateChangeObservable = new OnlineStateChangeObservable();
        }
        return onlineStateChangeObservable;
    }
}
