/*
 * Connects a VerifyInstitutionInfoActivity to its layout by looking up each bound view by id under
 * a root and storing it in the activity's fields. Five clickable views, including the two
 * practice-type buttons, the back button, the job title row and submit, forward clicks to the
 * activity's onClick. unbind clears everything the constructor set and works only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class VerifyInstitutionInfoActivity_ViewBinding implements Unbinder {
  private VerifyInstitutionInfoActivity target;

  private View chineseMedicineBtnView;
  private View westernMedicineBtnView;
  private View btnLeftView;
  private View jobTitleBtnView;
  private View submitBtnView;

  /**
   * The window decor view is used as the root, so the content view must be set before this
   * constructor runs.
   */
  public VerifyInstitutionInfoActivity_ViewBinding(VerifyInstitutionInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, and a missing id or wrong view type fails here at construction. That
   * keeps the activity from later meeting a null field.
   */
  public VerifyInstitutionInfoActivity_ViewBinding(final VerifyInstitutionInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameEt'", EditText.class);
    target.jobTitleTv = Utils.findRequiredViewAsType(source, R.id.job_title_tv, "field 'jobTitleTv'", TextView.class);
    target.jobTitleArrow = Utils.findRequiredView(source, R.id.job_title_arrow, "field 'jobTitleArrow'");
    target.departmentEt = Utils.findRequiredViewAsType(source, R.id.department_et, "field 'departmentEt'", EditText.class);
    target.companyNameEt = Utils.findRequiredViewAsType(source, R.id.company_name_et, "field 'companyNameEt'", EditText.class);
    target.idcardNumEt = Utils.findRequiredViewAsType(source, R.id.idcard_num_et, "field 'idcardNumEt'", EditText.class);
    // The practice-type buttons are both fields and click targets: the same view is cast into the
    // field, stored for unbinding and given the listener.
    view = Utils.findRequiredView(source, R.id.chinese_medicine_btn, "field 'chineseMedicineBtn' and method 'onClick'");
    target.chineseMedicineBtn = Utils.castView(view, R.id.chinese_medicine_btn, "field 'chineseMedicineBtn'", TextView.class);
    chineseMedicineBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives the clicked view itself, and its switch on getId picks the action. Any
        // new clickable id must get a listener here and a case there.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.western_medicine_btn, "field 'westernMedicineBtn' and method 'onClick'");
    target.westernMedicineBtn = Utils.castView(view, R.id.western_medicine_btn, "field 'westernMedicineBtn'", TextView.class);
    westernMedicineBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back, job title and submit views have no field in this activity. Only these kept View
    // references let unbind remove their listeners later.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.job_title_btn, "method 'onClick'");
    jobTitleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes the constructor: it nulls the nine view fields in the activity and detaches all five
   * listeners.
   */
  @Override
  public void unbind() {
    VerifyInstitutionInfoActivity target = this.target;
    // A second call throws, because target is already null from the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.realNameEt = null;
    target.jobTitleTv = null;
    target.jobTitleArrow = null;
    target.departmentEt = null;
    target.companyNameEt = null;
    target.idcardNumEt = null;
    target.chineseMedicineBtn = null;
    target.westernMedicineBtn = null;

    // Removing the listeners breaks the link from each view back to the activity through its
    // anonymous listener.
    chineseMedicineBtnView.setOnClickListener(null);
    chineseMedicineBtnView = null;
    westernMedicineBtnView.setOnClickListener(null);
    westernMedicineBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    jobTitleBtnView.setOnClickListener(null);
    jobTitleBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
