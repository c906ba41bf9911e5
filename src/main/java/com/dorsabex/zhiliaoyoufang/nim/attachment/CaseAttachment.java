/*
 * Type 921 attachment with no fields; it packs to an empty JSON object and ignores parsed data.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class CaseAttachment extends CustomAttachment {

    public CaseAttachment(){
        super(CustomAttachmentType.Case);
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
