/*
 * Holds one home-page card as delivered. Nothing here checks that the filled fields match stype,
 * so a text card may still carry an image and an image card may carry text.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A card of the home page: stype 1 shows title and content as text, stype 2 shows image.
 */
public class CardModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * This class gives no display rule for any stype value other than 1 or 2, and the int default
     * is 0.
     */
    private int stype;
    private String title;
    private String content;
    /**
     * The url is kept separate from image, and neither value is checked or derived here.
     */
    private String url;
    private String image;

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
