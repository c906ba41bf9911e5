package com.dorsabex.zhiliaoyoufang.nim.business.uinfo;

import android.text.TextUtils;

import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {

    /**
     * Title of a chat: "我的电脑" for a P2P chat with one's own account, otherwise the partner's
     * name from the user info provider, or the account itself when it has none. Other session
     * kinds show their id.
     */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.P2P) {
            if (account != null && account.equals(NimUIKitImpl.getAccount())) {
                return "我的电脑";
            }
            return getUserDisplayName(account);
        }
        return account;
    }

    private static String getUserDisplayName(String account) {
        UserInfo userInfo = NimUIKitImpl.getUserInfoProvider().getUserInfo(account);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            return userInfo.getName();
        }
        return account;
    }
}
