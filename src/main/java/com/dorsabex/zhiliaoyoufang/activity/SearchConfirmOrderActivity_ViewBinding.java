/*
 * Wires the order-confirmation search screen. Its search input, result list, refresh layout and
 * empty-result text become fields of the target, and a debounced listener on the cancel button
 * calls target.onClick(View). unbind() reverses both steps: it nulls the fields and then removes
 * the listener from the cancel view kept for that purpose, letting the activity release its views
 * when it ends.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Binds SearchConfirmOrderActivity's views and click handlers; unbind() reverses this and may be called only
 * once.
 */
public class SearchConfirmOrderActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields are filled; a null value tells unbind() the bindings were
     * already cleared.
     */
    private SearchConfirmOrderActivity target;

    private View cancelBtnView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public SearchConfirmOrderActivity_ViewBinding(SearchConfirmOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchConfirmOrderActivity_ViewBinding(final SearchConfirmOrderActivity target, View source) {
        this.target = target;

        View view;
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
        target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
        // Cancel is only a click source, not a field, so it is looked up as a plain View and kept
        // for unbind().
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SearchConfirmOrderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind() call fails at the check above.
        this.target = null;

        target.searchEt = null;
        target.searchRv = null;
        target.refreshLayout = null;
        target.noneTips = null;

        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
    }
}
