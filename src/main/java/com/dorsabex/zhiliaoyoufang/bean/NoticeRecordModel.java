/*
 * Describes one notice a doctor posted: its kind, title and body, an optional link or image, when
 * it was created, and its review outcome. It is a plain holder with no logic; every field is set
 * and read through a matching setter and getter.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A doctor notice (my/get-notice-list): stype 0 text, 1 link, 2 picture; created in epoch seconds.
 */
public class NoticeRecordModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int n_id;
    private int stype;
    private String title;
    private String content;
    private String link;
    private String img_url;
    /**
     * Epoch seconds in an int, which holds at most 2147483647. Convert with created * 1000L,
     * because created * 1000 is computed in int and overflows: 1600000000 * 1000 wraps to a wrong
     * value.
     */
    private int created;
    private int status;
    /**
     * Text stored as given; null when never set.
     */
    private String reject_explain;

    public int getN_id() {
        return n_id;
    }

    public void setN_id(int n_id) {
        this.n_id = n_id;
    }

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReject_explain() {
        return reject_explain;
    }

    public void setReject_explain(String reject_explain) {
        this.reject_explain = reject_explain;
    }
}
