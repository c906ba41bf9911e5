package com.dorsabex.zhiliaoyoufang.nim.business.session.helper;

import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageHelper {

    private static final MessageHelper INSTANCE = new MessageHelper();

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Puts a tip in the revoked message's chat: "你撤回了一条消息" when the logged-in account revoked
     * it, otherwise "对方撤回了一条消息". The tip is stored locally only, does not count as unread,
     * and shows in an open chat.
     */
    public void onRevokeMessage(IMMessage item, String revokeAccount) {
        if (item == null) {
            return;
        }
        IMMessage tip = MessageBuilder.createTipMessage(item.getSessionId(), item.getSessionType());
        boolean mine = revokeAccount != null && revokeAccount.equals(NimUIKitImpl.getAccount());
        tip.setContent(mine ? "你撤回了一条消息" : "对方撤回了一条消息");
        tip.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        tip.setConfig(config);
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
    }
}
