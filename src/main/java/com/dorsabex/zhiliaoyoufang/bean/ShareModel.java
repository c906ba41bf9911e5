/*
 * Gathers the share mode flags, button style, titles, description, link, images and mini program
 * details for one shareable item. The button and mini program parts live in two nested classes,
 * ShareButton and MiniPrograms. Both are inner, not static, classes, so each instance is bound to
 * an enclosing ShareModel. Every accessor is a plain field read or write with no validation.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * 可分享的数据实体，在工作室中页面展示
 */
public class ShareModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unset, share_type reads as 0, the code listed for no function.
     */
    private int share_type;//0 毫无功能，1 代表只具备直接分享功能，2 代表只有图文分享功能，3 具备直接分享和图文分享功能
    private ShareButton button;
    /**
     * An unset wx_share_type reads as 0, which is not among the two listed codes.
     */
    private int wx_share_type;//1 代表可以朋友圈可以分享价格、分享链接，2 代表 可以分享小程序
    private String share_title;//可分享时 分享标题
    private String share_timeline;//可分享时 朋友圈分享标题
    private String share_desc;//可分享时  分享描述
    private String share_url;//可分享时 分享链接
    private String share_img;//可分享时 分享的图像
    private String content_img;//可分享时，用来分享图文的图片
    private MiniPrograms mini_programs;//分享小程序时相关的信息

    public ShareButton getButton() {
        return button;
    }

    public void setButton(ShareButton button) {
        this.button = button;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_timeline() {
        return share_timeline;
    }

    public void setShare_timeline(String share_timeline) {
        this.share_timeline = share_timeline;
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

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public int getWx_share_type() {
        return wx_share_type;
    }

    public void setWx_share_type(int wx_share_type) {
        this.wx_share_type = wx_share_type;
    }

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public MiniPrograms getMini_programs() {
        return mini_programs;
    }

    public void setMini_programs(MiniPrograms mini_programs) {
        this.mini_programs = mini_programs;
    }

    /**
     * Being an inner class, a ShareButton needs an enclosing ShareModel to be created, as in
     * model.new ShareButton(), and serializing it also writes that enclosing ShareModel. It
     * declares no serialVersionUID, so its UID is computed from the class shape and may change
     * when the class is edited, making older serialized data unreadable.
     */
    public class ShareButton implements Serializable {
        private String content;
        private String content_color;//可分享时，分享按钮的字体颜色
        private String background;//可分享时，分享按钮的背景

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent_color() {
            return content_color;
        }

        public void setContent_color(String content_color) {
            this.content_color = content_color;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }

    /**
     * Like ShareButton, this is an inner class without its own serialVersionUID: it needs an
     * enclosing ShareModel to be created, and serializing it brings that ShareModel along.
     */
    public class MiniPrograms implements Serializable {
        private String path;//要分享的小程序的页面
        private String user_name;//要跳转的小程序的原始ID
        private String hd_image;//分享的小程序图片
        /**
         * An unset value reads as 0, the code listed for not needing it.
         */
        private int with_share_ticket;//是否需要转发带参数的链接：1 需要，0 不需要
        /**
         * Defaults to 0 when unset, which the listed codes map to the development version, not the
         * release.
         */
        private int miniprogram_type;//打开的小程序类型：0--开发板，1---体验版，2---正式版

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

        public int getWith_share_ticket() {
            return with_share_ticket;
        }

        public void setWith_share_ticket(int with_share_ticket) {
            this.with_share_ticket = with_share_ticket;
        }

        public int getMiniprogram_type() {
            return miniprogram_type;
        }

        public void setMiniprogram_type(int miniprogram_type) {
            this.miniprogram_type = miniprogram_type;
        }
    }
}
