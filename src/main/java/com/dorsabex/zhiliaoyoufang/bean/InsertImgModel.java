package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * An image placed in the article text: the text position it was inserted at and its URL.
 */
public class InsertImgModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int position;
    private String url;

    public InsertImgModel(int position, String url) {
        this.position = position;
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }
}
