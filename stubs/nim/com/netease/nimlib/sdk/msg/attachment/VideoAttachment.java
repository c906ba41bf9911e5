/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.attachment), written for this app:
 * the attachment of a video message; a FileAttachment plus duration (ms) and size (keys dur, w,
 * h), and where its thumbnail is to be saved.
 */
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class VideoAttachment extends FileAttachment {
    private static final String KEY_DURATION = "dur";
    private static final String KEY_WIDTH = "w";
    private static final String KEY_HEIGHT = "h";

    private long duration;
    private int width;
    private int height;

    public VideoAttachment() {
    }

    public VideoAttachment(String attach) {
        fromJson(attach);
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A file in the service's thumb directory, named after the video's md5 or, without one, its
     * url or path. The directory is created; the file is left for the caller to write.
     */
    public String getThumbPathForSave() {
        String key = !TextUtils.isEmpty(md5) ? md5 : Integer.toHexString(String.valueOf(url != null ? url : path).hashCode());
        File dir = new File(NIMClient.getSdkStorageDirPath(), "thumb");
        dir.mkdirs();
        return new File(dir, key + ".jpg").getPath();
    }

    @Override
    protected void save(JSONObject object, boolean send) throws JSONException {
        super.save(object, send);
        object.put(KEY_DURATION, duration);
        object.put(KEY_WIDTH, width);
        object.put(KEY_HEIGHT, height);
    }

    @Override
    protected void load(JSONObject object) {
        super.load(object);
        duration = object.optLong(KEY_DURATION);
        width = object.optInt(KEY_WIDTH);
        height = object.optInt(KEY_HEIGHT);
    }
}
