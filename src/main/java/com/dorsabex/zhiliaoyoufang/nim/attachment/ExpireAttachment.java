/*
 * Type 31 attachment that keeps the top-level msg text from incoming JSON; packData returns null.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class ExpireAttachment extends CustomAttachment {

    private String msgStr;

    public ExpireAttachment(JSONObject object){
        super(31);
        parseData(object);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing msg gives "", not null.
        msgStr = data.optString("msg");
    }

    public String getMsgStr() {
        return msgStr;
    }

}
