package com.dorsabex.zhiliaoyoufang.nim.api.wrapper;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Map;

/**
 * 用户资料提供者（供 IM SDK 使用）。A chat partner's name and avatar are the ones the app stored in
 * the extension of that P2P chat's recent contact ("name", "avatar"; see AdvisoryGroupActivity);
 * an account without one has no info (null).
 */
public class NimUserInfoProvider implements UserInfoProvider {

    /**
     * The context is the application's; the lookups need nothing from it.
     */
    public NimUserInfoProvider(Context context) {
    }

    @Override
    public UserInfo getUserInfo(String account) {
        RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContact(account, SessionTypeEnum.P2P);
        if (recent == null || recent.getExtension() == null) {
            return null;
        }
        Map<String, Object> extension = recent.getExtension();
        Object name = extension.get("name");
        if (name == null) {
            return null;
        }
        Object avatar = extension.get("avatar");
        return new SimpleUserInfo(account, String.valueOf(name), avatar == null ? null : String.valueOf(avatar));
    }

    private static class SimpleUserInfo implements UserInfo {
        private final String account;
        private final String name;
        private final String avatar;

        SimpleUserInfo(String account, String name, String avatar) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
