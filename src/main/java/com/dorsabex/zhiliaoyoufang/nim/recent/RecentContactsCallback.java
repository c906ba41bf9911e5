package com.dorsabex.zhiliaoyoufang.nim.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * [最近联系人列表] 点击/未读数更新事件响应
 */

public interface RecentContactsCallback {
    // 点击事件
    void onItemClick(RecentContact recent);

    // 未读消息数量变化回调
    void onUnreadCountChange(int unreadCount);

    // 最近联系人加载完成
    void onRecentContactsLoaded();

    // 自定义消息缩略语
    String getDigestOfAttachment(RecentContact recentContact, MsgAttachment msgAttachment);

    // 自定义tip缩略语
    String getDigestOfTipMsg(RecentContact recent);
}
