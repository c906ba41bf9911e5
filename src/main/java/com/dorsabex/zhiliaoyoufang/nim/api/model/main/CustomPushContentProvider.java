package com.dorsabex.zhiliaoyoufang.nim.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * 自定义推送文案与推送负载的提供者，发送消息前调用。
 */
public interface CustomPushContentProvider {

    /**
     * Push text for the message; empty keeps the default.
     */
    String getPushContent(IMMessage message);

    /**
     * Push payload for the message; null keeps the default.
     */
    Map<String, Object> getPushPayload(IMMessage message);
}
