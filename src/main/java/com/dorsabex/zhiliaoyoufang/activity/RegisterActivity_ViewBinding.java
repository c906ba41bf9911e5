/*
 * Binds RegisterActivity's view fields to views in its layout and sends clicks on seven views to
 * its onClick(View). The constructor looks up each id under a root view and stores it in the
 * activity's field. For clickable views it also keeps a private reference, so unbind() can later
 * remove the listener. unbind() may run only once: it nulls the activity's fields and clears each
 * stored listener, and a second call throws because target is already null.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind() sets it to null, which also marks the binding as
   * already cleared.
   */
  private RegisterActivity target;

  /**
   * Views that carry click listeners are kept here, apart from the activity's fields, so unbind()
   * can detach each listener. btnLeft, secretCheckBtnParent, btnProtocol and btnSecrecy have no
   * activity field and can be reached only through these.
   */
  private View jobTitleBtnView;

  private View sendSmsCodeBtnView;

  private View registerBtnView;

  private View btnLeftView;

  private View secretCheckBtnParentView;

  private View btnProtocolView;

  private View btnSecrecyView;

  /**
   * Uses the window's decor view as the lookup root, so every id must exist in the activity's
   * current content. Call this only after the layout has been set.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type. A layout change therefore fails here at bind time rather than as a
    // null later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameEt'", EditText.class);
    // The same view is stored as a field, cast to RelativeLayout, and also given a click listener.
    // The description string names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.job_title_btn, "field 'jobTitleBtn' and method 'onClick'");
    target.jobTitleBtn = Utils.castView(view, R.id.job_title_btn, "field 'jobTitleBtn'", RelativeLayout.class);
    jobTitleBtnView = view;
    // Every clickable view forwards to the single target.onClick, which must tell the source apart
    // by view id. ButterKnife's debouncing listener ignores further clicks on any debounced view
    // until the main thread has handled the current one, so a fast double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.jobTitleTv = Utils.findRequiredViewAsType(source, R.id.job_title_tv, "field 'jobTitleTv'", TextView.class);
    // jobTitleArrow is bound as a plain View, with no type check.
    target.jobTitleArrow = Utils.findRequiredView(source, R.id.job_title_arrow, "field 'jobTitleArrow'");
    target.departmentEt = Utils.findRequiredViewAsType(source, R.id.department_et, "field 'departmentEt'", EditText.class);
    target.hospitalNameEt = Utils.findRequiredViewAsType(source, R.id.hospital_name_et, "field 'hospitalNameEt'", EditText.class);
    target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
    target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.sms_code_et, "field 'smsCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_sms_code_btn, "field 'sendSmsCodeBtn' and method 'onClick'");
    target.sendSmsCodeBtn = Utils.castView(view, R.id.send_sms_code_btn, "field 'sendSmsCodeBtn'", LinearLayout.class);
    sendSmsCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smsCodeBtnText = Utils.findRequiredViewAsType(source, R.id.sms_code_btn_text, "field 'smsCodeBtnText'", TextView.class);
    target.secretCb = Utils.findRequiredViewAsType(source, R.id.secret_cb, "field 'secretCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onClick'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", TextView.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only binding: btn_left has no activity field, just a listener.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.secret_check_btn_parent, "method 'onClick'");
    secretCheckBtnParentView = view;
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
  }

  @Override
  public void unbind() {
    // The field is read into a local and then nulled first, so a repeated call finds null and
    // throws instead of clearing twice.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to the view tree. Any RegisterActivity code
    // that runs after unbind() sees null in these fields.
    target.title = null;
    target.realNameEt = null;
    target.jobTitleBtn = null;
    target.jobTitleTv = null;
    target.jobTitleArrow = null;
    target.departmentEt = null;
    target.hospitalNameEt = null;
    target.phoneNumEt = null;
    target.smsCodeEt = null;
    target.sendSmsCodeBtn = null;
    target.smsCodeBtnText = null;
    target.secretCb = null;
    target.registerBtn = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // anonymous listener, which captured target.
    jobTitleBtnView.setOnClickListener(null);
    jobTitleBtnView = null;
    sendSmsCodeBtnView.setOnClickListener(null);
    sendSmsCodeBtnView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    secretCheckBtnParentView.setOnClickListener(null);
    secretCheckBtnParentView = null;
    btnProtocolView.setOnClickListener(null);
    btnProtocolView = null;
    btnSecrecyView.setOnClickListener(null);
    btnSecrecyView = null;
  }
}
