/*
 * Empty custom attachment passing 53 to the superclass; packData returns null and parseData reads
 * nothing.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class ServiceLinkTextAttachment extends CustomAttachment {

    public ServiceLinkTextAttachment() {
        super(53);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }


}
