/*
 * Connects SkillActivity to its layout: a title, two lists, a divider view and three click targets
 * (custom skill button, right button, left button) that all forward to the activity's one onClick.
 * Two of the clickable views are also stored on the activity as TextView fields; the left button
 * is not. unbind() nulls the six fields, then detaches the three listeners.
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
 * Binds SkillActivity's views and click handlers; unbind() reverses this and may be called only
 * once.
 */
public class SkillActivity_ViewBinding implements Unbinder {
    private SkillActivity target;

    /**
     * One per clicked view, kept so unbind() can remove each listener; only btnLeftView has no
     * activity field to reach it by.
     */
    private View customSkillBtnView;
    private View btnRightView;
    private View btnLeftView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public SkillActivity_ViewBinding(SkillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SkillActivity_ViewBinding(final SkillActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // Found once for two roles: castView types it for the field, and the raw view is kept
        // below and given the listener; the description names both roles for the error message.
        view = Utils.findRequiredView(source, R.id.custom_skill_btn, "field 'customSkillBtn' and method 'onClick'");
        target.customSkillBtn = Utils.castView(view, R.id.custom_skill_btn, "field 'customSkillBtn'", TextView.class);
        customSkillBtnView = view;
        // With three views sharing onClick, p0 is the only thing that tells the activity which one
        // was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.diseaseRv = Utils.findRequiredViewAsType(source, R.id.disease_rv, "field 'diseaseRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
        btnRightView = view;
        // The debounce spans views: right after a tap on customSkillBtn, a tap on btnRight before
        // the main thread re-enables clicks is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Kept as a plain View, so no type check is made for title_dividing.
        target.titleDividing = Utils.findRequiredView(source, R.id.title_dividing, "field 'titleDividing'");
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
        SkillActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a second unbind() throws at the check above.
        this.target = null;

        target.title = null;
        target.recyclerView = null;
        target.customSkillBtn = null;
        target.diseaseRv = null;
        target.btnRight = null;
        target.titleDividing = null;

        // Each detach drops a listener that captured target; leaving one would keep the activity
        // reachable from that view.
        customSkillBtnView.setOnClickListener(null);
        customSkillBtnView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
    }
}
