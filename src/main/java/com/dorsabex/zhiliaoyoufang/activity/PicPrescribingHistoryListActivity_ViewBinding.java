/*
 * Wires the prescription history list screen. The constructor fills the target's title, list and
 * refresh-layout fields from the source view tree. It then routes taps on the left title button
 * through a debounced listener to target.onClick(View). The button view is kept so unbind() can
 * detach that listener after nulling the target's fields.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Binds PicPrescribingHistoryListActivity's views and click handlers; unbind() reverses this and
 * may be called only once.
 */
public class PicPrescribingHistoryListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind(); unbind() uses null as the sign that it already
     * ran.
     */
    private PicPrescribingHistoryListActivity target;

    private View btnLeftView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public PicPrescribingHistoryListActivity_ViewBinding(PicPrescribingHistoryListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PicPrescribingHistoryListActivity_ViewBinding(final PicPrescribingHistoryListActivity target, View source) {
        this.target = target;

        View view;
        // A missing id here throws IllegalStateException with the quoted field description, so
        // every bound view is non-null once the constructor returns.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.historyRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'historyRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        // The debounced listener ignores a tap that arrives before the re-enable it posts has run,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PicPrescribingHistoryListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.historyRv = null;
        target.refreshLayout = null;

        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
    }
}
