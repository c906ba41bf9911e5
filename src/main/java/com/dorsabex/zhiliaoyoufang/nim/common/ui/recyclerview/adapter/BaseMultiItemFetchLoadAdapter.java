package com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * Multi-type adapter that fetches earlier items when its first row comes into view (a chat's
 * history above the loaded messages). When fetching is enabled and the first row is bound, the
 * fetch listener is asked once; the caller hands the earlier items to fetchMoreComplete, which
 * also allows the next fetch.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    private RequestFetchMoreListener fetchMoreListener;

    private boolean fetchMoreEnable;

    private boolean fetching;

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    /**
     * Turned off when there is nothing earlier to fetch.
     */
    public void setFetchMoreEnable(boolean enable) {
        this.fetchMoreEnable = enable;
    }

    /**
     * Puts the fetched items before the current ones and ends the running fetch.
     */
    public void fetchMoreComplete(List<T> data) {
        fetching = false;
        if (data != null && !data.isEmpty()) {
            mData.addAll(0, data);
            notifyItemRangeInserted(0, data.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position == 0 && fetchMoreEnable && !fetching && fetchMoreListener != null) {
            fetching = true;
            // Posted, because the listener changes the data while the list is laying out.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    fetchMoreListener.onFetchMoreRequested();
                }
            });
        }
    }
}
