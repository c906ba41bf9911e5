package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * An auxiliary material of a supplier (辅料). max is a numeric string, value the chosen amount;
 * the list is also saved as JSON in PrescribingSaveData.
 */
public class AuxiliaryModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String aux_id;
    private String name;
    private String unit;
    private String max;
    private int value;

    public String getAux_id() {
        return aux_id;
    }

    public void setAux_id(String aux_id) {
        this.aux_id = aux_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
