/*
 * Custom attachment parsed from JSON at construction, keeping a single integer visitType for
 * callers; packing returns an empty object.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class WorkTimeAttachment extends CustomAttachment {

    private int visitType;

    public WorkTimeAttachment(JSONObject data) {
        super(24);
        parseData(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        // optInt yields 0 when "visitType" is missing or not numeric.
        visitType = data.optInt("visitType");
    }

    @Override
    protected JSONObject packData() {
        // visitType is not written here, so a packed copy does not carry it.
        JSONObject data = new JSONObject();
        return data;
    }

    public int getVisitType() {
        return visitType;
    }
}
