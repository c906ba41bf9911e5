/*
 * Binds SiteActivity's title and push-switch fields and sends clicks on four views (push switch,
 * back, password, logout) to SiteActivity.onClick through DebouncingOnClickListener. The
 * one-argument constructor binds against the window's decor view. unbind clears the fields and
 * detaches every listener, and calling it a second time throws IllegalStateException.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class SiteActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. unbind nulls it, which is how a repeated call is detected.
   */
  private SiteActivity target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View view7f090578;

  private View view7f0900fb;

  private View view7f090580;

  private View view7f0903a6;

  public SiteActivity_ViewBinding(SiteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SiteActivity_ViewBinding(final SiteActivity target, View source) {
    this.target = target;

    // findRequiredView fails when the layout lacks the id, and the description string names the
    // field or method in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    View view;
    // The push switch is both a bound field and a click source, so the same view is stored in two
    // places.
    view = Utils.findRequiredView(source, R.id.push_site_btn, "field 'pushSiteBtn' and method 'onClick'");
    target.pushSiteBtn = view;
    view7f090578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_site_btn, "method 'onClick'");
    view7f090580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onClick'");
    view7f0903a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SiteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pushSiteBtn = null;

    // Listeners are removed before the references are nulled, so the views no longer call into the
    // released activity.
    view7f090578.setOnClickListener(null);
    view7f090578 = null;
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
    view7f090580.setOnClickListener(null);
    view7f090580 = null;
    view7f0903a6.setOnClickListener(null);
    view7f0903a6 = null;
  }
}
