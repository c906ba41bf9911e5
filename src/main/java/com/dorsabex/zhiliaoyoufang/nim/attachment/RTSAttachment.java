/*
 * Custom attachment carrying one byte flag, which packData writes under "flag" and parseData reads
 * back by parsing that key's string form.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class RTSAttachment extends CustomAttachment {
    private byte flag;

    public RTSAttachment() {
        super(4);
    }

    public RTSAttachment(byte flag) {
        // Chains to the no-arg constructor so the superclass receives 4 before the flag is stored.
        this();
        this.flag = flag;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            data.put("flag", flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Byte.parseByte throws NumberFormatException when "flag" is missing (optString gives "")
        // or outside -128..127; a flag packed as 3 comes back through the string "3".
        flag = Byte.parseByte(data.optString("flag"));
    }

    public byte getFlag() {
        return flag;
    }

    public String getContent() {
        // Always empty; this attachment has no text content.
        return "";
    }
}
