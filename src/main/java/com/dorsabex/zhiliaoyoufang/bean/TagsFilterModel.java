/*
 * Combines a tag's server data (id, name, count) with three UI flags, isSelect, moreBtn and
 * moreOpen. All three flags start false and change only when a caller sets them.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A case tag with its case count (patient/get-tags-count); the list also holds one client-side
 * "more" button entry (moreBtn) whose moreOpen state folds the list.
 */
public class TagsFilterModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int tag_id;
    private String name;
    private int count;
    private boolean isSelect;
    /**
     * Marks the client-side entry, so a list reader should check it before treating tag_id or
     * count as server data.
     */
    private boolean moreBtn;
    private boolean moreOpen;

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isMoreBtn() {
        return moreBtn;
    }

    public void setMoreBtn(boolean moreBtn) {
        this.moreBtn = moreBtn;
    }

    public boolean isMoreOpen() {
        return moreOpen;
    }

    public void setMoreOpen(boolean moreOpen) {
        this.moreOpen = moreOpen;
    }
}
