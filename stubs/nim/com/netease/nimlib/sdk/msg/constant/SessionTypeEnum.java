/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.constant), written for this app:
 * the kind of a chat session.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None(-1),
    P2P(0),
    Team(1),
    ChatRoom(2);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
