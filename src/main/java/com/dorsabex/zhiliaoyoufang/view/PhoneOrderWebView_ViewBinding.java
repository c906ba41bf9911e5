/*
 * ButterKnife binding that finds btn_left in the activity's decor view and routes its clicks to
 * PhoneOrderWebView.onClick through a debouncing listener, which drops rapid repeat clicks.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class PhoneOrderWebView_ViewBinding implements Unbinder {
    private PhoneOrderWebView target;

    private View btnLeftView;

    public PhoneOrderWebView_ViewBinding(PhoneOrderWebView target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhoneOrderWebView_ViewBinding(final PhoneOrderWebView target, View source) {
        this.target = target;

        View view;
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
        // unbind clears the listener and both references, and it can run only once, because target
        // is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
    }
}
