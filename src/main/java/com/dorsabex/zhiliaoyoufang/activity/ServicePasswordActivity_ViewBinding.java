/*
 * Connects ServicePasswordActivity's annotated fields and click handler to views found by id under
 * a root view, and undoes all of it in unbind. Each required lookup throws if the id is missing or
 * the view has the wrong type, and the error message names the field. Both clickable views get
 * debouncing listeners that forward to target.onClick, and the views are kept here so unbind can
 * detach them.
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

public class ServicePasswordActivity_ViewBinding implements Unbinder {
  private ServicePasswordActivity target;

  private View saveBtnView;
  private View btnLeftView;

  public ServicePasswordActivity_ViewBinding(ServicePasswordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ServicePasswordActivity_ViewBinding(final ServicePasswordActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.idcardTitle = Utils.findRequiredViewAsType(source, R.id.idcard_title_tv, "field 'idcardTitle'", TextView.class);
    target.idcardLayout = Utils.findRequiredViewAsType(source, R.id.idcard_layout, "field 'idcardLayout'", LinearLayout.class);
    target.idcardEt = Utils.findRequiredViewAsType(source, R.id.idcard_et, "field 'idcardEt'", EditText.class);
    target.passwordTitle = Utils.findRequiredViewAsType(source, R.id.password_title, "field 'passwordTitle'", TextView.class);
    target.passwrodEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwrodEt'", EditText.class);
    target.passwrodRepeatEt = Utils.findRequiredViewAsType(source, R.id.password_repeat_et, "field 'passwrodRepeatEt'", EditText.class);
    View view;
    // save_btn is both the saveBtn field and a click source, so the lookup and the cast are
    // separate steps, with one view used for both.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_left has no field on the activity, so btnLeftView holds it only so unbind can clear its
    // listener.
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
    ServicePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.idcardTitle = null;
    target.idcardLayout = null;
    target.idcardEt = null;
    target.passwordTitle = null;
    target.passwrodEt = null;
    target.passwrodRepeatEt = null;
    target.saveBtn = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
