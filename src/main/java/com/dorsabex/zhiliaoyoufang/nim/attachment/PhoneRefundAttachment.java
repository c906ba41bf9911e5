/*
 * Read-only custom attachment parsed from JSON when it is built, exposing the "msg" text through
 * getMsgStr.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class PhoneRefundAttachment extends CustomAttachment {
    private String msgStr;

    public PhoneRefundAttachment(JSONObject data) {
        super(33);
        parseData(data);
    }

    @Override
    protected JSONObject packData() {
        // Returns null, so nothing is packed for this type.
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        // An absent "msg" key leaves msgStr as an empty string.
        msgStr = data.optString("msg");
    }

    public String getMsgStr() {
        return msgStr;
    }
}
