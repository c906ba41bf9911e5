/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.model), written for this app: the
 * RecentContact the in-process IM service keeps per chat, updated from each message stored in it.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * Keeps one chat's summary. update copies the message's sender, uuid, type, status, content,
 * attachStr and time, and drops the cached attachment, which getAttachment parses again from
 * attachStr on demand. unreadCount and extension change only through their setters.
 */
public class RecentContactImpl implements RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private String fromAccount;
    private String recentMessageId;
    private MsgTypeEnum msgType;
    private MsgStatusEnum msgStatus;
    private String content;
    private String attachStr;
    private MsgAttachment attachment;
    private long time;
    private int unreadCount;
    private Map<String, Object> extension;

    public RecentContactImpl(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /**
     * Makes message the chat's last message.
     */
    public void update(IMMessage message) {
        fromAccount = message.getFromAccount();
        recentMessageId = message.getUuid();
        msgType = message.getMsgType();
        msgStatus = message.getStatus();
        content = message.getContent();
        attachStr = message.getAttachStr();
        attachment = null;
        time = message.getTime();
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getRecentMessageId() {
        return recentMessageId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MsgStatusEnum msgStatus) {
        this.msgStatus = msgStatus;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachStr != null) {
            attachment = MsgServiceImpl.getInstance().parseAttachment(msgType, attachStr);
        }
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
