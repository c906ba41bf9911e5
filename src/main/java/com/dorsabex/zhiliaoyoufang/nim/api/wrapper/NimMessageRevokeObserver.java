/*
 * SDK observer that passes each revoke notification's message and revoking account to the
 * MessageHelper singleton.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.wrapper;

import com.dorsabex.zhiliaoyoufang.nim.business.session.helper.MessageHelper;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

/**
 * 消息撤回广播观察者，可以监听到所有的消息撤回通知
 */
public class NimMessageRevokeObserver implements Observer<RevokeMsgNotification> {
    @Override
    public void onEvent(RevokeMsgNotification revokeMsgNotification) {

        // Notifications without a message are dropped here, so onRevokeMessage only ever receives
        // a non-null message.
        if (null != revokeMsgNotification && null != revokeMsgNotification.getMessage()) {
            MessageHelper.getInstance().onRevokeMessage(revokeMsgNotification.getMessage(), revokeMsgNotification.getRevokeAccount());
        }
    }
}
