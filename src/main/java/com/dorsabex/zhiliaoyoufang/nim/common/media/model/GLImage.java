/*
 * Holds one picked file as an immutable record whose four fields are set once in the constructor.
 * It is Serializable so an ArrayList of them can travel back in the picker's result Intent.
 */
package com.dorsabex.zhiliaoyoufang.nim.common.media.model;

import java.io.Serializable;

/**
 * 选取的一张图片（或一段视频）：本地文件路径、文件名、类型、大小。
 */
public class GLImage implements Serializable {

    private final String path;

    private final String name;

    private final String mimeType;

    private final long size;

    public GLImage(String path, String name, String mimeType, long size) {
        this.path = path;
        this.name = name;
        this.mimeType = mimeType;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }
}
