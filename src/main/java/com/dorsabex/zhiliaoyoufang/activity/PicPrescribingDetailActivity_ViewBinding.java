/*
 * Wires the prescription detail screen. The constructor looks up each required view by id, checks
 * its type and stores it in a field of the target. It then gives the submit button and the left
 * title button each a debounced listener; both call the same target.onClick(View), which must tell
 * them apart by view id. unbind() nulls every field it set and detaches both listeners, so the
 * activity stops holding the views.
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
 * Binds PicPrescribingDetailActivity's views and click handlers; unbind() reverses this and may be
 * called only once.
 */
public class PicPrescribingDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); null marks that unbind() has already run.
     */
    private PicPrescribingDetailActivity target;

    /**
     * Kept only so unbind() can remove the submit listener, since submit_btn is both a field and a
     * click source.
     */
    private View submitBtnView;
    private View btnLeftView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public PicPrescribingDetailActivity_ViewBinding(PicPrescribingDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PicPrescribingDetailActivity_ViewBinding(final PicPrescribingDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field when the id is
        // missing from source, so a layout without one of these ids fails here rather than later.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.stateTitle = Utils.findRequiredViewAsType(source, R.id.state_title, "field 'stateTitle'", TextView.class);
        target.stateIcon = Utils.findRequiredView(source, R.id.state_icon, "field 'stateIcon'");
        target.stateContent = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'stateContent'", TextView.class);
        target.stateName = Utils.findRequiredViewAsType(source, R.id.state_name_tv, "field 'stateName'", TextView.class);
        target.stateTips = Utils.findRequiredViewAsType(source, R.id.state_tips, "field 'stateTips'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The submit button is found once as a plain View, cast to TextView for the field, and
        // kept as a View for the listener.
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
        target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
        submitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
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
        PicPrescribingDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a second unbind() call hits the check above and
        // throws.
        this.target = null;

        target.title = null;
        target.stateTitle = null;
        target.stateIcon = null;
        target.stateContent = null;
        target.stateName = null;
        target.stateTips = null;
        target.recyclerView = null;
        target.submitBtn = null;

        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
    }
}
