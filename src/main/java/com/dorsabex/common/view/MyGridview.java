/*
 * A grid view meant to sit inside a scroll view: it measures itself to the full height of all its
 * rows and swallows drag gestures, so it never scrolls on its own.
 */
package com.dorsabex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 用于代替scrollview包着gridview的布局
 */
public class MyGridview extends GridView {
    public MyGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridview(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with Integer.MAX_VALUE >> 2 gives a limit that still fits the 30 size
        // bits of a MeasureSpec, so the grid sizes to all its rows instead of one screen.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
         //设置关闭gridview的滚动事件
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Consuming every move event stops scrolling, while down and up events still reach
            // super, so item clicks keep working.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

}
