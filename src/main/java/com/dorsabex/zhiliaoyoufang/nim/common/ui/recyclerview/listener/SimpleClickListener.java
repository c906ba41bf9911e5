/*
 * Detects taps and long presses over a RecyclerView with a GestureDetector fed from the item-touch
 * callbacks. It then maps the touch point to a row and, inside that row, to the innermost
 * clickable view. Interception is never claimed, so the rows keep their own scrolling and click
 * handling, and the detector's gesture callbacks run dispatch, which picks one of the four
 * abstract callbacks.
 */
package com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item touch listener of a RecyclerView (addOnItemTouchListener) that turns taps and long presses
 * on its rows into item callbacks, with the list's adapter and the row's adapter position. A tap
 * or long press on a clickable view inside a row is reported as a child click instead.
 */
public abstract class SimpleClickListener<T extends RecyclerView.Adapter> implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    private RecyclerView recyclerView;

    public abstract void onItemClick(T adapter, View view, int position);

    public abstract void onItemLongClick(T adapter, View view, int position);

    public abstract void onItemChildClick(T adapter, View view, int position);

    public abstract void onItemChildLongClick(T adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // The detector is built on the first event and rebuilt when events come from a different
        // RecyclerView, so dispatch looks up rows in the list that sent the gesture.
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    dispatch(event, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    dispatch(event, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // Returning false leaves every event to the children, so each event reaches the detector
        // here rather than through onTouchEvent.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @SuppressWarnings("unchecked")
    private void dispatch(MotionEvent event, boolean longPress) {
        // Events passed to an item touch listener are in the RecyclerView's coordinates, which is
        // what findChildViewUnder takes.
        View row = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (row == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(row);
        // A row being removed or not yet bound to data has no adapter position; touches on it are
        // dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        T adapter = (T) recyclerView.getAdapter();
        // Subtracting the row's left and top moves the point into row coordinates, e.g. a tap at y
        // 530 on a row whose top is 500 is searched at y 30.
        View child = findClickableChild(row, event.getX() - row.getLeft(), event.getY() - row.getTop());
        if (child != null) {
            if (longPress) {
                onItemChildLongClick(adapter, child, position);
            } else {
                onItemChildClick(adapter, child, position);
            }
        } else if (longPress) {
            onItemLongClick(adapter, row, position);
        } else {
            onItemClick(adapter, row, position);
        }
    }

    /**
     * The innermost clickable view under (x, y), given in the row's coordinates, other than the
     * row itself; null when there is none.
     */
    private static View findClickableChild(View row, float x, float y) {
        if (!(row instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) row;
        // Children are scanned from last to first, so where views overlap the one drawn on top
        // wins.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            // Hidden and gone children are skipped; bounds include the left and top edges but not
            // the right and bottom ones.
            if (child.getVisibility() != View.VISIBLE
                    || x < child.getLeft() || x >= child.getRight() || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            // Searching inside the child first lets a nested clickable view win over its clickable
            // parent, with the point shifted into the child's coordinates at each level.
            View inner = findClickableChild(child, x - child.getLeft(), y - child.getTop());
            if (inner != null) {
                return inner;
            }
            if (child.isClickable()) {
                return child;
            }
        }
        return null;
    }
}
