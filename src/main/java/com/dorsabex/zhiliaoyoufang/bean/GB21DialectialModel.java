package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A syndrome name of the GB21 dialectics table, offered while typing a dialectics entry.
 */
public class GB21DialectialModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
