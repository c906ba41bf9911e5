/*
 * Connects AddDoctorAssistantActivity's fields to views found by id under a root view, by default
 * the window's decor view. Taps on btn_right, fast_input_btn, add_btn and btn_left reach the
 * activity's single onClick through DebouncingOnClickListener. Each clickable view is kept in a
 * field so unbind can remove its listener. unbind works once: it clears target first, nulls the
 * activity's fields, then detaches the listeners.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class AddDoctorAssistantActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  private AddDoctorAssistantActivity target;

  private View btnRightView;

  private View fastInputBtnView;

  private View addBtnView;

  private View btnLeftView;

  @UiThread
  public AddDoctorAssistantActivity_ViewBinding(AddDoctorAssistantActivity target) {
    // Uses the decor view as the root, so the layout must already be set; every lookup below is
    // required and fails at once on a missing id or wrong type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDoctorAssistantActivity_ViewBinding(final AddDoctorAssistantActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // btn_right is both a field and a click source, so it is looked up once, cast, and then given
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.assistantNameEt = Utils.findRequiredViewAsType(source, R.id.assistant_name_et, "field 'assistantNameEt'", EditText.class);
    target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fast_input_btn, "field 'fastInputBtn' and method 'onClick'");
    target.fastInputBtn = Utils.castView(view, R.id.fast_input_btn, "field 'fastInputBtn'", RelativeLayout.class);
    fastInputBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fastInputText = Utils.findRequiredViewAsType(source, R.id.fast_input_text, "field 'fastInputText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", TextView.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_left has no field in the activity; it is bound only for clicks and is kept here so
    // unbind can detach it.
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
  @CallSuper
  public void unbind() {
    AddDoctorAssistantActivity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.assistantNameEt = null;
    target.phoneNumEt = null;
    target.fastInputBtn = null;
    target.fastInputText = null;
    target.addBtn = null;

    // Removing the listeners stops the views from calling onClick on an activity whose fields are
    // now null.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    fastInputBtnView.setOnClickListener(null);
    fastInputBtnView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
