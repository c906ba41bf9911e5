package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

/**
 * Attachment of a custom message whose type code the app does not know (CustomAttachParser's
 * default case). Its type is 0, which no CustomAttachmentType uses; it carries no fields.
 */
public class DefaultCustomAttachment extends CustomAttachment {

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
    }
}
