/*
 * Holds a reply's text and creation time. The no-argument constructor leaves them null and 0 so
 * setters can fill them, and the two-argument constructor sets both at once.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A doctor's reply to an evaluation; created is in epoch seconds.
 */
public class ReplayModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    private int created;

    public ReplayModel() {
    }

    public ReplayModel(String content, int created) {
        this.content = content;
        this.created = created;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }
}
