/*
 * Holds one choice in a list of labels: a display name, an int value fixed at construction, and a
 * selected flag that callers toggle with setSelect.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A selectable label with an optional int value (e.g. notice times in days).
 */
public class LabelModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String labelName;
    /**
     * Only the two-argument constructor sets it and there is no setter, so it stays 0 after the
     * no-argument constructor.
     */
    private int value;
    /**
     * False until setSelect(true) is called; neither constructor sets it.
     */
    private boolean isSelect;

    public LabelModel() {
    }

    public LabelModel(String labelName, int value) {
        this.labelName = labelName;
        this.value = value;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
