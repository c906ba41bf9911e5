/*
 * Stand-in for the NetEase IM SDK, written for this app; not an SDK class. The IM cloud can't be
 * had, so this is the entry for the other side of a chat (a patient): what it sends arrives in
 * the app as the SDK would deliver it. May be called from any thread; observers run on the main
 * thread.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageImpl;

public final class IncomingMessages {
    private IncomingMessages() {
    }

    /**
     * A text message from fromAccount (e.g. "pat12") to this app, in the P2P chat with that
     * account. Returns the message as delivered.
     */
    public static IMMessage receive(String fromAccount, String text) {
        return receive(fromAccount, MessageBuilder.createTextMessage(fromAccount, SessionTypeEnum.P2P, text));
    }

    /**
     * Any message built with MessageBuilder (e.g. a custom one), sent by fromAccount: its chat
     * becomes the P2P chat with fromAccount. It is stored (direction In, time now), its recent
     * contact gets it with unread +1 (not while that chat is open), and the observers of
     * MsgServiceObserve.observeReceiveMessage get it, its attachment rebuilt from its JSON.
     */
    public static IMMessage receive(String fromAccount, IMMessage message) {
        return MsgServiceImpl.getInstance().receive(fromAccount, (IMMessageImpl) message);
    }

    /**
     * A custom notification (not a message) from fromAccount, e.g. {"id":1} for "typing", handed
     * to the observers of MsgServiceObserve.observeCustomNotification.
     */
    public static void sendCustomNotification(String fromAccount, String content) {
        MsgServiceImpl.getInstance().receiveCustomNotification(fromAccount, content);
    }
}
