/*
 * Stores FeeDetailActivity's title, content container, total, drug-type name and total-label views
 * into its fields, and connects the back button to its onClick. Only the back view is held here,
 * so unbind() can remove its listener after nulling the five fields. A second unbind() throws.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds FeeDetailActivity's views and click handlers; unbind() reverses this and may be called only
 * once.
 */
public class FeeDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); a repeat call is rejected.
     */
    private FeeDetailActivity target;

    /**
     * The back view is held only for unbind(); the activity has no field for it.
     */
    private View btnLeftView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public FeeDetailActivity_ViewBinding(FeeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeeDetailActivity_ViewBinding(final FeeDetailActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        // The content list is bound as a LinearLayout; a view of any other type at that id throws
        // here with field 'contentList' in the message.
        target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", LinearLayout.class);
        target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
        target.drugTypeName = Utils.findRequiredViewAsType(source, R.id.drug_type_name, "field 'drugTypeName'", TextView.class);
        target.totalMoneyNameTv = Utils.findRequiredViewAsType(source, R.id.total_money_name_tv, "field 'totalMoneyNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        // Debouncing means a second tap before the posted re-enable runs is ignored, so back fires
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeeDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Once this is null, a later unbind() throws instead of clearing again.
        this.target = null;

        target.title = null;
        target.contentList = null;
        target.totalMoney = null;
        target.drugTypeName = null;
        target.totalMoneyNameTv = null;

        // The listener captures the activity, so it is removed before the view reference goes.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
    }
}
