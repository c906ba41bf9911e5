/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.uinfo.model), written for this app: an
 * IM user's account, name and avatar.
 */
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
