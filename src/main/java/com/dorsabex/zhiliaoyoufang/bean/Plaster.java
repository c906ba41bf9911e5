/*
 * Serializable triple of ints: a quality_min and quality_max bound with a plaster_fee, each only
 * stored and returned. Nothing checks that quality_min does not exceed quality_max.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

public class Plaster implements Serializable {
    private static final long serialVersionUID = 1L;

    private int quality_min;
    private int quality_max;
    private int plaster_fee;

    public int getQuality_min() {
        return quality_min;
    }

    public void setQuality_min(int quality_min) {
        this.quality_min = quality_min;
    }

    public int getQuality_max() {
        return quality_max;
    }

    public void setQuality_max(int quality_max) {
        this.quality_max = quality_max;
    }

    public int getPlaster_fee() {
        return plaster_fee;
    }

    public void setPlaster_fee(int plaster_fee) {
        this.plaster_fee = plaster_fee;
    }
}
