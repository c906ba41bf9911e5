/*
 * Type 25 attachment that keeps the top-level msg text from incoming JSON and packs to an empty
 * object.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class FinishAttachment extends CustomAttachment {

    private String msgStr;

    public FinishAttachment(JSONObject object){
        super(25);
        parseData(object);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing msg key gives "".
        msgStr = data.optString("msg");
    }

    @Override
    protected JSONObject packData() {
        JSONObject obj = new JSONObject();
        return obj;
    }

    public String getMsgStr() {
        return msgStr;
    }
}
