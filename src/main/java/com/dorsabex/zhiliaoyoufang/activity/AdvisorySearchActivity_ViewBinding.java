package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds AdvisorySearchActivity's views and its cancel-button click; unbind() reverses this and may
 * be called only once.
 */
public class AdvisorySearchActivity_ViewBinding implements Unbinder {
    private AdvisorySearchActivity target;

    private View cancelBtnView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public AdvisorySearchActivity_ViewBinding(AdvisorySearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AdvisorySearchActivity_ViewBinding(final AdvisorySearchActivity target, View source) {
        this.target = target;

        View view;
        target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
        target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AdvisorySearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.noneTips = null;
        target.searchEt = null;
        target.searchRv = null;

        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
    }
}
