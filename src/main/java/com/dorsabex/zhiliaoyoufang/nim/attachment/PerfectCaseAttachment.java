/*
 * Custom attachment with no fields of its own: packing yields an empty JSON object and parsing
 * ignores its input.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class PerfectCaseAttachment extends CustomAttachment {



    public PerfectCaseAttachment() {
        // Passes 66 to the superclass constructor.
        super(66);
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
