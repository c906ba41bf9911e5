package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * An uploaded image (comm/hold-img reply, and image lists of other replies). img_group is set
 * by the client to tell which picker an image belongs to.
 */
public class UploadModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int img_id;
    private String img_url;
    private int img_group;

    public UploadModel() {
    }

    public UploadModel(String img_url) {
        this.img_url = img_url;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getImg_group() {
        return img_group;
    }

    public void setImg_group(int img_group) {
        this.img_group = img_group;
    }
}
