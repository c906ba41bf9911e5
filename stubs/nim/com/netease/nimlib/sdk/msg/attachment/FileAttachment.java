/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.attachment), written for this app:
 * an attachment holding a file. path is the local file, url where it can be fetched. JSON keys:
 * path (kept only when not sending), md5, url, size, name, ext.
 */
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Malformed JSON is only printed, and every field keeps its default. setDisplayName takes the text
 * after the last dot as the extension, so "scan.v2.pdf" gives "pdf" and a name without a dot gives
 * null.
 */
public class FileAttachment implements MsgAttachment {
    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";
    private static final String KEY_NAME = "name";
    private static final String KEY_EXT = "ext";

    protected String path;
    protected String md5;
    protected String url;
    protected long size;
    protected String displayName;
    protected String extension;

    public FileAttachment() {
    }

    public FileAttachment(String attach) {
        fromJson(attach);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        int dot = displayName == null ? -1 : displayName.lastIndexOf('.');
        extension = dot >= 0 ? displayName.substring(dot + 1) : null;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            save(object, send);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    protected void save(JSONObject object, boolean send) throws JSONException {
        if (!send && !TextUtils.isEmpty(path)) {
            object.put(KEY_PATH, path);
        }
        if (!TextUtils.isEmpty(md5)) {
            object.put(KEY_MD5, md5);
        }
        object.put(KEY_URL, url);
        object.put(KEY_SIZE, size);
        if (!TextUtils.isEmpty(displayName)) {
            object.put(KEY_NAME, displayName);
        }
        if (!TextUtils.isEmpty(extension)) {
            object.put(KEY_EXT, extension);
        }
    }

    protected void load(JSONObject object) {
        path = object.optString(KEY_PATH, null);
        md5 = object.optString(KEY_MD5, null);
        url = object.optString(KEY_URL, null);
        size = object.optLong(KEY_SIZE);
        displayName = object.optString(KEY_NAME, null);
        extension = object.optString(KEY_EXT, null);
    }

    protected final void fromJson(String attach) {
        try {
            load(new JSONObject(attach));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
