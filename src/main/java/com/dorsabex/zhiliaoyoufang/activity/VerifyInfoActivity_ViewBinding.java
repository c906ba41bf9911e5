/*
 * Connects a VerifyInfoActivity to its layout: each annotated field is assigned the view with the
 * matching id under a root view, and clicks on three of those views are forwarded to the
 * activity's single onClick. The constructors do all lookups up front, and unbind undoes them.
 * After unbind, this binder cannot be used again.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class VerifyInfoActivity_ViewBinding implements Unbinder {
  private VerifyInfoActivity target;

  private View jobTitleBtnView;
  private View btnLeftView;
  private View nextBtnView;

  /**
   * Uses the activity's window decor view as the search root, so the layout must already be set
   * when this runs.
   */
  public VerifyInfoActivity_ViewBinding(VerifyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: if an id is missing under source, or a view has the wrong type,
   * construction fails instead of leaving a null field.
   */
  public VerifyInfoActivity_ViewBinding(final VerifyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameEt'", EditText.class);
    // The job title view is looked up once and used twice: cast into the jobTitleBtn field and
    // given a click listener. The raw view is also kept in jobTitleBtnView so unbind can detach
    // that listener.
    view = Utils.findRequiredView(source, R.id.job_title_btn, "field 'jobTitleBtn' and method 'onClick'");
    target.jobTitleBtn = Utils.castView(view, R.id.job_title_btn, "field 'jobTitleBtn'", LinearLayout.class);
    jobTitleBtnView = view;
    // The debouncing wrapper passes the clicked view to onClick, so the activity tells buttons
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.jobTitleTv = Utils.findRequiredViewAsType(source, R.id.job_title_tv, "field 'jobTitleTv'", TextView.class);
    target.jobTitleArrow = Utils.findRequiredView(source, R.id.job_title_arrow, "field 'jobTitleArrow'");
    target.departmentEt = Utils.findRequiredViewAsType(source, R.id.department_et, "field 'departmentEt'", EditText.class);
    target.companyNameEt = Utils.findRequiredViewAsType(source, R.id.company_name_et, "field 'companyNameEt'", EditText.class);
    target.inputTipsTv = Utils.findRequiredViewAsType(source, R.id.input_tips_tv, "field 'inputTipsTv'", TextView.class);
    // The back and next buttons have no field in the activity; only the kept View references let
    // unbind clear their listeners.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onClick'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field assignment and listener made in the constructor.
   */
  @Override
  public void unbind() {
    VerifyInfoActivity target = this.target;
    // Unbinding twice throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeat call fails at the check above
    // even though the rest of this method has already run once.
    this.target = null;

    target.title = null;
    target.realNameEt = null;
    target.jobTitleBtn = null;
    target.jobTitleTv = null;
    target.jobTitleArrow = null;
    target.departmentEt = null;
    target.companyNameEt = null;
    target.inputTipsTv = null;

    // Removing the listeners stops the views from keeping the activity alive through the anonymous
    // listener classes.
    jobTitleBtnView.setOnClickListener(null);
    jobTitleBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
