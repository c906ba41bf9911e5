/*
 * Binds ServiceSettingActivity's title and hint text views and sends clicks from its five buttons
 * to its onClick, then reverses all of it in unbind. Views are looked up by id under a root view,
 * and a missing or wrongly typed view throws an exception naming the field or method. None of the
 * buttons is a field on the activity, so each is held here only so that unbind can clear its
 * listener.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class ServiceSettingActivity_ViewBinding implements Unbinder {
  private ServiceSettingActivity target;

  private View drugSiteBtnView;
  private View picServiceBtnView;
  private View phoneServiceBtnView;
  private View welcomeMessageBtnView;
  private View btnLeftView;

  public ServiceSettingActivity_ViewBinding(ServiceSettingActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceSettingActivity_ViewBinding(final ServiceSettingActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.drugSiteTips = Utils.findRequiredViewAsType(source, R.id.drug_site_tips, "field 'drugSiteTips'", TextView.class);
    View view;
    // Each button gets its own debouncing listener that forwards to the one onClick, which chooses
    // what to do by view id.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_site_btn, "method 'onClick'");
    drugSiteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_service_btn, "method 'onClick'");
    picServiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_service_btn, "method 'onClick'");
    phoneServiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_message_btn, "method 'onClick'");
    welcomeMessageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.drugSiteTips = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    drugSiteBtnView.setOnClickListener(null);
    drugSiteBtnView = null;
    picServiceBtnView.setOnClickListener(null);
    picServiceBtnView = null;
    phoneServiceBtnView.setOnClickListener(null);
    phoneServiceBtnView = null;
    welcomeMessageBtnView.setOnClickListener(null);
    welcomeMessageBtnView = null;
  }
}
