/*
 * A text view that always reports itself as focused, so marquee scrolling, which TextView runs
 * only when the view is focused or selected, can run without it really holding focus.
 */
package com.dorsabex.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯效果
 */
public class MarqueeTextView extends AppCompatTextView {


    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * 重写Textview获得焦点isFocused是flashing的前提
     */
    @Override
    public boolean isFocused() {
        // Returning true regardless of real focus means the marquee does not stop when another
        // view takes focus.
        return true;
    }

}
