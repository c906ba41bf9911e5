/*
 * Stand-in for JPush's CustomMessage (cn.jpush.android.api), written for this app.
 * A custom (not displayed) message as handed to JPushMessageReceiver.onMessage: its extra, a JSON
 * string.
 */
package cn.jpush.android.api;

public class CustomMessage {

    public String extra;

    public CustomMessage() {
    }

    public CustomMessage(String extra) {
        this.extra = extra;
    }
}
