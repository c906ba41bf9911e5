package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds AppreciateActivity's views and the back and save clicks; unbind() reverses this and may be
 * called only once.
 */
public class AppreciateActivity_ViewBinding implements Unbinder {
    private AppreciateActivity target;

    private View btnLeftView;
    private View saveBtnView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public AppreciateActivity_ViewBinding(AppreciateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AppreciateActivity_ViewBinding(final AppreciateActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.appreciatePatent = Utils.findRequiredViewAsType(source, R.id.appreciate_patent, "field 'appreciatePatent'", LinearLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_btn, "method 'onClick'");
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AppreciateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.appreciatePatent = null;
        target.image = null;
        target.content = null;

        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
    }
}
