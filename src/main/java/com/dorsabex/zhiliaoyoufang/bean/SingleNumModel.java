/*
 * Holds a default single dose as a whole-number amount plus a unit string. Fractional amounts
 * cannot be stored here, and both fields stay 0 or null until set.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Single-dose default of a supplier: amount and its unit.
 */
public class SingleNumModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int amount;
    private String unit;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
