/*
 * Same shape as PrescriptionAttachment but passes 42 to the superclass: the constructor parses a
 * state integer and a state name from JSON, and packing returns null.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class PrescriptionFailAttachment extends CustomAttachment {
    private int prescState;
    private String prescStateName;

    public PrescriptionFailAttachment(JSONObject data) {
        super(42);
        parseData(data);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing or non-numeric "prescState" becomes 0.
        prescState = data.optInt("prescState");
        // An absent "prescStateName" key yields an empty string.
        prescStateName = data.has("prescStateName") ? data.optString("prescStateName") : "";
    }

    public int getPrescState() {
        return prescState;
    }
    public String getPrescStateName() {
        return prescStateName;
    }
}
