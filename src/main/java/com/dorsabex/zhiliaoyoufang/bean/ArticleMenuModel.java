package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * An entry of the article menu: drawable resource id and label.
 */
public class ArticleMenuModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int iconId;
    private String name;

    public ArticleMenuModel(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }
}
