/*
 * Pairs an option title with a selected flag that starts false. Each object holds only its own
 * flag, so keeping a single choice across a list is up to the caller.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A single-choice option: its title and whether it is chosen.
 */
public class RadioModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private boolean isSelect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
