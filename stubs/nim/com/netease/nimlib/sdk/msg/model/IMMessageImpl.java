/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.model), written for this app: the
 * IMMessage of the in-process IM service. The attachment is kept as its JSON (attachStr); a copy
 * read back from the service rebuilds it from that JSON on first use, custom ones through the
 * parser the app registered.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds a message's fields in memory. The constructor gives a random 32-hex uuid (dashes removed),
 * the current time, direction Out and status sending. The attachment is transient, so
 * serialization keeps only attachStr; getAttachment rebuilds it on first use through
 * MsgServiceImpl.parseAttachment and caches it. setAttachment stores the JSON at once, so later
 * changes to that attachment reach attachStr only through refreshAttachStr. copy copies both maps
 * but shares config, and leaves its attachment to be parsed again. isTheSame compares uuids only.
 */
public class IMMessageImpl implements IMMessage {
    private String uuid;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private MsgTypeEnum msgType;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private long time;
    private String content;
    private transient MsgAttachment attachment;
    private String attachStr;
    private Map<String, Object> remoteExtension;
    private String pushContent;
    private Map<String, Object> pushPayload;
    private CustomMessageConfig config;

    public IMMessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.uuid = UUID.randomUUID().toString().replace("-", "");
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.time = System.currentTimeMillis();
    }

    /**
     * A copy as the service stores and returns it: same fields, maps copied, attachment rebuilt
     * from attachStr when asked for.
     */
    public IMMessageImpl copy() {
        IMMessageImpl copy = new IMMessageImpl(sessionId, sessionType, msgType);
        copy.uuid = uuid;
        copy.fromAccount = fromAccount;
        copy.direct = direct;
        copy.status = status;
        copy.time = time;
        copy.content = content;
        copy.attachStr = attachStr;
        copy.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        copy.pushContent = pushContent;
        copy.pushPayload = pushPayload == null ? null : new HashMap<>(pushPayload);
        copy.config = config;
        return copy;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachStr != null) {
            attachment = MsgServiceImpl.getInstance().parseAttachment(msgType, attachStr);
        }
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachStr = attachment != null ? attachment.toJson(false) : null;
    }

    /**
     * Takes the attachment's JSON again, for an attachment changed after it was set.
     */
    public void refreshAttachStr() {
        if (attachment != null) {
            attachStr = attachment.toJson(false);
        }
    }

    @Override
    public String getAttachStr() {
        return attachStr;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }
}
