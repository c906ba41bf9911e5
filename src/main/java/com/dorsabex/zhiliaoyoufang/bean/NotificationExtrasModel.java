package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Extras of a push message: type 1 is routed by page, other types open jump_url; params is the
 * JSON text of a MessageDatabaseModel.
 */
public class NotificationExtrasModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int type;
    private int page;
    private String params;
    private String jump_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
