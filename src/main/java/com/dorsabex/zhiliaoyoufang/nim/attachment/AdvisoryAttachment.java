/*
 * Read-only advisory attachment (type 22) that takes its text from a nested data value; packData
 * returns null.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvisoryAttachment extends CustomAttachment {

    private String msgStr;

    public AdvisoryAttachment(JSONObject object){
        super(22);
        parseData(object);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The text sits one level down, so {"data":{"msg":"x"}} gives "x". A missing data key
        // yields "", which new JSONObject rejects, and msgStr then stays null.
        String data_obj = data.optString("data");
        JSONObject obj;
        try {
            obj = new JSONObject(data_obj);
            msgStr = obj.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getMsgStr() {
        return msgStr;
    }

}
