package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A special period of a female patient (pregnancy etc.), chosen in the patient form.
 */
public class SpecialModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private int id;
    private boolean isSelect;

    public SpecialModel(String name, int id, boolean select) {
        this.name = name;
        this.id = id;
        this.isSelect = select;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
