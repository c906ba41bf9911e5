/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.constant), written for this app:
 * the state of a message. Sent messages end as success; received ones are unread, or read when
 * their chat is open.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail,
    read,
    unread
}
