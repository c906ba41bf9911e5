/*
 * Wires the btn_left view under UserInfoWebView's decor view to that activity's onClick, using
 * ButterKnife's debouncing click listener. unbind may run only once: it drops the activity
 * reference and the listener, and a repeat call throws IllegalStateException.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class UserInfoWebView_ViewBinding implements Unbinder {
  private UserInfoWebView target;

  private View btnLeft;

  public UserInfoWebView_ViewBinding(UserInfoWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoWebView_ViewBinding(final UserInfoWebView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnLeft.setOnClickListener(null);
    btnLeft = null;
  }
}
