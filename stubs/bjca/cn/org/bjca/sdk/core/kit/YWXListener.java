/*
 * Stand-in for the BJCA signing SDK's YWXListener (cn.org.bjca.sdk.core.kit), written for this app.
 * Receives the JSON answer of a BJCASDK call: "status" ("0" on success) and "message", plus
 * "stampPic" where a stamp image is returned.
 */
package cn.org.bjca.sdk.core.kit;

public interface YWXListener {

    void callback(String json);
}
