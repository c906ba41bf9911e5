/*
 * An immutable menu entry. All three values are fixed in the constructor and only read back
 * afterwards.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * An entry of the fast-prescribing menu: drawable resource id, name and description.
 */
public class FastPrescribingModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * This is a drawable resource id, resolved against the app's resources when the entry is
     * drawn.
     */
    private int iconId;
    private String name;
    private String desStr;

    public FastPrescribingModel(int iconId, String name, String desStr) {
        this.iconId = iconId;
        this.name = name;
        this.desStr = desStr;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public String getDesStr() {
        return desStr;
    }
}
