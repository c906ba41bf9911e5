/*
 * Holds min, max and default_num for a total dose as ints. Nothing checks that min ≤ default_num ≤
 * max, so min 5 with max 3 is stored as is, and a caller that clamps input must not assume the
 * order.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Total-dose limits of a supplier: allowed range and default.
 */
public class TotalNumModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int default_num;
    private int min;
    private int max;

    public int getDefault_num() {
        return default_num;
    }

    public void setDefault_num(int default_num) {
        this.default_num = default_num;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
