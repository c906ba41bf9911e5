/*
 * Type 30 attachment built from the incoming JSON; it keeps only the msg text, and packData
 * returns null.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class AutoRefundAttachment extends CustomAttachment {

    private String msgStr;

    public AutoRefundAttachment(JSONObject object){
        super(30);
        parseData(object);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Reads msg from the top level, not from under data; a missing key gives "".
        msgStr = data.optString("msg");
    }

    public String getMsgStr() {
        return msgStr;
    }

}
