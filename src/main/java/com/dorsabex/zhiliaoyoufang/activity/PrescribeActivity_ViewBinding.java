/*
 * Binds PrescribeActivity's view fields to views found under a root view and sends taps on five
 * views to its onClick. The one-argument constructor uses the activity window's decor view as that
 * root. Every lookup is a required one. The two patient toggles are looked up once and serve both
 * as a field and as a click source. unbind reverses all of this: it clears the fields, detaches
 * the listeners and marks the binding as cleared.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class PrescribeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then treats null as "already unbound".
     */
    private PrescribeActivity target;

    /**
     * Click-source views kept so unbind can detach their listeners later.
     */
    private View view7f0900fb;
    private View view7f09006c;
    private View view7f0905f1;
    private View view7f09023d;
    private View view7f09019d;

    public PrescribeActivity_ViewBinding(PrescribeActivity target) {
        // Binds against the whole window, so every id must exist in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public PrescribeActivity_ViewBinding(final PrescribeActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
        target.checkPatientLayout = Utils.findRequiredViewAsType(source, R.id.check_patient_layout, "field 'checkPatientLayout'", LinearLayout.class);
        target.drugTypeNameTv = Utils.findRequiredViewAsType(source, R.id.drug_type_name_tv, "field 'drugTypeNameTv'", TextView.class);
        // One lookup serves both the field and the click handler, and the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.current_patient_btn, "field 'currentPatientBtn' and method 'onClick'");
        target.currentPatientBtn = Utils.castView(view, R.id.current_patient_btn, "field 'currentPatientBtn'", TextView.class);
        view7f09019d = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, then forwards it to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_patient_btn, "field 'allPatientBtn' and method 'onClick'");
        target.allPatientBtn = Utils.castView(view, R.id.all_patient_btn, "field 'allPatientBtn'", TextView.class);
        view7f09006c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
        // The back button and the search and filter views are only click sources, with no fields.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        view7f0900fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
        view7f0905f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.drug_type_filter_btn, "method 'onClick'");
        view7f09023d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * A second call throws IllegalStateException because target is already null.
     */
    @Override
    public void unbind() {
        PrescribeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.title = null;
        target.searchHint = null;
        target.checkPatientLayout = null;
        target.drugTypeNameTv = null;
        target.currentPatientBtn = null;
        target.allPatientBtn = null;
        target.checkinRv = null;
        target.refreshLayout = null;
        target.noneLayout = null;

        // Detaching each listener stops the views from keeping the activity reachable after
        // unbind.
        view7f09019d.setOnClickListener(null);
        view7f09019d = null;
        view7f09006c.setOnClickListener(null);
        view7f09006c = null;
        view7f0900fb.setOnClickListener(null);
        view7f0900fb = null;
        view7f0905f1.setOnClickListener(null);
        view7f0905f1 = null;
        view7f09023d.setOnClickListener(null);
        view7f09023d = null;
    }
}
