/*
 * An immutable pair of banner title and drawable id. Both values are fixed in the constructor, and
 * only getters exist.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Picture and title of one appreciation banner, built by CommonUtils.getAppreciateRes.
 */
public class AppreciateSourceModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * This is a resource id rather than the picture itself, so it is only meaningful when resolved
     * against the app's resources.
     */
    private int iconResId;

    public AppreciateSourceModel(String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }
}
