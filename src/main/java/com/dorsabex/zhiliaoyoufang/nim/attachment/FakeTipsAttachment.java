/*
 * Type 998 attachment with no fields; the parser has no case for 998, so parse never yields it.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class FakeTipsAttachment extends CustomAttachment {

    public FakeTipsAttachment() {
        super(998);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }

}
