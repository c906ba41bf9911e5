/*
 * Fills MyNoticeRecordActivity's six view fields from a view tree and forwards clicks on the back
 * button, which has no field of its own, to the activity's onClick. unbind clears those fields and
 * removes that single listener, and it can run only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds MyNoticeRecordActivity's views and click handlers; unbind() reverses this and may be called only
 * once.
 */
public class MyNoticeRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is what makes a second unbind throw.
     */
    private MyNoticeRecordActivity target;

    /**
     * The back button's only reference, kept so unbind can detach its listener.
     */
    private View btnLeftView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public MyNoticeRecordActivity_ViewBinding(MyNoticeRecordActivity target) {
        // Delegates to the two-argument constructor, where the binding happens.
        this(target, target.getWindow().getDecorView());
    }

    public MyNoticeRecordActivity_ViewBinding(final MyNoticeRecordActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is absent or the view is of another
        // type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.noticeTypeTv = Utils.findRequiredViewAsType(source, R.id.notice_type_tv, "field 'noticeTypeTv'", TextView.class);
        target.noticeStateTv = Utils.findRequiredViewAsType(source, R.id.notice_state_tv, "field 'noticeStateTv'", TextView.class);
        target.noticeTimeTv = Utils.findRequiredViewAsType(source, R.id.notice_time_tv, "field 'noticeTimeTv'", TextView.class);
        target.noticeContentTv = Utils.findRequiredViewAsType(source, R.id.notice_content_tv, "field 'noticeContentTv'", TextView.class);
        target.noticeImage = Utils.findRequiredViewAsType(source, R.id.notice_image, "field 'noticeImage'", ImageView.class);
        // btn_left is bound only for its click, which onClick answers by closing the screen.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        // Forwards the clicked view so onClick can check its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets this.target be cleared before the activity's fields are nulled.
        MyNoticeRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After unbind these fields are null, so initData, which writes into all of them, must not
        // run again.
        target.title = null;
        target.noticeTypeTv = null;
        target.noticeStateTv = null;
        target.noticeTimeTv = null;
        target.noticeContentTv = null;
        target.noticeImage = null;

        // Detaching the listener stops later clicks from reaching an activity whose bindings are
        // cleared.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
    }
}
