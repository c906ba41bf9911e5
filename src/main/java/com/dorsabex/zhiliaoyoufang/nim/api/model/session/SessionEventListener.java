/*
 * Callbacks from the chat window for avatar taps, avatar long presses and taps on acknowledgement
 * messages; each gets the context and the message.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 会话窗口事件监听器，通过它可以监听会话窗口中的特定事件。
 */
public interface SessionEventListener {
    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);

    void onAckMsgClicked(Context context, IMMessage message);

}
