package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * One block of a picture article: type 0 text, 1 image URL, 2 video URL, with its content.
 * A list of these is the article content sent to and read back from the server as JSON.
 */
public class ArticleImageModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int type;
    private String content;

    public ArticleImageModel() {
    }

    public ArticleImageModel(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
