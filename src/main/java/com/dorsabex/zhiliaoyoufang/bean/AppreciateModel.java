package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * One appreciation (banner) a patient sent: aid picks the banner picture and title, created
 * is in epoch seconds.
 */
public class AppreciateModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int aid;
    private String name;
    private int created;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }
}
