/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.attachment), written for this app:
 * the attachment of an image message; a FileAttachment plus the image's size (keys w, h).
 */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment extends FileAttachment {
    private static final String KEY_WIDTH = "w";
    private static final String KEY_HEIGHT = "h";

    private int width;
    private int height;

    public ImageAttachment() {
    }

    public ImageAttachment(String attach) {
        fromJson(attach);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void save(JSONObject object, boolean send) throws JSONException {
        super.save(object, send);
        object.put(KEY_WIDTH, width);
        object.put(KEY_HEIGHT, height);
    }

    @Override
    protected void load(JSONObject object) {
        super.load(object);
        width = object.optInt(KEY_WIDTH);
        height = object.optInt(KEY_HEIGHT);
    }
}
