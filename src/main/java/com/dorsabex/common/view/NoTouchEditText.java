/*
 * An edit text that ignores touch: dispatchTouchEvent returns false without calling super, so
 * touches are neither handled by the view nor counted as consumed, and a parent may handle them
 * instead.
 */
package com.dorsabex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 限制点击事件的EditText
 */
public class NoTouchEditText extends AppCompatEditText {


    public NoTouchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoTouchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchEditText(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Because super is never called, taps cannot focus this field or move its cursor, but text
        // set from code still shows.
        return false;
    }
}
