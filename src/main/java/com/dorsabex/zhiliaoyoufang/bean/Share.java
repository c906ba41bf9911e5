/*
 * Groups share settings in one object: a list of enabled channel keys, a QR code string, the
 * title, description, URL and image of a share, and a MiniPrograms block. Nothing here checks
 * wx_share_type against which fields are filled, so the reader has to choose between the web
 * fields and mini_programs. Each field is a plain holder that stays null or 0 until set.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Share settings of an order detail: the enabled channels (item: qr, wx, pt, mob), the QR code,
 * and the WeChat share (wx_share_type 1 mini program, 0 web page).
 */
public class Share implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stored exactly as given, including duplicates; null until set.
     */
    private List<String> item;
    private String qrcode;
    /**
     * Only 1 and 0 have a stated meaning, yet the setter stores any int unchanged.
     */
    private int wx_share_type;
    private String share_title;
    private String share_desc;
    private String share_url;
    private String share_img;
    /**
     * Null until set, even when wx_share_type is 1.
     */
    private MiniPrograms mini_programs;

    public List<String> getItem() {
        return item;
    }

    public void setItem(List<String> item) {
        this.item = item;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getWx_share_type() {
        return wx_share_type;
    }

    public void setWx_share_type(int wx_share_type) {
        this.wx_share_type = wx_share_type;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public MiniPrograms getMini_programs() {
        return mini_programs;
    }

    public void setMini_programs(MiniPrograms mini_programs) {
        this.mini_programs = mini_programs;
    }

    /**
     * Static nested and Serializable, so Share still serializes with this object inside it. It
     * holds a path, a user name, an image and a type number.
     */
    public static class MiniPrograms implements Serializable {

        private static final long serialVersionUID = 1L;
        private String path;
        private String user_name;
        private String hd_image;
        /**
         * Any int is stored; this class gives its values no meaning.
         */
        private int miniprogram_type;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getHd_image() {
            return hd_image;
        }

        public void setHd_image(String hd_image) {
            this.hd_image = hd_image;
        }

        public int getMiniprogram_type() {
            return miniprogram_type;
        }

        public void setMiniprogram_type(int miniprogram_type) {
            this.miniprogram_type = miniprogram_type;
        }
    }
}
