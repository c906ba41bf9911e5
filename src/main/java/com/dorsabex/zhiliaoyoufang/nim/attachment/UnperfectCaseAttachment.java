/*
 * Custom attachment with no fields: it passes 65 to the superclass, packs to an empty JSON object
 * and ignores parsed data.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class UnperfectCaseAttachment extends CustomAttachment {



    public UnperfectCaseAttachment() {
        super(65);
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
