package com.dorsabex.zhiliaoyoufang.nim.api;

import com.dorsabex.zhiliaoyoufang.R;
import com.netease.nimlib.sdk.media.record.RecordType;

/**
 * 聊天组件的配置项。The defaults below are what the chat screens use, because nothing in the app
 * replaces them.
 */
public class UIKitOptions {

    /**
     * 是否开启 @ 功能（输入框中插入 @ 成员/机器人）
     */
    public boolean aitEnable = true;

    /**
     * 群聊中是否可以 @ 群成员
     */
    public boolean aitTeamMember = true;

    /**
     * 是否可以 @ 机器人
     */
    public boolean aitIMRobot = true;

    /**
     * 是否处理消息已读回执
     */
    public boolean shouldHandleReceipt = true;

    /**
     * 消息列表中两条消息的时间间隔达到此值（毫秒）才再次显示时间，5 分钟
     */
    public long displayMsgTimeWithInterval = 5 * 60 * 1000;

    /**
     * 收到的消息的气泡背景
     */
    public int messageLeftBackground = R.drawable.stroke_white_e5e5e5_4_bg;

    /**
     * 发出的消息的气泡背景
     */
    public int messageRightBackground = R.drawable.circle_f8c3b6_4_bg;

    /**
     * 录音格式
     */
    public RecordType audioRecordType = RecordType.AAC;

    /**
     * 录音最长时间，秒
     */
    public int audioRecordMaxTime = 60;
}
