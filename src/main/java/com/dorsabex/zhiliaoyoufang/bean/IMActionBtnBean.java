/*
 * Same shape as HomeActionBtnBean: an icon id, title and action code fixed by the constructor,
 * with getters and no setters. This class is not Serializable.
 */
package com.dorsabex.zhiliaoyoufang.bean;

public class IMActionBtnBean {
    private int iconId;
    private String title;
    private int action; // 代表按钮点击图标的跳转

    public IMActionBtnBean(int iconId, String title, int action) {
        super();
        this.iconId = iconId;
        this.title = title;
        this.action = action;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public int getAction() {
        return action;
    }

}
