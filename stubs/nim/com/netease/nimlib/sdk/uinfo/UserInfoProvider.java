/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.uinfo), written for this app: the app's
 * source of user names and avatars, set as SDKOptions.userInfoProvider.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
