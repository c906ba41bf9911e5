/*
 * Field-less custom attachment: parsing the constructor's JSON does nothing and packing returns an
 * empty object; the superclass gets 70.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class ReminderAttachment extends CustomAttachment {

    public ReminderAttachment(JSONObject data) {
        super(70);
        parseData(data);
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
