/*
 * Connects a DestoryVerifyActivity to its layout: the constructor puts the title, three input
 * fields and two buttons into the activity, and sends taps on send, destroy and back to its single
 * onClick. unbind clears those fields and listeners. Each lookup needs its id present under the
 * given root, so binding must happen after the content view is set.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class DestoryVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DestoryVerifyActivity target;

  private View sendBtnView;

  private View destoryBtnView;

  private View btnLeftView;

  public DestoryVerifyActivity_ViewBinding(DestoryVerifyActivity target) {
    // Searches from the decor view, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  public DestoryVerifyActivity_ViewBinding(final DestoryVerifyActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameEt'", EditText.class);
    target.idcardEt = Utils.findRequiredViewAsType(source, R.id.idcard_et, "field 'idcardEt'", EditText.class);
    target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.sms_code_et, "field 'smsCodeEt'", EditText.class);
    View view;
    // The same view becomes both sendBtn and a click source; the countdown handler later toggles
    // its clickability through that field.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.destory_btn, "field 'destoryBtn' and method 'onClick'");
    target.destoryBtn = Utils.castView(view, R.id.destory_btn, "field 'destoryBtn'", TextView.class);
    destoryBtnView = view;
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
  }

  @Override
  public void unbind() {
    DestoryVerifyActivity target = this.target;
    // Guards against a second call, where the listener views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.realNameEt = null;
    target.idcardEt = null;
    target.smsCodeEt = null;
    target.sendBtn = null;
    target.destoryBtn = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    destoryBtnView.setOnClickListener(null);
    destoryBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
