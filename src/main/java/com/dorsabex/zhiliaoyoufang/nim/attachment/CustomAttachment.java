package com.dorsabex.zhiliaoyoufang.nim.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

/**
 * Base of the app's custom message attachments. The JSON of a custom message is its packed data
 * with the type code added under "type" (CustomAttachParser.packData); CustomAttachParser maps the
 * code back to the subclass.
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Many subclasses carry no fields and pack null; they are written as the type alone, e.g.
     * {"type":38}.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject data = packData();
        return CustomAttachParser.packData(type, data != null ? data : new JSONObject());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
