/*
 * Binds AboutActivity's views in the ButterKnife style: the constructor finds each view under a
 * root view, stores typed ones in the activity's fields, and gives each clickable one a
 * DebouncingOnClickListener that forwards to AboutActivity.onClick. Views with click handlers are
 * also kept in private fields so unbind can detach their listeners. unbind clears the activity's
 * fields and the listeners, and throws if the bindings are already cleared.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null; null marks the bindings as already cleared.
     */
    private AboutActivity target;

    /**
     * Each holds a clicked view so unbind can remove its listener, including views with no
     * activity field such as btn_left.
     */
    private View titleTextView;
    private View beianBtnView;
    private View btnClearCacheView;
    private View btnLeftView;
    private View btnAboutView;
    private View btnUpdateView;
    private View btnProtocolView;
    private View btnSecrecyView;
    private View btnDestoryView;

    public AboutActivity_ViewBinding(AboutActivity target) {
        // The decor view is the root of the window, so every id is looked up across the activity's
        // whole layout.
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is absent under source,
        // so every listed id must be present there.
        view = Utils.findRequiredView(source, R.id.title_text, "field 'title' and method 'onClick'");
        // castView checks the found view is a TextView and names the field in its error if not.
        target.title = Utils.castView(view, R.id.title_text, "field 'title'", TextView.class);
        titleTextView = view;
        // ButterKnife's debouncing filters repeated clicks before forwarding; onClick then applies
        // its own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All listeners call the same onClick, which tells the controls apart by view id.
                target.onClick(p0);
            }
        });
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.beian_btn, "field 'beianBtn' and method 'onClick'");
        target.beianBtn = Utils.castView(view, R.id.beian_btn, "field 'beianBtn'", TextView.class);
        beianBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.newIcon = Utils.findRequiredView(source, R.id.new_icon, "field 'newIcon'");
        view = Utils.findRequiredView(source, R.id.btn_clear_cache, "field 'btnClearCache' and method 'onClick'");
        target.btnClearCache = Utils.castView(view, R.id.btn_clear_cache, "field 'btnClearCache'", LinearLayout.class);
        btnClearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on the ids get listeners but no activity field; their views are kept only for
        // unbind.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_about, "method 'onClick'");
        btnAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_update, "method 'onClick'");
        btnUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_protocol, "method 'onClick'");
        btnProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_secrecy, "method 'onClick'");
        btnSecrecyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_destory, "method 'onClick'");
        btnDestoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local lets the field be nulled first, so a second call reaches the
        // exception.
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.versionTv = null;
        target.beianBtn = null;
        target.newIcon = null;
        target.btnClearCache = null;

        // Each listener is removed before its view reference is dropped, so the anonymous
        // listeners, which hold target, no longer tie the activity to the views.
        titleTextView.setOnClickListener(null);
        titleTextView = null;
        beianBtnView.setOnClickListener(null);
        beianBtnView = null;
        btnClearCacheView.setOnClickListener(null);
        btnClearCacheView = null;
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        btnAboutView.setOnClickListener(null);
        btnAboutView = null;
        btnUpdateView.setOnClickListener(null);
        btnUpdateView = null;
        btnProtocolView.setOnClickListener(null);
        btnProtocolView = null;
        btnSecrecyView.setOnClickListener(null);
        btnSecrecyView = null;
        btnDestoryView.setOnClickListener(null);
        btnDestoryView = null;
    }
}
