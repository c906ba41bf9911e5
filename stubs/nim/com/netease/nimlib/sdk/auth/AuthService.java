/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth), written for this app: login and
 * logout of the IM account. Implemented by AuthServiceImpl.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
