/*
 * Fills ClinicSiteActivity's title, offline flag, empty-state and list fields from the source
 * view, and sends taps on the back button and the clinic-fee row to the activity's single onClick,
 * which tells them apart by view. The two clickable views are also kept here, because unbind()
 * needs them to remove their listeners. The activity's fields are usable only between construction
 * and unbind().
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds ClinicSiteActivity's views and the back and clinic-fee clicks; unbind() reverses this and
 * may be called only once.
 */
public class ClinicSiteActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind() has run; a second unbind() detects this and throws.
     */
    private ClinicSiteActivity target;

    /**
     * Kept only so unbind() can reach these views; the activity has no field for them.
     */
    private View btnLeftView;
    private View clinicFeeRlView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public ClinicSiteActivity_ViewBinding(ClinicSiteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ClinicSiteActivity_ViewBinding(final ClinicSiteActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the source or the view has another type,
        // and the quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.offlineFlag = Utils.findRequiredViewAsType(source, R.id.offline_flag, "field 'offlineFlag'", TextView.class);
        target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        // DebouncingOnClickListener drops further clicks until a re-enable it posts has run on the
        // main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clinic_fee_rl, "method 'onClick'");
        clinicFeeRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ClinicSiteActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the views, so a repeated call fails at the null check.
        this.target = null;

        target.title = null;
        target.offlineFlag = null;
        target.noneLayout = null;
        target.recyclerView = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the view
        // no longer keeps it alive.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        clinicFeeRlView.setOnClickListener(null);
        clinicFeeRlView = null;
    }
}
