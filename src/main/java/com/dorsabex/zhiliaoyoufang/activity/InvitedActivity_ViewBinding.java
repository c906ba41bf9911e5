/*
 * Connects InvitedActivity's views and click handlers to a root view, and undoes the connection in
 * unbind. The constructor looks up title, bindBtn and qrcodeIv and stores them in the activity's
 * fields. It also attaches a debouncing listener to each of the five clickable views, and every
 * listener forwards to target.onClick. It keeps those five views so that unbind can remove their
 * listeners. It must run after the layout is inflated, because each required lookup throws when
 * its id is missing.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class InvitedActivity_ViewBinding implements Unbinder {
    private InvitedActivity target;

    private View bindBtnView;
    private View btnLeftView;
    private View saveToLocalBtnView;
    private View shareToWechatBtnView;
    private View shareToCircleBtnView;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole window.
     */
    public InvitedActivity_ViewBinding(InvitedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InvitedActivity_ViewBinding(final InvitedActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        // bind_btn is both a field and a click target, so it is found once and castView checks
        // that it is a LinearLayout.
        View view = Utils.findRequiredView(source, R.id.bind_btn, "field 'bindBtn' and method 'onClick'");
        target.bindBtn = Utils.castView(view, R.id.bind_btn, "field 'bindBtn'", LinearLayout.class);
        bindBtnView = view;
        // The debouncing wrapper filters rapid repeat clicks before target.onClick runs, in
        // addition to the activity's own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.qrcodeIv = Utils.findRequiredViewAsType(source, R.id.qrcode_iv, "field 'qrcodeIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_to_local_btn, "method 'onClick'");
        saveToLocalBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_to_wechat_btn, "method 'onClick'");
        shareToWechatBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_to_circle_btn, "method 'onClick'");
        shareToCircleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        InvitedActivity target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.bindBtn = null;
        target.qrcodeIv = null;

        // Removing each listener stops the view from holding the activity through the anonymous
        // class that captures target.
        bindBtnView.setOnClickListener(null);
        bindBtnView = null;
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        saveToLocalBtnView.setOnClickListener(null);
        saveToLocalBtnView = null;
        shareToWechatBtnView.setOnClickListener(null);
        shareToWechatBtnView = null;
        shareToCircleBtnView.setOnClickListener(null);
        shareToCircleBtnView = null;
    }
}
