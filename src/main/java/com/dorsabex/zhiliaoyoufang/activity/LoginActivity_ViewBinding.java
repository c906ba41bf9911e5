/*
 * Binds LoginActivity's sixteen view fields to views under a source view, and routes clicks on ten
 * views to the activity's single onClick. Three of those views, the send-code button, the
 * assistant-login row and the login button, are also stored as fields. The other seven are only
 * click targets. Every lookup is required, so a missing id fails binding. The ten clickable views
 * are kept here so unbind can remove their listeners, and unbind nulls the sixteen fields.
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

/**
 * target stays set until unbind, and its null value is how a repeated unbind is detected.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296699;

  private View view2131296441;

  private View view2131296639;

  private View view2131296630;

  private View view2131296415;

  private View view2131296402;

  private View view2131297787;

  private View view2131296753;

  private View view2131296754;

  private View view2131296439;

  /**
   * Searches the activity window's decor view when no root view is passed.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.smsLoginText = Utils.findRequiredViewAsType(source, R.id.sms_login_text, "field 'smsLoginText'", TextView.class);
    // The two indicators are found as plain Views with no cast, since only View methods are needed
    // for them.
    target.smsLoginIndicator = Utils.findRequiredView(source, R.id.sms_login_indicator, "field 'smsLoginIndicator'");
    target.pwdLoginText = Utils.findRequiredViewAsType(source, R.id.pwd_login_text, "field 'pwdLoginText'", TextView.class);
    target.pwdLoginIndicator = Utils.findRequiredView(source, R.id.pwd_login_indicator, "field 'pwdLoginIndicator'");
    target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
    target.smsCodeParent = Utils.findRequiredViewAsType(source, R.id.sms_code_parent, "field 'smsCodeParent'", RelativeLayout.class);
    target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.sms_code_et, "field 'smsCodeEt'", EditText.class);
    // The send-code button is found once, cast to LinearLayout for the field, and kept for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.send_sms_code_btn, "field 'sendSmsCodeBtn' and method 'onClick'");
    target.sendSmsCodeBtn = Utils.castView(view, R.id.send_sms_code_btn, "field 'sendSmsCodeBtn'", LinearLayout.class);
    view2131296699 = view;
    // The same debouncing listener type is used for every clickable view: a click arriving right
    // after another is dropped, and the rest go to onClick(View), which has to tell the buttons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smsCodeBtnText = Utils.findRequiredViewAsType(source, R.id.sms_code_btn_text, "field 'smsCodeBtnText'", TextView.class);
    target.pwdParent = Utils.findRequiredViewAsType(source, R.id.pwd_parent, "field 'pwdParent'", RelativeLayout.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    // The secret checkbox is bound as a field only; clicks for it are taken by its parent row,
    // secret_check_btn_parent, bound further down.
    target.secretCb = Utils.findRequiredViewAsType(source, R.id.secret_cb, "field 'secretCb'", CheckBox.class);
    // The assistant-login row is stored as a LinearLayout and is a click target. Its checkbox,
    // assistantLoginCb, is bound separately as a field only.
    view = Utils.findRequiredView(source, R.id.assistant_login_parent, "field 'assistantLoginParent' and method 'onClick'");
    target.assistantLoginParent = Utils.castView(view, R.id.assistant_login_parent, "field 'assistantLoginParent'", LinearLayout.class);
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.assistantLoginCb = Utils.findRequiredViewAsType(source, R.id.assistant_login_cb, "field 'assistantLoginCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    view2131296639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // offlineVersionTag is bound as a field only and gets no listener.
    target.offlineVersionTag = Utils.findRequiredViewAsType(source, R.id.offline_version_tag, "field 'offlineVersionTag'", TextView.class);
    // From here on, the SMS and password tab buttons, forgot-password, the secret row, the
    // protocol and secrecy links, and register are bound for clicks only. Their views live only in
    // these binding fields.
    view = Utils.findRequiredView(source, R.id.sms_login_btn, "method 'onClick'");
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_login_btn, "method 'onClick'");
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_pwd_btn, "method 'onClick'");
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.secret_check_btn_parent, "method 'onClick'");
    view2131297787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_protocol, "method 'onClick'");
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_secrecy, "method 'onClick'");
    view2131296754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onClick'");
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws if bindings were already cleared. Otherwise it clears target first, then nulls all
   * sixteen activity fields, then detaches and drops the ten stored clickable views. The views are
   * then left without listeners that point back at the activity.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smsLoginText = null;
    target.smsLoginIndicator = null;
    target.pwdLoginText = null;
    target.pwdLoginIndicator = null;
    target.phoneNumEt = null;
    target.smsCodeParent = null;
    target.smsCodeEt = null;
    target.sendSmsCodeBtn = null;
    target.smsCodeBtnText = null;
    target.pwdParent = null;
    target.pwdEt = null;
    target.secretCb = null;
    target.assistantLoginParent = null;
    target.assistantLoginCb = null;
    target.loginBtn = null;
    target.offlineVersionTag = null;

    view2131296699.setOnClickListener(null);
    view2131296699 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131297787.setOnClickListener(null);
    view2131297787 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
    view2131296754.setOnClickListener(null);
    view2131296754 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
  }
}
