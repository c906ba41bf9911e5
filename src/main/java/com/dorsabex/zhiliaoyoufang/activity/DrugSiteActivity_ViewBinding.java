/*
 * Connects the views of a DrugSiteActivity layout to its fields and sends clicks on four views to
 * the activity's onClick through ButterKnife debouncing listeners. Each lookup fails at once if
 * the id is missing from the layout. unbind runs once: it nulls the four fields, removes every
 * listener and releases the references this object holds.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Keeps the activity and each clicked view until unbind, which needs them to detach exactly the
 * listeners added here.
 */
public class DrugSiteActivity_ViewBinding implements Unbinder {
  private DrugSiteActivity target;

  private View drugPwdParentView;

  private View btnLeftView;

  private View serviceBtn6View;

  private View followSiteBtnView;

  /**
   * Searches from the window's decor view, so all bound ids must be inside the activity's content.
   */
  public DrugSiteActivity_ViewBinding(DrugSiteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DrugSiteActivity_ViewBinding(final DrugSiteActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // The password row is both a field and a click target, so it is found once and cast
    // separately; the description names both uses in any failure message.
    View view = Utils.findRequiredView(source, R.id.drug_pwd_parent, "field 'drugPwdParent' and method 'onClick'");
    target.drugPwdParent = Utils.castView(view, R.id.drug_pwd_parent, "field 'drugPwdParent'", ConstraintLayout.class);
    drugPwdParentView = view;
    // Debouncing drops a click that arrives before the previous one was handled; DrugSiteActivity
    // additionally applies its own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.serviceFeeScaleTv = Utils.findRequiredViewAsType(source, R.id.service_fee_scale_tv, "field 'serviceFeeScaleTv'", TextView.class);
    target.followupTv = Utils.findRequiredViewAsType(source, R.id.followup_tv, "field 'followupTv'", TextView.class);
    // The back, service-fee and follow-up buttons are click-only and have no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_btn_6, "method 'onClick'");
    serviceBtn6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_site_btn, "method 'onClick'");
    followSiteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DrugSiteActivity target = this.target;
    // Calling unbind a second time throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.drugPwdParent = null;
    target.serviceFeeScaleTv = null;
    target.followupTv = null;

    // Listeners are detached before the references are cleared, so the views no longer hold the
    // activity after unbind.
    drugPwdParentView.setOnClickListener(null);
    drugPwdParentView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    serviceBtn6View.setOnClickListener(null);
    serviceBtn6View = null;
    followSiteBtnView.setOnClickListener(null);
    followSiteBtnView = null;
  }
}
