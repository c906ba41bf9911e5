/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.robot.model), written for this app: the
 * attachment of a robot message, naming the robot that sent it (key robotAccid).
 */
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotAttachment implements MsgAttachment {
    private static final String KEY_ROBOT_ACCOUNT = "robotAccid";

    private String fromRobotAccount;

    public RobotAttachment(String attach) {
        try {
            fromRobotAccount = new JSONObject(attach).optString(KEY_ROBOT_ACCOUNT, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_ROBOT_ACCOUNT, fromRobotAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
