package com.dorsabex.zhiliaoyoufang.nim.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.business.session.audio.MessageAudioControl;
import com.dorsabex.zhiliaoyoufang.nim.business.session.module.Container;
import com.dorsabex.zhiliaoyoufang.nim.common.ToastHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.ClipboardUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面消息列表模块。It owns the RecyclerView R.id.messageListView of the chat fragment's layout
 * and a MsgAdapter over the chat's messages. History comes from MsgService: the latest
 * LOAD_MESSAGE_COUNT messages (or, with an anchor, those before it, the anchor and all after it),
 * and earlier ones, LOAD_MESSAGE_COUNT at a time, when the first row scrolls into view. Messages
 * received, saved for the window or sent are added at the end; only those of this chat count,
 * and a message already listed (same uuid) is replaced, never added twice. Status changes of
 * sent messages replace the listed message as well.
 */
public class MessageListPanelEx {

    private static final int LOAD_MESSAGE_COUNT = 20;

    private Container container;

    private final View rootView;

    private final boolean recordOnly;

    private RecyclerView messageListView;

    private final List<IMMessage> items = new ArrayList<>();

    private MsgAdapter adapter;

    private boolean resumed;

    /**
     * recordOnly shows the history only, without the messages arriving later. History is always
     * read from the IM service's store, so remote makes no difference. The patient fields the
     * rows show (avatar, name, sex, age) are read from User's current patient when a row is
     * drawn, which patientInfo was copied from, so that snapshot is not kept.
     */
    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote,
                              Map<String, Object> patientInfo) {
        this.container = container;
        this.rootView = rootView;
        this.recordOnly = recordOnly;
        init(anchor);
    }

    private void init(IMMessage anchor) {
        messageListView = rootView.findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        messageListView.setAdapter(createAdapter());
        registerObservers(true);
        loadMessages(anchor);
    }

    /**
     * 切换到另一个会话（或同一会话的另一个锚点）：重新加载消息。
     */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        items.clear();
        messageListView.setAdapter(createAdapter());
        loadMessages(anchor);
    }

    private MsgAdapter createAdapter() {
        adapter = new MsgAdapter(messageListView, items, container);
        adapter.setEventListener(new MsgItemEventListener());
        final MsgAdapter fetchAdapter = adapter;
        adapter.setOnFetchMoreListener(new BaseMultiItemFetchLoadAdapter.RequestFetchMoreListener() {
            @Override
            public void onFetchMoreRequested() {
                loadOlderMessages(fetchAdapter);
            }
        });
        return adapter;
    }

    /* ************************* 加载历史消息 ************************* */

    private abstract static class QueryCallback implements RequestCallback<List<IMMessage>> {
        @Override
        public void onFailed(int code) {
        }

        @Override
        public void onException(Throwable exception) {
        }
    }

    private void loadMessages(final IMMessage anchor) {
        final MsgAdapter loadAdapter = adapter;
        final MsgService service = NIMClient.getService(MsgService.class);
        if (anchor == null) {
            IMMessage now = MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0);
            service.queryMessageListEx(now, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true).setCallback(new QueryCallback() {
                @Override
                public void onSuccess(List<IMMessage> result) {
                    onMessagesLoaded(loadAdapter, result, result.size() >= LOAD_MESSAGE_COUNT, null);
                }
            });
            return;
        }
        service.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true).setCallback(new QueryCallback() {
            @Override
            public void onSuccess(final List<IMMessage> older) {
                service.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_NEW, Integer.MAX_VALUE, true).setCallback(new QueryCallback() {
                    @Override
                    public void onSuccess(List<IMMessage> newer) {
                        List<IMMessage> all = new ArrayList<>(older);
                        all.add(anchor);
                        all.addAll(newer);
                        onMessagesLoaded(loadAdapter, all, older.size() >= LOAD_MESSAGE_COUNT, anchor);
                    }
                });
            }
        });
    }

    private void onMessagesLoaded(MsgAdapter loadAdapter, List<IMMessage> messages, boolean hasOlder, IMMessage anchor) {
        // A reload since the query started has replaced the adapter.
        if (loadAdapter != adapter) {
            return;
        }
        items.clear();
        for (IMMessage message : messages) {
            if (isMyMessage(message) && adapter.getItemIndex(message.getUuid()) < 0) {
                items.add(message);
            }
        }
        adapter.updateShowTimeItem(items, true, true);
        adapter.setFetchMoreEnable(hasOlder);
        adapter.notifyDataSetChanged();
        if (anchor == null) {
            scrollToBottom();
        } else {
            int index = adapter.getItemIndex(anchor.getUuid());
            if (index >= 0) {
                messageListView.scrollToPosition(index);
            }
        }
    }

    private void loadOlderMessages(final MsgAdapter fetchAdapter) {
        if (fetchAdapter != adapter || items.isEmpty()) {
            fetchAdapter.fetchMoreComplete(null);
            return;
        }
        NIMClient.getService(MsgService.class).queryMessageListEx(items.get(0), QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                .setCallback(new QueryCallback() {
                    @Override
                    public void onSuccess(List<IMMessage> result) {
                        if (fetchAdapter != adapter) {
                            return;
                        }
                        List<IMMessage> older = new ArrayList<>();
                        for (IMMessage message : result) {
                            if (adapter.getItemIndex(message.getUuid()) < 0) {
                                older.add(message);
                            }
                        }
                        adapter.setFetchMoreEnable(result.size() >= LOAD_MESSAGE_COUNT);
                        adapter.fetchMoreComplete(older);
                        adapter.updateShowTimeItem(items, true, true);
                        // The former first message may have lost its time label.
                        if (!older.isEmpty()) {
                            adapter.notifyItemChanged(older.size());
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        fetchAdapter.fetchMoreComplete(null);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        fetchAdapter.fetchMoreComplete(null);
                    }
                });
    }

    /* ************************* 消息收发 ************************* */

    /**
     * 收到消息（含本地保存并通知的消息）：只取本会话的。
     */
    public void onIncomingMessage(List<IMMessage> messages) {
        if (recordOnly) {
            return;
        }
        boolean atBottom = isLastMessageVisible();
        List<IMMessage> added = new ArrayList<>();
        for (IMMessage message : messages) {
            if (!isMyMessage(message)) {
                continue;
            }
            int index = adapter.getItemIndex(message.getUuid());
            if (index >= 0) {
                items.set(index, message);
                adapter.notifyItemChanged(index);
            } else {
                items.add(message);
                added.add(message);
            }
        }
        if (added.isEmpty()) {
            return;
        }
        adapter.updateShowTimeItem(added, false, true);
        adapter.notifyItemRangeInserted(items.size() - added.size(), added.size());
        // Someone reading earlier messages is not pulled down.
        if (atBottom) {
            scrollToBottom();
        }
    }

    /**
     * 发送消息后，更新本地消息列表
     */
    public void onMsgSend(IMMessage message) {
        if (!isMyMessage(message)) {
            return;
        }
        int index = adapter.getItemIndex(message.getUuid());
        if (index >= 0) {
            items.set(index, message);
            adapter.notifyItemChanged(index);
        } else {
            items.add(message);
            List<IMMessage> added = new ArrayList<>();
            added.add(message);
            adapter.updateShowTimeItem(added, false, true);
            adapter.notifyItemInserted(items.size() - 1);
        }
        scrollToBottom();
    }

    /**
     * The messages shown are read: while the chat is on screen its unread count is cleared.
     */
    public void sendReceipt() {
        if (!resumed) {
            return;
        }
        NIMClient.getService(MsgService.class).clearUnreadCount(container.account, container.sessionType);
    }

    /**
     * The other side read messages: the rows are redrawn with their read state.
     */
    public void receiveReceipt() {
        refreshMessageList();
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Scrolls at once (not posted), so the next layout starts at the last message and does not
     * first bind the top row, which would fetch earlier history.
     */
    public void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            messageListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public boolean isSessionMode() {
        return !recordOnly;
    }

    /**
     * The list starts no activity for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Redraws the rows: the current patient's avatar and the time labels may have changed while
     * away.
     */
    public void onResume() {
        resumed = true;
        refreshMessageList();
    }

    public void onPause() {
        resumed = false;
        MessageAudioControl.getInstance(container.activity).stopAudio();
    }

    public void onDestroy() {
        registerObservers(false);
        MessageAudioControl.getInstance(container.activity).stopAudio();
    }

    /**
     * Stops a playing voice; the back press itself is left to the window.
     */
    public boolean onBackPressed() {
        MessageAudioControl.getInstance(container.activity).stopAudio();
        return false;
    }

    /* ************************* internals ************************* */

    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType
                && TextUtils.equals(message.getSessionId(), container.account);
    }

    private boolean isLastMessageVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) messageListView.getLayoutManager();
        return items.isEmpty() || layoutManager.findLastVisibleItemPosition() >= items.size() - 1
                || layoutManager.findLastVisibleItemPosition() == RecyclerView.NO_POSITION;
    }

    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, register);
    }

    /**
     * A sent message whose status changed replaces the listed one.
     */
    private final Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (!isMyMessage(message)) {
                return;
            }
            int index = adapter.getItemIndex(message.getUuid());
            if (index >= 0) {
                items.set(index, message);
                adapter.notifyItemChanged(index);
            }
        }
    };

    private class MsgItemEventListener implements MsgAdapter.ViewHolderEventListener {

        @Override
        public void onFooterClick(IMMessage message) {
            container.proxy.onItemFooterClick(message);
        }

        /**
         * A failed message is sent again through the window.
         */
        @Override
        public void onFailedBtnClick(IMMessage message) {
            container.proxy.sendMessage(message);
        }

        /**
         * A text message's long click offers to copy its text.
         */
        @Override
        public boolean onViewHolderLongClick(View clickView, View viewHolderView, final IMMessage item) {
            if (item.getMsgType() != MsgTypeEnum.text || TextUtils.isEmpty(item.getContent())) {
                return false;
            }
            new AlertDialog.Builder(container.activity)
                    .setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardUtil.clipboardCopyText(container.activity, item.getContent());
                            ToastHelper.showToast(container.activity, "已复制");
                        }
                    })
                    .show();
            return true;
        }
    }
}
