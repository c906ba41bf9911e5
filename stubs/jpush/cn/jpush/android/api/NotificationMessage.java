/*
 * Stand-in for JPush's NotificationMessage (cn.jpush.android.api), written for this app.
 * A delivered notification as handed to JPushMessageReceiver's callbacks: its id in the tray and
 * its extras (a JSON string).
 */
package cn.jpush.android.api;

public class NotificationMessage {

    public int notificationId;

    public String notificationExtras;

    public NotificationMessage() {
    }

    public NotificationMessage(int notificationId, String notificationExtras) {
        this.notificationId = notificationId;
        this.notificationExtras = notificationExtras;
    }
}
