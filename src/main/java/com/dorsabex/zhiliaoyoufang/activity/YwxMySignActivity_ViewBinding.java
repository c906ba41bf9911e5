/*
 * Binds the signature screen. The title text and the mysign_pic image become activity fields,
 * while the btn_left and reset_sign_pic views only get debounced listeners that call the
 * activity's onClick(View) with the tapped view. unbind() clears the two fields and detaches the
 * two listeners, and throws if it is called a second time.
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
 * Binds YwxMySignActivity's views and click handlers; unbind() reverses this and may be called only
 * once.
 */
public class YwxMySignActivity_ViewBinding implements Unbinder {
    private YwxMySignActivity target;

    /**
     * Neither view has a field in the activity, so these are the only references kept to them, for
     * unbind.
     */
    private View btnLeftView;
    private View resetSignPicView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public YwxMySignActivity_ViewBinding(YwxMySignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public YwxMySignActivity_ViewBinding(final YwxMySignActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.mysignPic = Utils.findRequiredViewAsType(source, R.id.mysign_pic, "field 'mysignPic'", ImageView.class);
        // Only a listener is attached and no cast is done, so any view type works for this id.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_sign_pic, "method 'onClick'");
        resetSignPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        YwxMySignActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first, so a repeat call fails the check above.
        this.target = null;

        target.title = null;
        target.mysignPic = null;

        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        resetSignPicView.setOnClickListener(null);
        resetSignPicView = null;
    }
}
