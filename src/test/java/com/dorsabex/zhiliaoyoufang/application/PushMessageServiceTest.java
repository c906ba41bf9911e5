/*
 * Drives the push service's notification-opened handler with three hand-built notifications and
 * checks which screen each one starts, signed in as a doctor. Each notification's extras JSON
 * carries type, page, params and jump_url, and these fields choose the target. Type 1 goes through
 * NotificationToChatActivity, which then starts the chat screen that the page asks for. Type 2
 * starts the web view with the link. Started intents are popped from the application shadow in
 * order, so each opening is read before the next one is sent.
 */
package com.dorsabex.zhiliaoyoufang.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.activity.NotificationToChatActivity;
import com.dorsabex.zhiliaoyoufang.activity.P2PMessageActivity;
import com.dorsabex.zhiliaoyoufang.activity.ServiceMessageActivity;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.NotificationMessage;

public class PushMessageServiceTest extends AppTest {

    @Test
    public void openedNotificationsLeadToTheScreensTheyName() {
        signInAsDoctor();
        Application app = RuntimeEnvironment.getApplication();
        PushMessageService push = new PushMessageService();

        // A patient's message: the chat with that patient.
        push.onNotifyMessageOpened(app, notification(1, 2, "{\"pid\":\"30002\"}", null));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationToChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("30002", opened.getStringExtra("pid"));
        NotificationToChatActivity toChat = launch(NotificationToChatActivity.class, opened);
        // The chat is not started at once, so the test polls until a started activity is queued.
        waitFor("the chat", () -> shadowOf(toChat).peekNextStartedActivity() != null);
        // The chat account is the pid with "pat" in front: 30002 gives "pat30002".
        assertEquals("pat30002", follow(toChat, P2PMessageActivity.class).getIntent().getStringExtra("account"));

        // Customer service: its conversation.
        push.onNotifyMessageOpened(app, notification(1, 3, "{}", null));
        NotificationToChatActivity toService = launch(NotificationToChatActivity.class, shadowOf(app).getNextStartedActivity());
        follow(toService, ServiceMessageActivity.class);

        // A link: the web page.
        push.onNotifyMessageOpened(app, notification(2, 0, null, "https://doctor.clinic.example/activity/1"));
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://doctor.clinic.example/activity/1", opened.getStringExtra("url"));
    }

    /**
     * Packs the four routing fields into the extras JSON string the service reads. The first
     * constructor argument is the same for every notification here.
     */
    static NotificationMessage notification(int type, int page, String params, String jumpUrl) {
        JSONObject extras = new JSONObject();
        extras.put("type", type);
        extras.put("page", page);
        extras.put("params", params);
        extras.put("jump_url", jumpUrl);
        return new NotificationMessage(1, extras.toJSONString());
    }
}
