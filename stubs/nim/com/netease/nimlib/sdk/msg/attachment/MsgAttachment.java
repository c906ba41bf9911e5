/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.attachment), written for this app:
 * the attachment of a message. The service stores toJson(false) as the message's attach string.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
