/*
 * Connects the password screen's views to PwdSiteActivity and sends the OK, back and send-code
 * clicks to its onClick. The constructor stores each looked-up view in the activity's fields. It
 * also keeps the three clickable views so unbind can detach their listeners. unbind then nulls the
 * fields, and it may run only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class PwdSiteActivity_ViewBinding implements Unbinder {
  private PwdSiteActivity target;

  private View okBtnView;

  private View btnLeftView;

  private View sendSmsCodeBtnView;

  public PwdSiteActivity_ViewBinding(PwdSiteActivity target) {
    // Views are looked up in the window's decor view, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public PwdSiteActivity_ViewBinding(final PwdSiteActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.sms_code_et, "field 'smsCodeEt'", EditText.class);
    target.smsCodeBtnText = Utils.findRequiredViewAsType(source, R.id.sms_code_btn_text, "field 'smsCodeBtnText'", TextView.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
    target.repeatPwdEt = Utils.findRequiredViewAsType(source, R.id.repeat_pwd_et, "field 'repeatPwdEt'", EditText.class);
    // The OK view is both the okBtn field and a click source; the back and send-code views are
    // only click sources and get no field.
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", TextView.class);
    okBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, before the
    // activity's own isFastClick check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_sms_code_btn, "method 'onClick'");
    sendSmsCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PwdSiteActivity target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.smsCodeEt = null;
    target.smsCodeBtnText = null;
    target.newPwdEt = null;
    target.repeatPwdEt = null;
    target.okBtn = null;

    // Detaching each listener releases the activity reference that the anonymous click classes
    // captured.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    sendSmsCodeBtnView.setOnClickListener(null);
    sendSmsCodeBtnView = null;
  }
}
