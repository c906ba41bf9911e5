/*
 * Drives the doctor's one-to-one chat with patients through the app's screens, the test server and
 * the IM SDK's message service. Chats are opened from a patient's file by openChatFromFile, or
 * from the message tab's group list and search. Incoming patient messages are injected with
 * IncomingMessages.receive. What went out is read back with history, which queries the IM
 * service's stored messages for a patient account, and what the screen shows is read with texts
 * over the view tree. The click, tap and dialog helpers wait out the click debounce or idle the
 * main looper, so posted work has run before the next check.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.attachment.CustomAudioAttachment;
import com.dorsabex.zhiliaoyoufang.nim.attachment.PrescriptionAttachment;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerActivity;
import com.dorsabex.zhiliaoyoufang.nim.common.media.model.GLImage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.IncomingMessages;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class P2PMessageTest extends AppTest {

    @Test
    public void doctorWritesToAPatientFromTheFile() {
        P2PMessageActivity chat = openChatFromFile(signInAsDoctor(), "老刘（刘建国）", "63岁");
        // The number of message tokens is taken first, to show that an empty send asks for none.
        int tokens = server.store.all("msg_tokens").size();

        // An empty message is refused: no token is asked for and nothing is sent.
        click(chat, R.id.buttonSendMessage);
        // Nothing is expected to arrive, so settle gives late replies time instead of waiting on a
        // condition.
        settle();
        assertEquals(tokens, server.store.all("msg_tokens").size());

        type(chat, R.id.editTextMessage, "这周的药吃完了吗？");
        click(chat, R.id.buttonSendMessage);
        RecyclerView list = chat.findViewById(R.id.messageListView);
        waitFor("the message in the chat", () -> texts(list).contains("这周的药吃完了吗？"));
        // A sent message clears the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());

        // It went out through the IM service with the token the server gave for it.
        IMMessage sent = find(history("pat30002"), "这周的药吃完了吗？");
        // Patient 30002 chats under the IM account pat30002; the message went out from this side
        // and finished successfully.
        assertEquals(MsgDirectionEnum.Out, sent.getDirect());
        assertEquals(MsgStatusEnum.success, sent.getStatus());
        // The newest token record is the one issued for this send. Its k, t and uid travel in the
        // message's remote extension, together with the patient id and acctype 0.
        JSONObject token = last(server.store.all("msg_tokens"));
        Map<String, Object> extension = sent.getRemoteExtension();
        assertEquals("30002", extension.get("patid"));
        assertEquals(token.getString("k"), extension.get("k"));
        assertEquals(token.getString("t"), extension.get("t"));
        assertEquals(token.getString("uid"), extension.get("uid"));
        assertEquals("0", extension.get("acctype"));
    }

    @Test
    public void patientMessageReachesTheGroupListTheOpenChatAndTheSearch() {
        MainActivity main = signInAsDoctor();
        // The IM stand-in lives as long as the test run: no chat left open by an earlier test.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        // Unread counts carry across tests, so the count before is the base, and no recent contact
        // counts as zero. With 2 unread before, the row must show 3.
        RecentContact before = NIMClient.getService(MsgService.class).queryRecentContact("pat30003", SessionTypeEnum.P2P);
        int unread = before == null ? 0 : before.getUnreadCount();
        IncomingMessages.receive("pat30003", "医生，药方我还没付款，想先问问");

        // She has an unpaid prescription: she is in the group waiting to buy, with her unread message.
        click(main, R.id.message_tab);
        // The unpaid prescription puts this patient in the waiting-to-buy group, opened from the
        // message tab.
        click(main, R.id.await_purchase_btn);
        AdvisoryGroupActivity group = follow(main, AdvisoryGroupActivity.class);
        RecyclerView rows = group.findViewById(R.id.recycler_view);
        waitFor("the waiting patient", () -> rows.getAdapter().getItemCount() == 1);
        // One more idle lets the row bind the last message and the unread count after the list has
        // filled.
        idle();
        List<String> row = texts(rows);
        assertTrue(row.toString(), row.contains("张晓雨") && row.contains("医生，药方我还没付款，想先问问"));
        assertTrue(row.toString(), row.contains(String.valueOf(unread + 1)));

        // The group list reacts to touch events, not to performClick, so the row is tapped.
        tap(rows, 0);
        P2PMessageActivity chat = follow(group, P2PMessageActivity.class);
        RecyclerView list = chat.findViewById(R.id.messageListView);
        waitFor("the history", () -> texts(list).contains("医生，药方我还没付款，想先问问"));
        // Opening the chat marks the contact's messages read.
        assertEquals(0, NIMClient.getService(MsgService.class).queryRecentContact("pat30003", SessionTypeEnum.P2P).getUnreadCount());

        // A reply while the chat is open shows at once.
        IncomingMessages.receive("pat30003", "这个方子要吃几天？");
        idle();
        assertTrue(texts(list).contains("这个方子要吃几天？"));

        // The consultation room's search finds the chat by the patient's name.
        click(main, R.id.advisory_search_btn);
        // The main screen is still alive behind the chat, so its search button can be clicked
        // directly.
        AdvisorySearchActivity search = follow(main, AdvisorySearchActivity.class);
        // Part of the name is enough for the search to find the chat.
        type(search, R.id.search_et, "晓雨");
        RecyclerView found = search.findViewById(R.id.search_rv);
        idle();
        assertEquals(1, found.getAdapter().getItemCount());
        tap(found, 0);
        follow(search, P2PMessageActivity.class);
    }

    @Test
    public void pictureAndVoiceMessagesAreSent() throws IOException {
        P2PMessageActivity chat = openChatFromFile(signInAsDoctor(), "老刘（刘建国）", "63岁");

        // The picture: the storage notice, then the picker, whose pick goes out as an image message.
        clickText(chat, "发送图片");
        // The first dialog is a storage notice; once it is confirmed, the picker is started for a
        // result.
        dialogOk();
        // The result must answer this exact intent, so it is taken from the for-result starts.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // A small file is written so the picked image has a real path and a non-zero length.
        File photo = new File(chat.getCacheDir(), "tongue.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<GLImage> picked = new ArrayList<>();
        picked.add(new GLImage(photo.getPath(), photo.getName(), "image/png", photo.length()));
        // The picker's items go back under extra_result_items as GLImage entries, with is_original
        // false.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_items", picked).putExtra("is_original", false));
        // Once sent, the image message is the newest in the history; its attachment keeps the
        // local path and the message carries the patient id.
        waitFor("the picture", () -> lastType("pat30002") == MsgTypeEnum.image);
        IMMessage image = last(history("pat30002"));
        assertEquals(photo.getPath(), ((ImageAttachment) image.getAttachment()).getPath());
        assertEquals("30002", image.getRemoteExtension().get("patid"));

        // The voice: the button held for two and a half seconds gives three seconds (rounded up).
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The audio button switches the input to the hold-to-record view, after the permission is
        // granted.
        click(chat, R.id.buttonAudioMessage);
        View record = chat.findViewById(R.id.audioRecord);
        touch(record, MotionEvent.ACTION_DOWN);
        // Idling the main looper for 2500 ms moves the clock on between the down touch and the up
        // touch.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        touch(record, MotionEvent.ACTION_UP);
        waitFor("the voice message", () -> lastType("pat30002") == MsgTypeEnum.custom);
        IMMessage voice = last(history("pat30002"));
        // Read back from the store, the attachment holds its url and length, so written again it is the same.
        assertEquals(voice.getAttachStr(), voice.getAttachment().toJson(false));
        // The 2500 ms hold is reported as 3 seconds.
        assertEquals(3, ((CustomAudioAttachment) voice.getAttachment()).getDuration(voice));
    }

    @Test
    public void askFormQuickReplyAndFinishingTheConsultation() {
        P2PMessageActivity chat = openChatFromFile(signInAsDoctor(), "王秀英", "56岁");
        RecyclerView list = chat.findViewById(R.id.messageListView);

        // The ask form goes out once its dialog is confirmed; the server issues a token of type
        // ask for it and the chat shows a notice.
        clickText(chat, "发送问诊单");
        dialogOk();
        waitFor("the ask form", () -> texts(list).contains("已向患者发送问诊单"));
        assertNotNull(server.store.find("msg_tokens", "type", "ask"));

        // Quick replies come from the doctor's list on the server, kept in the local database.
        clickText(chat, "快捷回复");
        Dialog words = ShadowDialog.getLatestDialog();
        // Quick replies load from the server into the dialog, so the wanted text is awaited before
        // it is clicked, which puts it in the input.
        waitFor("the replies", () -> findText(words.getWindow().getDecorView(), "收到，我先看一下您的情况，请稍等。") != null);
        clickText(words.getWindow().getDecorView(), "收到，我先看一下您的情况，请稍等。");
        assertEquals("收到，我先看一下您的情况，请稍等。", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());

        // A reply added in the editor is stored on the server and shows in its group.
        clickText(chat, "快捷回复");
        Dialog again = ShadowDialog.getLatestDialog();
        // The second dialog's edit entry opens the editor, where the added reply is confirmed in a
        // dialog of its own.
        clickText(again.getWindow().getDecorView(), "编辑");
        EditCommonWordsActivity editor = follow(chat, EditCommonWordsActivity.class);
        click(editor, R.id.add_btn);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dialog_edit_text)).setText("明天记得来复诊。");
        dialogOk();
        waitFor("the new reply", () -> findText(editor.getWindow().getDecorView(), "明天记得来复诊。") != null);
        // The newest quick_replies record holds the added text under note.
        assertEquals("明天记得来复诊。", last(server.store.all("quick_replies")).getString("note"));

        // Finishing ends the paid consultation on the server and tells the patient.
        clickText(chat, "更多功能");
        // Finishing sits in the more-functions panel. After the confirmation the server sets
        // patient 30001's consultation to status 1, and the chat shows the end notice.
        clickText(chat, "完成对话");
        dialogOk();
        waitFor("the finish notice", () -> texts(list).contains("此次对话已结束，患者需购买您的复诊咨询才能与您继续交流"));
        assertEquals(1, server.store.find("consultations", "pid", 30001).getIntValue("status"));
    }

    @Test
    public void cardsFromThePlatformShowAndOpenTheirScreens() {
        P2PMessageActivity chat = openChatFromFile(signInAsDoctor(), "王秀英", "56岁");
        RecyclerView list = chat.findViewById(R.id.messageListView);
        TextView timeLeft = chat.findViewById(R.id.shunt_pic_time);
        // The seeded consultation has 1 day 23 hours left when the chat opens.
        assertEquals("剩余1天23小时", timeLeft.getText().toString());

        // A prescription card, stored by the IM service as its JSON, comes back as the app's attachment
        // and opens the order.
        IncomingMessages.receive("pat30001", MessageBuilder.createCustomMessage("pat30001", SessionTypeEnum.P2P, "治疗方案",
                raw("{\"type\":23,\"msg\":\"治疗方案\",\"diagnose\":\"慢性胃炎\",\"p_code\":\"20261101000002\",\"prescTime\":1793500000,\"prescState\":3}")));
        idle();
        // The raw attachment made the IM service store the card as its JSON; read back from the
        // history, it is the app's PrescriptionAttachment with prescState 3.
        PrescriptionAttachment card = (PrescriptionAttachment) last(history("pat30001")).getAttachment();
        assertEquals(3, card.getPrescState());
        // The card prints its diagnosis with a padded label; clicking that line starts
        // OrderDetailActivity with the prescription code.
        assertTrue(texts(list).contains("诊        断：慢性胃炎"));
        clickText(chat, "诊        断：慢性胃炎");
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extra key is spelled as the screen reads it.
        assertEquals("20261101000002", detail.getStringExtra("prescripiton_id"));

        // The patient buys two more days: the notice shows and the chat reloads its state.
        JSONObject consultation = server.store.find("consultations", "pid", 30001);
        // Adding 48 × 3600 = 172800 seconds moves the end two days later, so after the purchase
        // card the label goes from 1 day 23 hours to 3 days 23 hours.
        consultation.put("end_time", consultation.getIntValue("end_time") + 48 * 3600);
        IncomingMessages.receive("pat30001", MessageBuilder.createCustomMessage("pat30001", SessionTypeEnum.P2P, "购买成功",
                raw("{\"type\":29,\"msg\":\"患者已购买图文咨询\"}")));
        waitFor("the new consultation time", () -> "剩余3天23小时".equals(timeLeft.getText().toString()));
        assertTrue(texts(list).contains("患者已经购买了您的图文咨询"));

        // A refund closes it again.
        clickText(chat, "更多功能");
        clickText(chat, "退款");
        // Once the refund is confirmed, the server closes the consultation with status 1 and
        // records the refunded fee, and the time-left bar is hidden.
        dialogOk();
        waitFor("the refund", () -> consultation.getIntValue("status") == 1);
        assertEquals(2000, consultation.getIntValue("refunded_fee"));
        waitFor("the time left to go", () -> chat.findViewById(R.id.shunt_pic_time_parent).getVisibility() == View.GONE);
    }

    @Test
    public void reportNeedsTenCharactersAndCarriesItsPictures() throws IOException {
        // The update check's reply at the start carries the platform's switch.
        P2PMessageActivity chat = openChatFromFile(signInAsDoctor(), "老刘（刘建国）", "63岁");
        clickText(chat, "更多功能");
        clickText(chat, "举报/投诉");
        ReportActivity report = follow(chat, ReportActivity.class);

        // Four characters fall short of the ten a report needs, so it is refused with a toast.
        type(report, R.id.remark_et, "患者辱骂");
        click(report, R.id.save_btn);
        assertEquals("请具体描述您遇到的问题（不少于10个字）", ShadowToast.getTextOfLatestToast());

        click(report, R.id.add_image);
        // The add-image button starts a picker for a result, answered the same way as in the chat.
        Intent picker = shadowOf(report).getNextStartedActivityForResult().intent;
        File photo = new File(report.getCacheDir(), "chat.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<GLImage> picked = new ArrayList<>();
        picked.add(new GLImage(photo.getPath(), photo.getName(), "image/png", photo.length()));
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", picked));
        RecyclerView images = report.findViewById(R.id.image_rv);
        // The picture is uploaded first, and the list holds more than one item only once it
        // appears.
        waitFor("the uploaded picture", () -> images.getAdapter().getItemCount() > 1);

        type(report, R.id.remark_et, "患者在对话中多次辱骂医生，请平台处理");
        click(report, R.id.save_btn);
        waitFor("the report", () -> report.isFinishing());
        JSONObject stored = last(server.store.all("reports"));
        assertEquals("患者在对话中多次辱骂医生，请平台处理", stored.getString("content"));
        // The saved report keeps the text and the one uploaded picture, and the screen closes with
        // a toast.
        assertEquals(1, stored.getJSONArray("imgs").size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("举报已提交"));
    }

    /** From the patient tab, the patient's file (its data loaded, shown by a text), its chat button. */
    P2PMessageActivity openChatFromFile(MainActivity main, String name, String loaded) {
        click(main, R.id.patient_tab);
        // The patient list loads from the server, so the name is awaited before it is clicked; the
        // file is ready when its age text appears.
        waitFor("the patient list", () -> findText(main.getWindow().getDecorView(), name) != null);
        clickText(main, name);
        PatientInfoActivity file = follow(main, PatientInfoActivity.class);
        waitFor("the patient's file", () -> findText(file.getWindow().getDecorView(), loaded) != null);
        click(file, R.id.btn_chat);
        P2PMessageActivity chat = follow(file, P2PMessageActivity.class);
        // The chat is ready once the patient panel shows, which happens after the chat's state
        // reply.
        waitFor("the chat's patient state", () -> chat.findViewById(R.id.patient_info_patient_layout).getVisibility() == View.VISIBLE);
        return chat;
    }

    /** A custom attachment as the platform sends it: its JSON as is. */
    static MsgAttachment raw(String json) {
        // The lambda implements the attachment's single JSON method and returns the same text
        // whatever the send flag is.
        return send -> json;
    }

    /** The chat's messages as the IM service keeps them, oldest first. */
    static List<IMMessage> history(String account) {
        List<IMMessage> out = new ArrayList<>();
        // An empty message at time 0 anchors the query, which asks for at most 100 messages.
        // Idling the main looper lets a main-looper callback fill the list before it returns, and
        // a failure or exception leaves it empty.
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 100, true).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> result) {
                out.addAll(result);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        ShadowLooper.idleMainLooper();
        return out;
    }

    MsgTypeEnum lastType(String account) {
        List<IMMessage> messages = history(account);
        // Gives null for an empty chat, so a waitFor that compares the type just keeps waiting.
        return messages.isEmpty() ? null : last(messages).getMsgType();
    }

    static IMMessage find(List<IMMessage> messages, String content) {
        for (IMMessage message : messages) {
            if (content.equals(message.getContent())) {
                return message;
            }
        }
        // A missing message fails the test rather than returning null.
        throw new AssertionError("no message " + content);
    }

    static <T> T last(List<T> list) {
        // Fails with an index error on an empty list.
        return list.get(list.size() - 1);
    }

    /** Lets replies that may or may not come arrive. */
    void settle() {
        // Twenty rounds of idling plus a 25 ms sleep give replies about half a second.
        for (int i = 0; i < 20; i++) {
            idle();
            SystemClock.sleep(25);
        }
    }

    void dialogOk() {
        // The dialog is taken before the 710 ms sleep, which lets the click debounce pass so the
        // ok click counts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        SystemClock.sleep(710);
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        idle();
    }

    /** Taps the row at position as a finger would (the lists read taps through an item touch listener). */
    void tap(RecyclerView list, int position) {
        // findViewByPosition gives null for a row not laid out, so only visible rows can be
        // tapped. Down and up come 50 ms apart at the row's centre, in list coordinates.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A touch in the middle of the view, in screen coordinates. */
    void touch(View view, int action) {
        int[] at = new int[2];
        // getLocationOnScreen gives the view's offset, to which half its width and height are
        // added.
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        idle();
    }

    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the clickable view holding the text (after the click debounce). */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view with text " + text, view);
        // The text usually sits in a non-clickable child, so the search climbs to the first
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        SystemClock.sleep(710);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static View findText(View view, String text) {
        // Subtrees that are not visible are skipped, so text in a closed panel is not found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Collects every visible text depth-first, including the text of input fields, which are
        // TextViews too.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
