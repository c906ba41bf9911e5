/*
 * Voice-message attachment (type 20) whose url and duration are packed and parsed under a nested
 * data object. Its readers can also take these values straight from a message's raw attachment
 * string. getDuration also overwrites this instance's url and duration.
 */
package com.dorsabex.zhiliaoyoufang.nim.attachment;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息自定义消息体，包含语音地址和时长
 */
public class CustomAudioAttachment extends CustomAttachment {

    /**
     * Both keys live inside the nested data object, not at the top level.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_DURATION = "dur";

    private String url;
    private long duration;

    public CustomAudioAttachment() {
        super(CustomAttachmentType.Voice);
    }

    /**
     * Chains to this() so the Voice type is set before the fields are assigned.
     */
    public CustomAudioAttachment(String voice_url,long duration) {
        this();
        this.url = voice_url;
        this.duration = duration;
    }

    /**
     * Re-parses the message's attachment string and overwrites url and duration; if parsing fails,
     * it returns the duration already stored.
     */
    public long getDuration(IMMessage message) {
        String attachStr = message.getAttachStr();
        String data_obj;
        JSONObject obj;
        try {
            obj = new JSONObject(attachStr);
            data_obj = obj.optString("data");

            JSONObject json_data = new JSONObject(data_obj);

            url = json_data.optString(KEY_URL);
            duration = json_data.optLong(KEY_DURATION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return duration;
    }

    public void setDuration(long duration){
        this.duration = duration;
    }

    @Override
    protected void parseData(JSONObject data) {

        // Read as a string, so it works whether data holds an object or a JSON-encoded string.
        String data_obj = data.optString("data");

        JSONObject obj;
        try {
            obj = new JSONObject(data_obj);

            url = obj.optString(KEY_URL);
            duration = obj.optLong(KEY_DURATION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject obj = new JSONObject();
        try {
            // Matches parseData's layout: url "a.aac" with duration 3000 packs to
            // {"type":20,"data":{"msg":…,"url":"a.aac","dur":3000}}.
            obj.put("type",CustomAttachmentType.Voice);
            JSONObject data_obj = new JSONObject();
            data_obj.put("msg","语音");
            data_obj.put(KEY_URL,url);
            data_obj.put(KEY_DURATION,duration);
            obj.put("data",data_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Static reader that returns "" both when parsing fails and when url is absent; it touches no
     * instance.
     */
    public static String getPath(IMMessage message) {
        String attachStr = message.getAttachStr();
        try {
            JSONObject obj = new JSONObject(attachStr);
            String data_obj = obj.optString("data");

            JSONObject json_data = new JSONObject(data_obj);

            return json_data.optString(KEY_URL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
