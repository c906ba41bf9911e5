/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg), written for this app: observers
 * of the in-process IM service, added with register true and removed with false. Events arrive
 * on the main thread. Implemented by MsgServiceImpl.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

public interface MsgServiceObserve {
    /**
     * Messages received from the other side of a chat, and local messages saved with notify.
     */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    /**
     * A sent message whose status changed.
     */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    /**
     * Recent contacts changed by a new message or an unread count change.
     */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register);
}
