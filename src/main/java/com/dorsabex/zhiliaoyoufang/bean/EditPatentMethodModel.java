package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * An option of the patent-drug usage pickers (method, times, taboo); a custom option carries
 * the text typed by the doctor in customValue.
 */
public class EditPatentMethodModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private boolean isSelect;
    private boolean isCustom;
    private String customValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }
}
