/*
 * Feeds one push notification into the app's push service, then follows it through the message
 * database, the message center list and the chat it opens. A forever observer on the message
 * table's LiveData copies each list it emits into the all field. stored searches that copy by
 * msg_date, so the test can poll for a row without querying the database itself. The observer is
 * removed at the end of the test.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.PushMessageService;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.MessageDatabaseModel;
import com.dorsabex.zhiliaoyoufang.database.message.MessageDataBase;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.jpush.android.api.NotificationMessage;

public class SystemMessageTest extends AppTest {

    @Test
    public void pushedMessageIsListedAndOpensThePatientChat() {
        MainActivity main = signInAsDoctor();
        // The message table, as the message center reads it.
        LiveData<List<MessageDatabaseModel>> table = MessageDataBase.getInstance(main).getMessageDao().getAllMessage();
        // all::set keeps only the latest list the table emits.
        Observer<List<MessageDatabaseModel>> reader = all::set;
        table.observeForever(reader);
        // This millisecond value is the key that stored searches on. The date field holds it in
        // seconds: msgDate / 1000 drops the milliseconds, so 12345 ms gives 12.
        long msgDate = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        params.put("notice_type", 4);
        params.put("title", "患者咨询");
        params.put("content", "王秀英向您发起了图文咨询");
        params.put("pat_name", "王秀英");
        params.put("pid", 30001);
        params.put("date", msgDate / 1000);
        params.put("msg_date", msgDate);
        JSONObject extras = new JSONObject();
        extras.put("type", 1);
        extras.put("page", 2);
        // params is nested inside extras as a JSON string, not as an object.
        extras.put("params", params.toJSONString());
        // The platform's push as the push service delivers it: stored in the message database.
        new PushMessageService().onNotifyMessageArrived(main, new NotificationMessage(1, extras.toJSONString()));
        // The push is handled asynchronously, so the test waits until the observer has delivered a
        // row with this msg_date.
        waitFor("the stored message", () -> stored(msgDate) != null);

        click(main, R.id.customer_btn);
        SystemMessageActivity messages = follow(main, SystemMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        waitFor("the message center", () -> P2PMessageTest.texts(list).contains("王秀英向您发起了图文咨询"));

        // A consultation notice opens the chat with its patient, the patient taken from the local list.
        P2PMessageTest.clickText(list, "王秀英向您发起了图文咨询");
        NotificationToChatActivity notification = follow(messages, NotificationToChatActivity.class);
        // The notification screen starts the chat only after it has found the patient, so the test
        // waits for a started activity before following it.
        waitFor("the chat", () -> shadowOf(notification).peekNextStartedActivity() != null);
        P2PMessageActivity chat = follow(notification, P2PMessageActivity.class);
        // The chat account is built from pid, so 30001 becomes pat30001.
        assertEquals("pat30001", chat.getIntent().getStringExtra("account"));
        assertEquals("王秀英", User.getInstance().currentPatientName);

        // Leaving the message center marks its messages read.
        messages.onBackPressed();
        // stored is called again on every poll, because the row may still be missing or unread.
        waitFor("the message read", () -> stored(msgDate) != null && stored(msgDate).isRead());
        table.removeObserver(reader);
    }

    /**
     * Holds the latest list the table emitted; it is null until the first emission.
     */
    private final AtomicReference<List<MessageDatabaseModel>> all = new AtomicReference<>();

    MessageDatabaseModel stored(long msgDate) {
        // Before the first emission there is nothing to search.
        if (all.get() == null) {
            return null;
        }
        for (MessageDatabaseModel model : all.get()) {
            // Rows are matched by exact msg_date, and the first match wins.
            if (model.getMsg_date() == msgDate) {
                return model;
            }
        }
        return null;
    }
}
