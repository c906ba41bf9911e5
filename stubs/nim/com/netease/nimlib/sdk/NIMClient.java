/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.NIMClient), written for this app. The
 * IM cloud can't be had, so the services behind it are a small in-process IM service kept in
 * memory (MsgServiceImpl, AuthServiceImpl). The other side of a chat enters through
 * com.netease.nimlib.sdk.msg.IncomingMessages.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

public class NIMClient {
    private static Context context;
    private static SDKOptions options;

    /**
     * Keeps the context and options; with a login info the account is logged in at once, as the
     * SDK's auto-login does.
     */
    public static void config(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context != null ? context.getApplicationContext() : null;
        NIMClient.options = options;
        if (info != null) {
            AuthServiceImpl.getInstance().login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == MsgService.class || clazz == MsgServiceObserve.class) {
            return (T) MsgServiceImpl.getInstance();
        }
        if (clazz == AuthService.class) {
            return (T) AuthServiceImpl.getInstance();
        }
        return null;
    }

    /**
     * Directory for the service's files (recordings, thumbnails): options.sdkStorageRootPath, or
     * the app's cache directory when that is unset.
     */
    public static String getSdkStorageDirPath() {
        if (options != null && options.sdkStorageRootPath != null) {
            return options.sdkStorageRootPath;
        }
        if (context != null && context.getCacheDir() != null) {
            return context.getCacheDir().getPath();
        }
        return System.getProperty("java.io.tmpdir");
    }
}
