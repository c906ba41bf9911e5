/*
 * Hook whose getDefaultDigest returns null until a subclass overrides it to supply digest text for
 * a recent contact.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;

/**
 * 最新消息列表项扩展项
 * <p/>
 */
public class RecentCustomization implements Serializable {

    // 自定义消息的摘要, 返回内容直接显示
    public String getDefaultDigest(RecentContact recent) {
        return null;
    }
}
