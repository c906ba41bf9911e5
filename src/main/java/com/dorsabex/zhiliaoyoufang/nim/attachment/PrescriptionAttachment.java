/*
 * Read-only custom attachment parsed from JSON in its constructor, holding an integer state and a
 * state name from the "prescState" and "prescStateName" keys; packing returns null.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class PrescriptionAttachment extends CustomAttachment {
    private int prescState;
    private String prescStateName;

    public PrescriptionAttachment(JSONObject data) {
        super(23);
        parseData(data);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        // optInt falls back to 0 when "prescState" is missing or not numeric.
        prescState = data.optInt("prescState");
        // The has() check sets an empty string when the key is absent, so callers can compare or
        // show the name without a null check.
        prescStateName = data.has("prescStateName") ? data.optString("prescStateName") : "";
    }

    public int getPrescState() {
        return prescState;
    }

    public String getPrescStateName() {
        return prescStateName;
    }
}
