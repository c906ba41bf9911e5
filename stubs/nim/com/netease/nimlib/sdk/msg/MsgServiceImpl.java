/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg), written for this app: the
 * in-process IM service behind MsgService and MsgServiceObserve. Everything is kept in memory:
 * per chat, its messages by uuid; per chat, its recent contact. A sent message is stored as sent
 * (direction Out, status success) and reported to the status observers; a message from the other
 * side comes in through IncomingMessages, is stored, counts as unread unless its chat is open,
 * and goes to the receive observers. Observer events and callbacks run on the main thread.
 */
package com.netease.nimlib.sdk.msg;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.InvocationFutureImpl;
import com.netease.nimlib.sdk.MainThread;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageImpl;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RecentContactImpl;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every read and change of sessions, recents and chattingKey happens under the lock on this one
 * instance. Each call that changes them finishes those changes before it posts any observer event,
 * so observers never see a half-made change. Unlike the SDK, which keeps its messages in a local
 * database, all of this is lost when the process ends.
 */
public class MsgServiceImpl implements MsgService, MsgServiceObserve {
    private static final MsgServiceImpl INSTANCE = new MsgServiceImpl();

    private final Map<String, LinkedHashMap<String, IMMessageImpl>> sessions = new HashMap<>();
    private final Map<String, RecentContactImpl> recents = new HashMap<>();
    private String chattingKey;
    private volatile MsgAttachmentParser parser;

    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new CopyOnWriteArrayList<>();

    public static MsgServiceImpl getInstance() {
        return INSTANCE;
    }

    /* ************************* MsgService ************************* */

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        IMMessageImpl msg = (IMMessageImpl) message;
        RecentContactImpl recent;
        synchronized (this) {
            if (!resend || msg.getTime() == 0) {
                msg.setTime(System.currentTimeMillis());
            }
            msg.setFromAccount(AuthServiceImpl.getInstance().getAccount());
            msg.setDirect(MsgDirectionEnum.Out);
            MsgAttachment attachment = msg.getAttachment();
            if (attachment instanceof FileAttachment) {
                upload((FileAttachment) attachment);
            }
            msg.refreshAttachStr();
            // There is no network here, so a send never fails and never passes through a sending
            // state. The returned future has already succeeded, whereas the SDK reports the final
            // status only after the server answers.
            msg.setStatus(MsgStatusEnum.success);
            store(msg);
            recent = updateRecent(msg, false);
            // Own messages leave the chat with nothing unread.
            recent.setUnreadCount(0);
        }
        deliver(statusObservers, (IMMessage) msg);
        deliver(recentObservers, Collections.<RecentContact>singletonList(recent));
        return InvocationFutureImpl.success(null);
    }

    /**
     * Stores the message as it is. With notify it is also handed to the receive observers, so it
     * shows in an open chat.
     */
    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        IMMessageImpl msg = (IMMessageImpl) message;
        RecentContactImpl recent;
        synchronized (this) {
            if (msg.getDirect() == MsgDirectionEnum.Out && msg.getFromAccount() == null) {
                msg.setFromAccount(AuthServiceImpl.getInstance().getAccount());
            }
            msg.refreshAttachStr();
            store(msg);
            recent = updateRecent(msg, countsAsUnread(msg));
        }
        if (notify) {
            deliver(receiveObservers, Collections.<IMMessage>singletonList(msg));
        }
        deliver(recentObservers, Collections.<RecentContact>singletonList(recent));
        return InvocationFutureImpl.success(null);
    }

    @Override
    public synchronized void updateIMMessageStatus(IMMessage message) {
        LinkedHashMap<String, IMMessageImpl> session = sessions.get(key(message.getSessionId(), message.getSessionType()));
        IMMessageImpl stored = session != null ? session.get(message.getUuid()) : null;
        if (stored == null) {
            return;
        }
        stored.setStatus(message.getStatus());
        RecentContactImpl recent = recents.get(key(message.getSessionId(), message.getSessionType()));
        if (recent != null && message.getUuid().equals(recent.getRecentMessageId())) {
            recent.setMsgStatus(message.getStatus());
        }
    }

    /**
     * The chat now open; its messages come in read and its unread count is cleared. None (or
     * MSG_CHATTING_ACCOUNT_NONE) when no chat is open.
     */
    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl cleared = null;
        synchronized (this) {
            if (account == null || MSG_CHATTING_ACCOUNT_NONE.equals(account) || sessionType == null || sessionType == SessionTypeEnum.None) {
                chattingKey = null;
                return;
            }
            chattingKey = key(account, sessionType);
            RecentContactImpl recent = recents.get(chattingKey);
            if (recent != null && recent.getUnreadCount() > 0) {
                recent.setUnreadCount(0);
                cleared = recent;
            }
        }
        if (cleared != null) {
            deliver(recentObservers, Collections.<RecentContact>singletonList(cleared));
        }
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (LinkedHashMap<String, IMMessageImpl> session : sessions.values()) {
            for (String uuid : uuids) {
                IMMessageImpl stored = session.get(uuid);
                if (stored != null) {
                    result.add(stored.copy());
                }
            }
        }
        return result;
    }

    /**
     * Up to limit messages of the anchor's chat next to the anchor: older ones (the latest of
     * them) for QUERY_OLD, newer ones (the earliest) for QUERY_NEW. The anchor itself is left out.
     * An anchor not stored stands for its time; with time 0 and QUERY_OLD that is the latest
     * messages. The list runs oldest first when asc, else newest first.
     */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> result = new ArrayList<>();
        synchronized (this) {
            List<IMMessageImpl> all = sortedMessages(anchor.getSessionId(), anchor.getSessionType());
            int index = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).isTheSame(anchor)) {
                    index = i;
                    break;
                }
            }
            List<IMMessageImpl> side = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                IMMessageImpl msg = all.get(i);
                boolean older = index >= 0 ? i < index : anchor.getTime() == 0 || msg.getTime() < anchor.getTime();
                boolean newer = index >= 0 ? i > index : anchor.getTime() != 0 && msg.getTime() > anchor.getTime();
                if (direction == QueryDirectionEnum.QUERY_OLD ? older : newer) {
                    side.add(msg);
                }
            }
            if (side.size() > limit) {
                side = direction == QueryDirectionEnum.QUERY_OLD
                        ? side.subList(side.size() - limit, side.size())
                        : side.subList(0, limit);
            }
            for (IMMessageImpl msg : side) {
                result.add(msg.copy());
            }
        }
        if (!asc) {
            Collections.reverse(result);
        }
        return InvocationFutureImpl.success(result);
    }

    /**
     * The stored recent contact itself, so an extension set on it stays; null when the chat has
     * no message.
     */
    @Override
    public synchronized RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        return recents.get(key(contactId, sessionType));
    }

    /**
     * All recent contacts, latest message first.
     */
    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result;
        synchronized (this) {
            result = new ArrayList<RecentContact>(recents.values());
        }
        Collections.sort(result, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return InvocationFutureImpl.success(result);
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContactImpl recent : recents.values()) {
            total += recent.getUnreadCount();
        }
        return total;
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl recent;
        synchronized (this) {
            recent = recents.get(key(account, sessionType));
            if (recent == null || recent.getUnreadCount() == 0) {
                return;
            }
            recent.setUnreadCount(0);
        }
        deliver(recentObservers, Collections.<RecentContact>singletonList(recent));
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /* ************************* MsgServiceObserve ************************* */

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(receiveObservers, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        // Receipt observers are kept, but nothing in this stub ever calls them. The SDK calls them
        // when the other side reads a message.
        register(receiptObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        register(notificationObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        register(recentObservers, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        // Revoke observers are kept, but nothing in this stub ever calls them, so a message is
        // never revoked here. The SDK calls them when a message is recalled.
        register(revokeObservers, observer, register);
    }

    /* ************************* the other side (IncomingMessages) ************************* */

    /**
     * A message from fromAccount in the P2P chat with that account: stored as received, counted
     * unread unless that chat is open, and handed to the receive observers.
     */
    IMMessage receive(String fromAccount, IMMessageImpl msg) {
        RecentContactImpl recent;
        synchronized (this) {
            msg.setSessionId(fromAccount);
            msg.setSessionType(SessionTypeEnum.P2P);
            msg.setFromAccount(fromAccount);
            msg.setDirect(MsgDirectionEnum.In);
            msg.setTime(System.currentTimeMillis());
            msg.refreshAttachStr();
            boolean open = key(fromAccount, SessionTypeEnum.P2P).equals(chattingKey);
            msg.setStatus(open ? MsgStatusEnum.read : MsgStatusEnum.unread);
            store(msg);
            recent = updateRecent(msg, countsAsUnread(msg));
        }
        IMMessage delivered = msg.copy();
        deliver(receiveObservers, Collections.singletonList(delivered));
        deliver(recentObservers, Collections.<RecentContact>singletonList(recent));
        return delivered;
    }

    void receiveCustomNotification(String fromAccount, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setFromAccount(fromAccount);
        notification.setContent(content);
        notification.setTime(System.currentTimeMillis());
        deliver(notificationObservers, notification);
    }

    /* ************************* internals ************************* */

    /**
     * Rebuilds an attachment from its JSON: the file kinds by their own classes, custom ones
     * through the registered parser (null when none is registered).
     */
    public MsgAttachment parseAttachment(MsgTypeEnum msgType, String attachStr) {
        if (msgType == null || attachStr == null) {
            return null;
        }
        switch (msgType) {
            case image:
                return new ImageAttachment(attachStr);
            case video:
                return new VideoAttachment(attachStr);
            case file:
                return new FileAttachment(attachStr);
            case robot:
                return new RobotAttachment(attachStr);
            case custom:
                MsgAttachmentParser current = parser;
                return current != null ? current.parse(attachStr) : null;
            default:
                return null;
        }
    }

    private static String key(String sessionId, SessionTypeEnum sessionType) {
        return sessionType + "/" + sessionId;
    }

    /**
     * There is no file server: the file stays where it is and its address is its file URI.
     */
    private static void upload(FileAttachment attachment) {
        if (TextUtils.isEmpty(attachment.getUrl()) && !TextUtils.isEmpty(attachment.getPath())) {
            attachment.setUrl(Uri.fromFile(new File(attachment.getPath())).toString());
        }
    }

    private boolean countsAsUnread(IMMessage msg) {
        return msg.getDirect() == MsgDirectionEnum.In
                && (msg.getConfig() == null || msg.getConfig().enableUnreadCount)
                && !key(msg.getSessionId(), msg.getSessionType()).equals(chattingKey);
    }

    private void store(IMMessageImpl msg) {
        String key = key(msg.getSessionId(), msg.getSessionType());
        LinkedHashMap<String, IMMessageImpl> session = sessions.get(key);
        if (session == null) {
            session = new LinkedHashMap<>();
            sessions.put(key, session);
        }
        session.put(msg.getUuid(), msg.copy());
    }

    private RecentContactImpl updateRecent(IMMessage msg, boolean countUnread) {
        String key = key(msg.getSessionId(), msg.getSessionType());
        RecentContactImpl recent = recents.get(key);
        if (recent == null) {
            recent = new RecentContactImpl(msg.getSessionId(), msg.getSessionType());
            recents.put(key, recent);
        }
        if (msg.getTime() >= recent.getTime()) {
            recent.update(msg);
        }
        if (countUnread) {
            recent.setUnreadCount(recent.getUnreadCount() + 1);
        }
        return recent;
    }

    /**
     * The chat's messages by time; messages of the same time keep the order they were stored in.
     */
    private List<IMMessageImpl> sortedMessages(String sessionId, SessionTypeEnum sessionType) {
        LinkedHashMap<String, IMMessageImpl> session = sessions.get(key(sessionId, sessionType));
        List<IMMessageImpl> list = session == null ? new ArrayList<IMMessageImpl>() : new ArrayList<>(session.values());
        Collections.sort(list, new Comparator<IMMessageImpl>() {
            @Override
            public int compare(IMMessageImpl a, IMMessageImpl b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        return list;
    }

    private static <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    private static <T> void deliver(final List<Observer<T>> observers, final T event) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : observers) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
