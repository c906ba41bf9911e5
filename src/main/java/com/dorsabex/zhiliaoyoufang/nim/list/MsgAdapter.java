/*
 * Backs the message list of a chat session, choosing a view holder class per message and tracking
 * which messages show a timestamp. Time flags live in a set of message uuids and are computed by
 * walking messages against an anchor, the last message that showed a time. lastShowTimeItem keeps
 * that anchor between calls, so later batches continue from it. Deletion can move a removed
 * message's time flag onto its neighbour and repair the anchor, and progress values are kept per
 * uuid.
 */
package com.dorsabex.zhiliaoyoufang.nim.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.business.session.module.Container;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.holder.BaseViewHolder;
import com.dorsabex.zhiliaoyoufang.nim.impl.NimUIKitImpl;
import com.dorsabex.zhiliaoyoufang.nim.viewholder.MsgViewHolderBase;
import com.dorsabex.zhiliaoyoufang.nim.viewholder.MsgViewHolderFactory;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息展示的内容适配器。
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {

    private ViewHolderEventListener eventListener;
    private Container container;

    // adapter data and time display
    private Set<String> timedItems = new HashSet<>();
    private IMMessage lastShowTimeItem;

    // progress
    private Map<String, Float> progresses = new HashMap<>();
    private String messageId;

    private Map<Class<? extends MsgViewHolderBase>, Integer> holder2ViewType = new HashMap<>();

    MsgAdapter(RecyclerView recyclerView, List<IMMessage> messages, Container container) {
        super(recyclerView, messages);

        // View types are numbered from 1 in the order MsgViewHolderFactory lists its holders, and
        // all share the same item layout; the map lets getViewType turn a chosen holder class back
        // into that number.
        int countMsgTypes = 0; // msg types count
        for (Class<? extends MsgViewHolderBase> holders : MsgViewHolderFactory.getAllViewHolders()) {
            countMsgTypes++;
            addItemType(countMsgTypes, R.layout.nim_message_item, holders);
            holder2ViewType.put(holders, countMsgTypes);
        }

        this.container = container;
    }

    @Override
    protected int getViewType(IMMessage item) {
        // Relies on the factory returning one of the classes registered in the constructor, since
        // the map lookup is unboxed to int.
        return holder2ViewType.get(MsgViewHolderFactory.getViewHolderByType(item));
    }

    @Override
    protected String getItemKey(IMMessage item) {
        return item.getUuid();
    }


    public void setEventListener(ViewHolderEventListener listener) {
        this.eventListener = listener;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    /**
     * 删除消息，可选择重新定位显示时间的消息
     */
    public void deleteItem(IMMessage messageItem, boolean isRelocateShowTime) {
        if (messageItem == null) {
            return;
        }
        // Linear search by isTheSame; when nothing matches, index ends equal to the data size and
        // the method does nothing.
        int index = 0;
        for (IMMessage item : getData()) {
            if (item.isTheSame(messageItem)) {
                break;
            }
            index++;
        }
        if (index < getDataSize()) {
            remove(index);
            if (isRelocateShowTime) {
                // Runs after removal, so index now points at the message that followed the deleted
                // one, or past the end if it was last.
                relocateShowTimeItemAfterDelete(messageItem, index);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * progress ui
     */
    public float getProgress(IMMessage item) {
        Float progress = progresses.get(item.getUuid());
        return progress == null ? 0 : progress;
    }

    public void putProgress(IMMessage item, float progress) {
        progresses.put(item.getUuid(), progress);
    }

    /**
     * adapter data and time display
     */
    public boolean needShowTime(IMMessage message) {
        return timedItems.contains(message.getUuid());
    }

    public void updateShowTimeItem(List<IMMessage> items, boolean fromStart, boolean update) {
        // Starting from the beginning drops the anchor so the first eligible message shows its
        // time; otherwise the walk continues from the saved anchor. The final anchor is saved back
        // only when update is true.
        IMMessage anchor = fromStart ? null : lastShowTimeItem;
        for (IMMessage message : items) {
            if (setShowTimeFlag(message, anchor)) {
                anchor = message;
            }
        }
        if (update) {
            lastShowTimeItem = anchor;
        }
    }

    private boolean setShowTimeFlag(IMMessage message, IMMessage anchor) {
        boolean update = false;

        // Messages that never show a time also never become the anchor.
        if (hideTimeAlways(message)) {
            setShowTime(message, false);
        } else if (anchor == null) {
            update = true;
            setShowTime(message, true);
        } else {
            long time = anchor.getTime();
            long now = message.getTime();
            // The gap is measured from the anchor, not the previous message. With a 300000 ms
            // setting, messages at 0, 120000 and 420000 ms show, hide and show their time; a
            // message older than the anchor gives a negative gap and is hidden.
            long interval = now - time;
            if (interval == 0) {
                update = true;
                setShowTime(message, true);
                // An equal timestamp shows the time again and saves this message as the anchor at
                // once, even when the caller passed update as false.
                lastShowTimeItem = message;
            } else {
                if (interval < NimUIKitImpl.getOptions().displayMsgTimeWithInterval) {
                    setShowTime(message, false);
                } else {
                    update = true;
                    setShowTime(message, true);
                }
            }
        }
        return update;
    }

    private void setShowTime(IMMessage message, boolean show) {
        if (show) {
            timedItems.add(message.getUuid());
        } else {
            timedItems.remove(message.getUuid());
        }
    }

    private void relocateShowTimeItemAfterDelete(IMMessage messageItem, int index) {
        // Only a deleted message that showed a time needs its flag moved; otherwise the remaining
        // flags are left as they are.
        boolean needShow = needShowTime(messageItem);
        if (needShow) {
            setShowTime(messageItem, false);

            if (getDataSize() > 0) {
                // The successor takes over the time flag unless it never shows times; when the
                // deleted message was last, the new last message is used instead.
                final IMMessage nextItem = (index == getDataSize() ? getItem(index - 1) : getItem(index));
                if (hideTimeAlways(nextItem)) {
                    setShowTime(nextItem, false);
                    if (lastShowTimeItem != null && lastShowTimeItem != null && lastShowTimeItem.isTheSame(messageItem)) {
                        lastShowTimeItem = null;
                        // If the deleted message was the anchor, the anchor becomes the latest
                        // remaining message that still shows a time, or null if none does.
                        for (int i = getDataSize() - 1; i >= 0; --i) {
                            IMMessage item = getItem(i);
                            if (needShowTime(item)) {
                                lastShowTimeItem = item;
                                break;
                            }
                        }
                    }
                } else {
                    setShowTime(nextItem, true);
                    if (lastShowTimeItem == null || lastShowTimeItem != null && lastShowTimeItem.isTheSame(messageItem)) {
                        lastShowTimeItem = nextItem;
                    }
                }
            } else {
                lastShowTimeItem = null;
            }
        }
    }

    /**
     * Chat room messages and notification messages are always shown without a time.
     */
    private boolean hideTimeAlways(IMMessage item) {
        if (item.getSessionType() == SessionTypeEnum.ChatRoom) {
            return true;
        }
        switch (item.getMsgType()) {
            case notification:
                return true;
            default:
                return false;
        }
    }

    public interface ViewHolderEventListener {
        void onFooterClick(IMMessage message);

        void onFailedBtnClick(IMMessage message);

        boolean onViewHolderLongClick(View clickView, View viewHolderView, IMMessage item);
    }

    public void setUuid(String msgId) {
        this.messageId = msgId;
    }

    public String getUuid() {
        return messageId;
    }

    public Container getContainer() {
        return container;
    }
}
