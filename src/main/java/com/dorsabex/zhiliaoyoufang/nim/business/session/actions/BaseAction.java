package com.dorsabex.zhiliaoyoufang.nim.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.dorsabex.zhiliaoyoufang.nim.business.session.module.Container;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * 输入框更多功能区里的一项（图标 + 标题）。The input panel gives each action its container and its
 * index; an action that starts an activity for a result makes its request code with
 * makeRequestCode, so the panel can hand the result back to it.
 */
public abstract class BaseAction implements Serializable {

    private final int iconResId;

    private final int titleId;

    private transient int index;

    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public abstract void onClick();

    /**
     * Result of an activity the action started; actions that start none ignore it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sends through the chat window, as a message typed in the input panel is sent.
     */
    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }

    /**
     * The action's own request code: its index in the panel in the high byte, requestCode (below
     * 256) in the low byte, e.g. index 2 and code 1 give 769. It stays within the 16 bits an
     * activity result allows.
     */
    protected int makeRequestCode(int requestCode) {
        return ((index + 1) << 8) + (requestCode & 0xff);
    }
}
