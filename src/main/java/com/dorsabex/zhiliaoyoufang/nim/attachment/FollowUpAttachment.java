/*
 * Type 40 attachment with no fields; packData returns null and parseData ignores its input.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class FollowUpAttachment extends CustomAttachment {

    public FollowUpAttachment() {
        super(40);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
