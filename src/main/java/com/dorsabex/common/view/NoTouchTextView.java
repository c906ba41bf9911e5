/*
 * A text view that ignores touch: dispatchTouchEvent returns false without calling super, so
 * clicks and long presses never reach it and the touch stays unconsumed for the parent.
 */
package com.dorsabex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 限制点击事件的textview
 */
public class NoTouchTextView extends AppCompatTextView {


    public NoTouchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoTouchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchTextView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Skipping super also disables any click listener or text selection set on this view.
        return false;
    }
}
