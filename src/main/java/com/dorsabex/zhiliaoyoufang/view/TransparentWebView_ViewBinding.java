/*
 * Binds the left button in TransparentWebView's window to its onClick through ButterKnife's
 * debouncing listener, which drops rapid repeat taps. The view is looked up as required from the
 * decor view. unbind clears the target and detaches the listener; a second call throws because
 * target is already null.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class TransparentWebView_ViewBinding implements Unbinder {
  private TransparentWebView target;

  private View btnLeft;

  public TransparentWebView_ViewBinding(TransparentWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransparentWebView_ViewBinding(final TransparentWebView target, View source) {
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
