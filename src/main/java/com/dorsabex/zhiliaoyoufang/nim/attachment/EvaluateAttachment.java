/*
 * Type 68 attachment that keeps only the top-level visitType from incoming JSON and packs to an
 * empty object.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class EvaluateAttachment extends CustomAttachment {

    private int visitType;

    public EvaluateAttachment(JSONObject object){
        super(68);
        parseData(object);
    }

    @Override
    protected void parseData(JSONObject data) {
        // optInt yields 0 when visitType is missing.
        visitType = data.optInt("visitType");
    }

    @Override
    protected JSONObject packData() {
        JSONObject obj = new JSONObject();
        return obj;
    }

    public int getVisitType() {
        return visitType;
    }
}
