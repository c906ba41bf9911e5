/*
 * Adapts recent-contact sessions from the NIM SDK into a single-view-type list built on the
 * project's BaseMultiItemQuickAdapter. Every item is shown with item_message and
 * CommonRecentViewHolder. The RecentContactsCallback is only stored and returned here.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.holder.BaseViewHolder;
import com.dorsabex.zhiliaoyoufang.nim.holder.CommonRecentViewHolder;
import com.dorsabex.zhiliaoyoufang.nim.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<RecentContact, BaseViewHolder> {

    private RecentContactsCallback callback;

    public MessageAdapter(RecyclerView recyclerView, List<RecentContact> data) {
        super(recyclerView, data);
        addItemType(ViewType.VIEW_TYPE_COMMON, R.layout.item_message, CommonRecentViewHolder.class);
    }

    @Override
    protected String getItemKey(RecentContact item) {
        // The key joins the session type value and the contact id. A type value of 1 and contact
        // id "u42" give "1_u42", so the same id in two session types gets two distinct keys.
        return item.getSessionType().getValue() + "_" + item.getContactId();
    }

    @Override
    protected int getViewType(RecentContact item) {
        // Every item maps to the single type registered through addItemType in the constructor.
        return ViewType.VIEW_TYPE_COMMON;
    }

    interface ViewType {
        int VIEW_TYPE_COMMON = 1;
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }
}
