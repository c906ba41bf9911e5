/*
 * Checks the customer-service chat against the IM SDK. A message received before sign-in shows on
 * the dashboard, and the chat opens through NotificationToChatActivity. Sent and received texts
 * appear in the message list. Comparing the server's msg_tokens count before and after the send
 * shows that no token was requested for it.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.AppTest;
import com.dorsabex.zhiliaoyoufang.R;
import com.netease.nimlib.sdk.msg.IncomingMessages;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;

public class ServiceMessageTest extends AppTest {

    @Test
    public void customerServiceChatOpensFromHomeAndTalksBothWays() {
        // Account 1877830 sends its greeting before sign-in, and the dashboard still shows it
        // afterwards.
        IncomingMessages.receive("1877830", "您好，这里是在线客服，请问有什么可以帮您？");
        MainActivity main = signInAsDoctor();
        // The home dashboard shows the conversation's last message.
        assertEquals("您好，这里是在线客服，请问有什么可以帮您？", ((TextView) main.findViewById(R.id.service_new_message)).getText().toString());

        click(main, R.id.service_message_parent_layout);
        NotificationToChatActivity notification = follow(main, NotificationToChatActivity.class);
        // The dashboard click opens NotificationToChatActivity, which in turn starts the chat
        // screen.
        ServiceMessageActivity chat = follow(notification, ServiceMessageActivity.class);
        RecyclerView list = chat.findViewById(R.id.messageListView);
        idle();
        assertTrue(P2PMessageTest.texts(list).contains("您好，这里是在线客服，请问有什么可以帮您？"));

        // The token count is taken just before the send so that it can be compared afterwards.
        int tokens = server.store.all("msg_tokens").size();
        type(chat, R.id.editTextMessage, "处方审核要多久？");
        click(chat, R.id.buttonSendMessage);
        assertTrue(P2PMessageTest.texts(list).contains("处方审核要多久？"));
        // The last message in the history with 1877830 is the one just sent, outgoing and marked
        // as a success.
        IMMessage sent = P2PMessageTest.last(P2PMessageTest.history("1877830"));
        assertEquals(MsgDirectionEnum.Out, sent.getDirect());
        assertEquals(MsgStatusEnum.success, sent.getStatus());
        // Messages to customer service go straight to the IM service, without a token.
        assertEquals(tokens, server.store.all("msg_tokens").size());

        // A reply arriving while the chat is open is added to the list once the looper idles.
        IncomingMessages.receive("1877830", "一般两小时内完成。");
        idle();
        assertTrue(P2PMessageTest.texts(list).contains("一般两小时内完成。"));
    }
}
