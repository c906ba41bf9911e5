package com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView holder of one row. The row's drawing is done by the RecyclerViewHolder the
 * adapter made for it (one per row view), kept here.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private RecyclerViewHolder itemHolder;

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getConvertView() {
        return itemView;
    }

    public RecyclerViewHolder getItemHolder() {
        return itemHolder;
    }

    public void setItemHolder(RecyclerViewHolder itemHolder) {
        this.itemHolder = itemHolder;
    }
}
