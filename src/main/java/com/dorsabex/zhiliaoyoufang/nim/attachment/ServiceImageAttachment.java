/*
 * Custom attachment with no payload: packing returns null, parsing ignores its input, and the
 * superclass receives 54.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class ServiceImageAttachment extends CustomAttachment {



    public ServiceImageAttachment() {
        super(54);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
