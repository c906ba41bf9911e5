/*
 * Empty custom attachment passing 56 to the superclass; packData returns null and parseData reads
 * nothing.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONObject;

public class ServiceImageLinkTextAttachment extends CustomAttachment {

    public ServiceImageLinkTextAttachment() {
        super(56);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {

    }


}
