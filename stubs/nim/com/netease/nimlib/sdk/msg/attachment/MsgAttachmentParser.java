/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.attachment), written for this app:
 * rebuilds a custom message's attachment from its attach string. Registered with
 * MsgService.registerCustomAttachmentParser.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
