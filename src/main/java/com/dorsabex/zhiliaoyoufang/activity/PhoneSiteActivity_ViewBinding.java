/*
 * Connects PhoneSiteActivity's three text fields and its click handler to the views of its layout.
 * The constructor finds each view by id in source, failing if one is missing or of the wrong type,
 * and gives the back, fee and time buttons each a debounced listener that calls the activity's
 * onClick, which tells them apart by view id. unbind may run only once: it clears the fields,
 * removes the three listeners and drops its target, and a second call throws.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class PhoneSiteActivity_ViewBinding implements Unbinder {
  private PhoneSiteActivity target;

  /**
   * The button views are kept only so unbind can remove their listeners.
   */
  private View btnLeftView;

  private View serviceBtn2View;

  private View serviceBtn3View;

  @UiThread
  public PhoneSiteActivity_ViewBinding(PhoneSiteActivity target) {
    // Without an explicit source, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneSiteActivity_ViewBinding(final PhoneSiteActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.dialFlag = Utils.findRequiredViewAsType(source, R.id.dial_flag, "field 'dialFlag'", TextView.class);
    target.serviceDescription2 = Utils.findRequiredViewAsType(source, R.id.service_description2, "field 'serviceDescription2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fee and time buttons have no field on the activity; they are bound only for their
    // clicks.
    view = Utils.findRequiredView(source, R.id.service_btn_2, "method 'onClick'");
    serviceBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_btn_3, "method 'onClick'");
    serviceBtn3View = view;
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
    PhoneSiteActivity target = this.target;
    // target is cleared on the first unbind, so a repeat call fails here instead of touching stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.dialFlag = null;
    target.serviceDescription2 = null;

    // Each listener holds the activity, so removing them lets it be released even if the views
    // outlive it.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    serviceBtn2View.setOnClickListener(null);
    serviceBtn2View = null;
    serviceBtn3View.setOnClickListener(null);
    serviceBtn3View = null;
  }
}
