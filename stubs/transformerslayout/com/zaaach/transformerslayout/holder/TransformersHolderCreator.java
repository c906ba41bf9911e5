/*
 * Stand-in for TransformersLayout's TransformersHolderCreator (com.zaaach.transformerslayout.holder),
 * written for this app. Names the item layout and makes the Holder for each inflated item view.
 */
package com.zaaach.transformerslayout.holder;

import android.view.View;

public interface TransformersHolderCreator<T> {

    int getLayoutId();

    Holder<T> createHolder(View itemView);
}
