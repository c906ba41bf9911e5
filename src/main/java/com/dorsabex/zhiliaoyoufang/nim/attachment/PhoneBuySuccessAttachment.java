/*
 * Custom attachment with no payload: packing returns null and parsing ignores its input, so it
 * holds nothing beyond the value 35 given to the superclass.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class PhoneBuySuccessAttachment extends CustomAttachment {


    public PhoneBuySuccessAttachment() {
        super(35);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }

}
