package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

/**
 * 贴图消息。Only its type is known to the app (no sticker set exists), so it carries no fields.
 */
public class StickerAttachment extends CustomAttachment {

    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
    }
}
