/*
 * Type 21 attachment with no fields; it packs to a new empty JSON object and ignores any parsed
 * data.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class PerfectAttachment extends CustomAttachment {

    public PerfectAttachment(){
        super(CustomAttachmentType.Perfect);
    }

    @Override
    protected JSONObject packData() {
        JSONObject obj = new JSONObject();
        return obj;
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
