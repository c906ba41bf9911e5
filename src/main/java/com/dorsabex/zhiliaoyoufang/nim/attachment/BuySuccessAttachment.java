/*
 * Type 29 attachment that keeps the incoming JSON's msg text; packData returns null.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class BuySuccessAttachment extends CustomAttachment {

    private String msgStr;

    public BuySuccessAttachment(JSONObject object){
        super(29);
        parseData(object);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Reads msg from the top level rather than from under data; a missing key gives "".
        msgStr = data.optString("msg");
    }

    public String getMsgStr() {
        return msgStr;
    }

}
