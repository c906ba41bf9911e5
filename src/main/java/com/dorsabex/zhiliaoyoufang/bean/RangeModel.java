package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A consultation-fee option: its label, the fee value and the multiple (proportion) it stands for.
 */
public class RangeModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private int value;
    private int proportion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }
}
