/*
 * Assigns TemplateFragment's four bound view fields from the inflated layout and forwards clicks
 * on search_layout to the fragment's onClick. unbind undoes both: it removes the click listener
 * and sets the fields back to null. After that, the fragment's request callbacks find
 * refreshLayout and noneLayout null, which is why they check before using them. unbind may run
 * only once per binding.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class TemplateFragment_ViewBinding implements Unbinder {
    /**
     * This is set to null by unbind, which marks the binding as cleared.
     */
    private TemplateFragment target;

    /**
     * Keeps the search layout view so that unbind can remove the listener attached to it.
     */
    private View view7f0905f1;

    public TemplateFragment_ViewBinding(final TemplateFragment target, View source) {
        this.target = target;

        // Each required lookup finds the id in source and casts it; the quoted text names the
        // field in the error raised when the view is missing.
        target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
        target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
        view7f0905f1 = view;
        // DebouncingOnClickListener passes search clicks on to target.onClick, which dispatches by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TemplateFragment target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchHint = null;
        target.checkinRv = null;
        target.refreshLayout = null;
        target.noneLayout = null;

        view7f0905f1.setOnClickListener(null);
        view7f0905f1 = null;
    }
}
