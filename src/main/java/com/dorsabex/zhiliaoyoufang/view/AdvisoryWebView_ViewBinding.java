/*
 * Connects the btn_left view in the activity's layout to AdvisoryWebView.onClick through a
 * debouncing click listener, and removes that connection when unbind is called.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class AdvisoryWebView_ViewBinding implements Unbinder {
  private AdvisoryWebView target;

  private View view7f0e0032;

  public AdvisoryWebView_ViewBinding(AdvisoryWebView target) {
    // With no source view given, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AdvisoryWebView_ViewBinding(final AdvisoryWebView target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws when the id is not found, so the layout must contain
    // btn_left.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0e0032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind works only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0e0032.setOnClickListener(null);
    view7f0e0032 = null;
  }
}
