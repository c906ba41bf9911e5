/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.constant), written for this app:
 * the kind of a message.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    audio,
    video,
    location,
    file,
    notification,
    tip,
    robot,
    custom
}
