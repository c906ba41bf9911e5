/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth), written for this app: the
 * in-process IM service's login. There is no IM server to check the token against, so a login
 * with an account and a token is taken; a missing one fails with 302, the SDK's code for a wrong
 * account or token. The account is kept as the sender of the messages sent afterwards.
 */
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.InvocationFutureImpl;

public class AuthServiceImpl implements AuthService {
    private static final AuthServiceImpl INSTANCE = new AuthServiceImpl();

    private String account;

    public static AuthServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return InvocationFutureImpl.failed(302);
        }
        account = info.getAccount();
        return InvocationFutureImpl.success(info);
    }

    @Override
    public synchronized void logout() {
        account = null;
    }

    /**
     * The logged-in account, null when logged out.
     */
    public synchronized String getAccount() {
        return account;
    }
}
