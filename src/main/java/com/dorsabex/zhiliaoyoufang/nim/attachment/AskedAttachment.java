/*
 * Type 38 attachment with no fields; packData returns null and parseData ignores its input.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class AskedAttachment extends CustomAttachment {

    public AskedAttachment() {
        super(CustomAttachmentType.Asked);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
