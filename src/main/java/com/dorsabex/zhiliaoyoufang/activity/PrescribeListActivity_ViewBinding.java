/*
 * Connects PrescribeListActivity's bound fields and back-button handler to views under a given
 * root: each field is looked up by id and cast to its declared type, and clicks on the back button
 * are forwarded to the activity's onClick. unbind reverses this by clearing the fields and the
 * click listener, and can succeed only once.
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

public class PrescribeListActivity_ViewBinding implements Unbinder {
    private PrescribeListActivity target;

    /**
     * Kept so unbind can remove the click listener from the back button.
     */
    private View view7f0900fb;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    public PrescribeListActivity_ViewBinding(PrescribeListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrescribeListActivity_ViewBinding(final PrescribeListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is absent from source or the
        // view has another type.
        target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
        target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
        target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
        target.tab_radio_2 = Utils.findRequiredViewAsType(source, R.id.tab_radio_2, "field 'tab_radio_2'", RadioButton.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        view7f0900fb = view;
        // DebouncingOnClickListener drops a click that follows another too closely before passing
        // it on to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PrescribeListActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMenuGroup = null;
        target.tab_radio_0 = null;
        target.tab_radio_1 = null;
        target.tab_radio_2 = null;
        target.mIndicator = null;
        target.mViewPager = null;

        view7f0900fb.setOnClickListener(null);
        view7f0900fb = null;
    }
}
