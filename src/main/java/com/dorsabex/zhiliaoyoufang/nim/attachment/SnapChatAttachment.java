/*
 * Adapts the NIM SDK file attachment to custom-message JSON: load reads path, md5, url and size
 * from an object, and toJson writes them back, then wraps the result with
 * CustomAttachParser.packData and 2.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import org.json.JSONObject;

public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_MD5 = "md5";

    private static final String KEY_URL = "url";

    private static final String KEY_PATH = "path";

    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {

    }

    public SnapChatAttachment(JSONObject object) {
        load(object);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject attach = new JSONObject();
        try {
            // The local path is written only when not sending, so an outgoing payload leaves out
            // the device file path.
            if (!send) {
                if (!TextUtils.isEmpty(path)) {
                    attach.put(KEY_PATH, path);
                }
            }
            if (!TextUtils.isEmpty(md5)) {
                attach.put(KEY_MD5, md5);
            }
            // url and size are put without an emptiness check, unlike path and md5.
            attach.put(KEY_URL, url);
            attach.put(KEY_SIZE, size);
        } catch (Exception e) {
            // A failure is only printed; whatever keys were already put are still packed.
            e.printStackTrace();
        }
        return CustomAttachParser.packData(2, attach);
    }

    @Override
    protected void load(JSONObject attach) {
        path = attach.optString(KEY_PATH);
        md5 = attach.optString(KEY_MD5);
        url = attach.optString(KEY_URL);
        // A missing size defaults to 0, and optString leaves path, md5 and url as empty strings
        // when their keys are absent.
        size = attach.has(KEY_SIZE) ? attach.optLong(KEY_SIZE) : 0;
    }
}
