/*
 * Stand-in for TransformersLayout's Holder (com.zaaach.transformerslayout.holder), written for
 * this app. Holds one item view of the grid: initView finds its child views (called from the
 * constructor), onBind shows one item.
 */
package com.zaaach.transformerslayout.holder;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class Holder<T> {

    protected final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    /**
     * Shows item, which is data.get(position).
     */
    public abstract void onBind(Context context, List<T> data, T item, int position);
}
