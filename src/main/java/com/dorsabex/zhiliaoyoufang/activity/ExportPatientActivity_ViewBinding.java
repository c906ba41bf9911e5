/*
 * Finds ExportPatientActivity's title, email box and tips text in the source view and stores them
 * in its fields, and wires the back and export buttons to its onClick. Both button views are kept
 * here because the activity has no fields for them, and unbind() must reach them to remove their
 * listeners. unbind() runs once; a second call throws.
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
 * Binds ExportPatientActivity's views and click handlers; unbind() reverses this and may be called
 * only once.
 */
public class ExportPatientActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(), which is how a repeat call is caught.
     */
    private ExportPatientActivity target;

    /**
     * Kept only so unbind() can detach their listeners.
     */
    private View btnLeftView;
    private View btnExportView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public ExportPatientActivity_ViewBinding(ExportPatientActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExportPatientActivity_ViewBinding(final ExportPatientActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        // Throws if R.id.email is absent from the source or is not an EditText; the message names
        // field 'email'.
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The export button feeds the same onClick as back, so the activity must tell them apart
        // by the view it gets.
        view = Utils.findRequiredView(source, R.id.btn_export, "method 'onClick'");
        btnExportView = view;
        // Debounced: after one click, further clicks are ignored until the listener's posted
        // re-enable has run on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ExportPatientActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views, so a second unbind() stops at the check above.
        this.target = null;

        target.title = null;
        target.email = null;
        target.tipsTv = null;

        // Removing the listeners breaks the link from the views back to the activity held by each
        // listener.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        btnExportView.setOnClickListener(null);
        btnExportView = null;
    }
}
