/*
 * Pairs a question's title with the answer text held in data. Both are strings stored exactly as
 * given.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * One question of a consultation sheet and the patient's answer.
 */
public class AskedContentModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    /**
     * The answer is free text and is never parsed here. It may be null if it was never set.
     */
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
