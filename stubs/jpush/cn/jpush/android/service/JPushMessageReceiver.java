/*
 * Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service), written for this app.
 * The push service is not rebuilt: a delivered message is the app's subclass having one of these
 * callbacks called directly. The defaults do nothing, and so does onReceive.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * A notification was shown in the tray.
     */
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    /**
     * A custom message arrived; it is never shown.
     */
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    /**
     * The user tapped a notification.
     */
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    /**
     * A notification arrived but was not shown.
     */
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
    }

    /**
     * Reports whether notifications are enabled for the app.
     */
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
