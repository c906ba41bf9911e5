/*
 * Per-session options a chat screen can read: a background color or image, extra actions, option
 * buttons above the input bar, and a sticker flag. Its three methods are overridable hooks. By
 * default they make no sticker attachment, handle no activity result, and let every message send.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorsabex.zhiliaoyoufang.nim.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 聊天界面定制项，包括可显示的按钮，背景色、背景图片等，使用者可以根据自己需求定制。
 * <p/>
 */
public class SessionCustomization implements Serializable {
    // 背景色
    public int backgroundColor;
    // 背景图片的url（存储在asset或sd卡上）
    public String backgroundUri;

    // 自定义ACTION项列表
    public ArrayList<BaseAction> actions;
    // 输入栏上方功能项自定义（聊天窗口功能按钮区,图文消息、贴图等）
    public ArrayList<OptionsButton> buttons;

    // 自定义消息体，负责生成自定义消息的附件内容
    public MsgAttachment createStickerAttachment(String category, String item) {
        // Returns null, so no sticker attachment is produced unless a subclass overrides this.
        return null;
    }

    // 本Activity onActivityResult回调，以便处理自定义ACTION消息
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * 发送消息前发出通知，用于拦截发送消息的行为，如右击菜单。
     *
     * @param message
     * @return true 允许消息发送；false 禁止消息发送，以便其他情况处理。
     */
    public boolean isAllowSendMessage(final IMMessage message) {
        // Allows every message by default; override it and return false to block a send.
        return true;
    }

    // 互动贴图
    public boolean withSticker;

    // 功能按钮定制，包括图标资源和处理逻辑
    public static abstract class OptionsButton implements Serializable {
        /**
         * Holds 0 until a subclass or caller assigns a drawable id.
         */
        public int iconId; // 按钮资源图片id

        /**
         * 点击处理事件
         *
         * @param context 上下文
         * @param view 被点击的视图
         * @param sessionId 会话id
         */
        public abstract void onClick(Context context, View view, String sessionId);
    }
}
