/*
 * Connects EditIntroductionActivity's title, save button, divider, text box and counter to its
 * fields, and routes the save and back taps to its onClick. The save button is both a field and a
 * click source, so one lookup serves both: it is found once, cast for the field, and kept here for
 * unbind(). unbind() nulls the five fields and removes both listeners; after that the binding
 * cannot be used again.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds EditIntroductionActivity's views and the back and save clicks; unbind() reverses this and
 * may be called only once.
 */
public class EditIntroductionActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); used to reject a second call.
     */
    private EditIntroductionActivity target;

    /**
     * Private copies of the clickable views, used only to remove their listeners in unbind().
     */
    private View btnRightView;
    private View btnLeftView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public EditIntroductionActivity_ViewBinding(EditIntroductionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditIntroductionActivity_ViewBinding(final EditIntroductionActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        // One findRequiredView call covers both the btnRight field and its click, and the quoted
        // text names both uses in any error.
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        // castView throws if the found view is not a TextView.
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
        btnRightView = view;
        // Taps go through a debouncing listener, which ignores further clicks until its posted
        // re-enable has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The divider is stored as a plain View, so no type check is made.
        target.titleDividing = Utils.findRequiredView(source, R.id.title_dividing, "field 'titleDividing'");
        target.introductionEdit = Utils.findRequiredViewAsType(source, R.id.introduction_edit, "field 'introductionEdit'", EditText.class);
        target.textCountTv = Utils.findRequiredViewAsType(source, R.id.text_count_tv, "field 'textCountTv'", TextView.class);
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
        EditIntroductionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this, any further unbind() fails at the null check.
        this.target = null;

        target.title = null;
        target.btnRight = null;
        target.titleDividing = null;
        target.introductionEdit = null;
        target.textCountTv = null;

        // Each listener holds the activity, so it is removed before its view reference is dropped.
        btnRightView.setOnClickListener(null);
        btnRightView = null;
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
    }
}
