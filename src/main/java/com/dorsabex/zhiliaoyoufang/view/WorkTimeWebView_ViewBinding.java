/*
 * Butter Knife binding that connects three required views of a WorkTimeWebView to its single
 * onClick handler. The constructor looks up each view by id, keeps a reference to it and installs
 * a debouncing listener that forwards to target.onClick. unbind must be called once to detach the
 * listeners and drop the references.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class WorkTimeWebView_ViewBinding implements Unbinder {
  private WorkTimeWebView target;

  private View btnLeftView;

  private View titleTextView;

  private View actionBtnView;

  /**
   * Uses the window's decor view as the search root, so the target's content must already be set.
   */
  public WorkTimeWebView_ViewBinding(WorkTimeWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkTimeWebView_ViewBinding(final WorkTimeWebView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout without this view fails
    // here.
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
    view = Utils.findRequiredView(source, R.id.action_btn, "method 'onClick'");
    actionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    titleTextView.setOnClickListener(null);
    titleTextView = null;
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
  }
}
