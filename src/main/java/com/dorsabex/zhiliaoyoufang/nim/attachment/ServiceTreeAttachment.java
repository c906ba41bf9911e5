/*
 * Custom attachment with no fields that passes 999 to the superclass, packs to an empty JSON
 * object and ignores parsed data.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class ServiceTreeAttachment extends CustomAttachment {

    public ServiceTreeAttachment() {
        super(999);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {

    }

}
