/*
 * Stand-in for TransformersLayout's OnTransformersItemClickListener
 * (com.zaaach.transformerslayout.listener), written for this app. Told the position in the data
 * list of a tapped item.
 */
package com.zaaach.transformerslayout.listener;

public interface OnTransformersItemClickListener {

    void onItemClick(int position);
}
