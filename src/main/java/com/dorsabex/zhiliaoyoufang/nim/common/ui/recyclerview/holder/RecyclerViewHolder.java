package com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.holder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws items of one view type into a row. The adapter makes one per row view, through the
 * subclass's constructor taking the adapter, and calls convert for every item bound to that row.
 */
public abstract class RecyclerViewHolder<A extends RecyclerView.Adapter, K extends BaseViewHolder, T> {

    private final A adapter;

    public RecyclerViewHolder(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }

    public abstract void convert(K holder, T data, int position);
}
