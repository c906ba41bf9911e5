package com.dorsabex.zhiliaoyoufang.nim.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 会话窗口提供给子模块（输入框、消息列表、按钮）的代理接口，由聊天页实现。
 */
public interface ModuleProxy {

    /**
     * 发送消息；返回 false 表示未发送（例如内容为空）
     */
    boolean sendMessage(IMMessage msg);

    /**
     * 输入框展开时调用
     */
    void onInputPanelExpand();

    /**
     * 请求收起输入框
     */
    void shouldCollapseInputPanel();

    /**
     * 消息是否可以长按（录音时不可）
     */
    boolean isLongClickEnabled();

    /**
     * 点击消息下方的附加区域
     */
    void onItemFooterClick(IMMessage message);

    /**
     * 消息已发出，加入消息列表
     */
    void onMsgSend(IMMessage message);
}
