/*
 * Describes one share channel offered for an order: an icon id, an int tag that tells channels
 * apart, and a title and description for display. It is a plain holder whose values are set one by
 * one after the implicit no-argument constructor.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A share channel of an order (CommonUtils.getShareList); shareTag tells the channel apart.
 */
public class OrderShareModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int iconId;
    /**
     * Channels are told apart by this int alone; two entries with the same tag count as the same
     * channel.
     */
    private int shareTag;
    private String title;
    private String descroption;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getShareTag() {
        return shareTag;
    }

    public void setShareTag(int shareTag) {
        this.shareTag = shareTag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescroption() {
        return descroption;
    }

    public void setDescroption(String descroption) {
        this.descroption = descroption;
    }
}
