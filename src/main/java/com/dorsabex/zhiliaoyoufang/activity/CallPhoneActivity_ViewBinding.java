/*
 * Binds CallPhoneActivity's seven view fields and routes the back and call buttons to its onClick.
 * The constructor looks each view up in a root view; unbind reverses the work and may run only
 * once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class CallPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, which is how a repeated unbind is detected.
   */
  private CallPhoneActivity target;

  /**
   * Held only so unbind can remove these buttons' listeners.
   */
  private View btnLeftView;
  private View btnCallPhoneView;

  public CallPhoneActivity_ViewBinding(CallPhoneActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CallPhoneActivity_ViewBinding(final CallPhoneActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes findRequiredViewAsType throw, so the
    // constructor fails early when the layout does not match.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.doctor_avatar = Utils.findRequiredViewAsType(source, R.id.doctor_avatar, "field 'doctor_avatar'", ImageView.class);
    target.patient_avatar = Utils.findRequiredViewAsType(source, R.id.patient_avatar, "field 'patient_avatar'", ImageView.class);
    target.doctor_name = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctor_name'", TextView.class);
    target.doctor_phone = Utils.findRequiredViewAsType(source, R.id.doctor_phone, "field 'doctor_phone'", TextView.class);
    target.patient_name = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'patient_name'", TextView.class);
    target.patient_phone = Utils.findRequiredViewAsType(source, R.id.patient_phone, "field 'patient_phone'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // Both buttons forward to the single target.onClick, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_phone, "method 'onClick'");
    btnCallPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CallPhoneActivity target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity without references to views of the layout.
    target.title = null;
    target.doctor_avatar = null;
    target.patient_avatar = null;
    target.doctor_name = null;
    target.doctor_phone = null;
    target.patient_name = null;
    target.patient_phone = null;

    // Listeners are detached first so the button views no longer hold the anonymous classes that
    // capture the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnCallPhoneView.setOnClickListener(null);
    btnCallPhoneView = null;
  }
}
