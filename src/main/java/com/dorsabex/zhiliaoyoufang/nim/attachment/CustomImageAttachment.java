/*
 * Type 36 attachment with no fields; it packs to a new empty JSON object and ignores parsed data.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class CustomImageAttachment extends CustomAttachment {

    public CustomImageAttachment() {
        super(36);
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
