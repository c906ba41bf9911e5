/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.model), written for this app: the
 * other side of a chat has read the messages sent up to time.
 */
package com.netease.nimlib.sdk.msg.model;

public class MessageReceipt {
    private final String sessionId;
    private final long time;

    public MessageReceipt(String sessionId, long time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }
}
