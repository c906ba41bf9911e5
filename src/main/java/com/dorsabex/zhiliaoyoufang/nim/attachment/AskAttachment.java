/*
 * Type 37 attachment with no fields; it packs to an empty JSON object and ignores incoming data.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class AskAttachment extends CustomAttachment {

    public AskAttachment(){
        super(CustomAttachmentType.Ask);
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
