/*
 * Fills MainActivity's five view fields from a view tree and sends clicks on eight views (the four
 * tabs plus the search and three waiting-list buttons) to MainActivity.onClick, which tells them
 * apart by id. The constructor must run before MainActivity uses those fields. unbind is the only
 * way the fields are cleared again, and it also removes every listener the constructor set.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds MainActivity's views and click handlers; unbind() reverses this and may be called only
 * once.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * A null target is the cleared state: unbind sets it to null first, so a second unbind finds
     * null and throws.
     */
    private MainActivity target;

    /**
     * These eight views are kept only so unbind can remove their click listeners later. The four
     * tab views are also stored on target; the four button views are kept only here.
     */
    private View homeTabView;
    private View messageTabView;
    private View patientTabView;
    private View mineTabView;
    private View advisorySearchBtnView;
    private View awaitConsultationBtnView;
    private View awaitPrescriptionBtnView;
    private View awaitPurchaseBtnView;

    /**
     * Uses the window's decor view as the source, so the content view must already be set.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        // Delegates to the two-argument constructor, where all binding happens.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if the id is missing from the source tree or has another
        // type. The quoted description names the field or method in that error.
        target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
        // Each tab is looked up once and used three ways: cast into target's field, kept for
        // unbind, and given the click listener.
        view = Utils.findRequiredView(source, R.id.home_tab, "field 'homeTab' and method 'onClick'");
        target.homeTab = Utils.castView(view, R.id.home_tab, "field 'homeTab'", TextView.class);
        homeTabView = view;
        // Each of the eight listeners forwards the clicked view unchanged, so onClick's switch on
        // view.getId() picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.message_tab, "field 'messageTab' and method 'onClick'");
        target.messageTab = Utils.castView(view, R.id.message_tab, "field 'messageTab'", TextView.class);
        messageTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.patient_tab, "field 'patientTab' and method 'onClick'");
        target.patientTab = Utils.castView(view, R.id.patient_tab, "field 'patientTab'", TextView.class);
        patientTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_tab, "field 'mineTab' and method 'onClick'");
        target.mineTab = Utils.castView(view, R.id.mine_tab, "field 'mineTab'", TextView.class);
        mineTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on the views are click sources only: MainActivity has no field for them, so
        // only the local reference keeps them reachable for unbind.
        view = Utils.findRequiredView(source, R.id.advisory_search_btn, "method 'onClick'");
        advisorySearchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.await_consultation_btn, "method 'onClick'");
        awaitConsultationBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.await_prescription_btn, "method 'onClick'");
        awaitPrescriptionBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.await_purchase_btn, "method 'onClick'");
        awaitPurchaseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Works on a local copy so that this.target can be cleared before the fields are nulled.
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this first makes any repeated call fail at the null check above instead of
        // acting on views a second time.
        this.target = null;

        // After this, MainActivity's bound views are null, so setCurrentMenu and setTabState,
        // which use them, must not run later.
        target.messageLayout = null;
        target.homeTab = null;
        target.messageTab = null;
        target.patientTab = null;
        target.mineTab = null;

        // Removing the listeners stops these views from calling onClick on a target whose fields
        // are now null.
        homeTabView.setOnClickListener(null);
        homeTabView = null;
        messageTabView.setOnClickListener(null);
        messageTabView = null;
        patientTabView.setOnClickListener(null);
        patientTabView = null;
        mineTabView.setOnClickListener(null);
        mineTabView = null;
        advisorySearchBtnView.setOnClickListener(null);
        advisorySearchBtnView = null;
        awaitConsultationBtnView.setOnClickListener(null);
        awaitConsultationBtnView = null;
        awaitPrescriptionBtnView.setOnClickListener(null);
        awaitPrescriptionBtnView = null;
        awaitPurchaseBtnView.setOnClickListener(null);
        awaitPurchaseBtnView = null;
    }
}
