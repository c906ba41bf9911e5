/*
 * Connects three views to the activity's onClick. The constructor looks up btn_left, title_text
 * and share_btn as required views and gives each a debouncing listener that forwards the tapped
 * view to target.onClick. unbind removes those listeners and clears every reference, and can run
 * only once.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class CustomWebView_ViewBinding implements Unbinder {
  private CustomWebView target;

  private View btnLeftView;
  private View titleTextView;
  private View shareBtnView;

  public CustomWebView_ViewBinding(CustomWebView target) {
    // Without a source view, the activity window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public CustomWebView_ViewBinding(final CustomWebView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_text, "method 'onClick'");
    titleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onClick'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    titleTextView.setOnClickListener(null);
    titleTextView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}
