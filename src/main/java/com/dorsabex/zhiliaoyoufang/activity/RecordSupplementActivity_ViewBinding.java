/*
 * Wires the record-supplement screen. The two radio tabs, their radio group, the indicator image
 * and the view pager go into the target's fields, and taps on the left title button reach
 * target.onClick(View) through a debounced listener. Every view is looked up in the given source,
 * so the activity can use these fields only after the constructor has run. unbind() nulls them
 * again and detaches the listener through the kept button view.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds RecordSupplementActivity's views and click handlers; unbind() reverses this and may be
 * called only once.
 */
public class RecordSupplementActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(), which throws if it finds it already null.
     */
    private RecordSupplementActivity target;

    private View btnLeftView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public RecordSupplementActivity_ViewBinding(RecordSupplementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RecordSupplementActivity_ViewBinding(final RecordSupplementActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming its field when the id is
        // absent, and the typed form also checks the view's class.
        target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
        target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
        target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
        // The pager is found under the id parient_viewpager, so a layout change must keep that
        // exact id.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RecordSupplementActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tab_radio_0 = null;
        target.tab_radio_1 = null;
        target.mMenuGroup = null;
        target.mIndicator = null;
        target.mViewPager = null;

        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
    }
}
