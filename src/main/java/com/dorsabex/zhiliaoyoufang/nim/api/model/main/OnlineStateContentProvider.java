package com.dorsabex.zhiliaoyoufang.nim.api.model.main;

/**
 * 在线状态文案提供者。
 */
public interface OnlineStateContentProvider {

    /**
     * Online-state text shown under a chat's title, e.g. "在线".
     */
    String getDetailDisplay(String account);
}
