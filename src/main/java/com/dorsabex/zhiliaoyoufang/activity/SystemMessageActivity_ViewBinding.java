/*
 * Connects SystemMessageActivity to a RecyclerView, a ConstraintLayout at none_layout and a title
 * TextView, and sends taps on btn_left to the activity's onClick. unbind() nulls the three fields
 * and removes that listener.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds SystemMessageActivity's views and click handlers; unbind() reverses this and may be called only
 * once.
 */
public class SystemMessageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), whose null check relies on it to reject a second
     * call.
     */
    private SystemMessageActivity target;

    /**
     * btn_left has no activity field here, so this reference is kept only to detach its listener.
     */
    private View btnLeftView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public SystemMessageActivity_ViewBinding(SystemMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SystemMessageActivity_ViewBinding(final SystemMessageActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // Cast to ConstraintLayout; a different root type at none_layout makes construction throw
        // with the quoted member name.
        target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        // The listener holds target and ignores taps made before the main thread re-enables
        // debounced clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SystemMessageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Set to null before the fields so repeating unbind() fails fast.
        this.target = null;

        target.recyclerView = null;
        target.noneLayout = null;
        target.title = null;

        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
    }
}
