/*
 * Carries one shared article's data between the server reply and the screens, with no logic. Each
 * getter returns its field as it was set, and each setter stores its argument unchanged. The fixed
 * serialVersionUID keeps Java serialization of instances compatible when fields are added later.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A shared article (extension-list / extension-reuse-share / get-extension-share). stype 0 is a
 * link article, otherwise a picture article; created is in epoch seconds.
 */
public class ArticleRecordModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int ex_id;
    private String title;
    private int stype;
    private int status;
    /**
     * To use this as Java millisecond time, multiply by 1000L as a long. For example,
     * 1,600,000,000 seconds becomes 1,600,000,000,000 ms, whereas an int product would overflow.
     */
    private int created;
    /**
     * Both counters are plain ints that default to 0, so a value that was never set shows as zero
     * rather than as unknown.
     */
    private int browse_num;
    private int add_patient_num;
    /**
     * The three URL strings are kept side by side. Nothing here derives one from another, so each
     * must be filled on its own.
     */
    private String link;
    private String preview_link;
    private String user_link;
    /**
     * The share picture and share text stay null unless they are set, so display code must allow
     * for that.
     */
    private String share_img;
    private String share_content;

    public int getEx_id() {
        return ex_id;
    }

    public void setEx_id(int ex_id) {
        this.ex_id = ex_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(int browse_num) {
        this.browse_num = browse_num;
    }

    public int getAdd_patient_num() {
        return add_patient_num;
    }

    public void setAdd_patient_num(int add_patient_num) {
        this.add_patient_num = add_patient_num;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPreview_link() {
        return preview_link;
    }

    public void setPreview_link(String preview_link) {
        this.preview_link = preview_link;
    }

    public String getUser_link() {
        return user_link;
    }

    public void setUser_link(String user_link) {
        this.user_link = user_link;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }
}
