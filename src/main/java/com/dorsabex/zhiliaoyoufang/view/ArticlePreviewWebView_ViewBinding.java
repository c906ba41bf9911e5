/*
 * Wires the article preview's three buttons, btn_left, btn_right and btn_advisory, to the target's
 * single onClick through debouncing listeners. unbind clears those listeners and drops every
 * reference. The one-argument constructor searches the target window's decor view for the buttons.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class ArticlePreviewWebView_ViewBinding implements Unbinder {
  private ArticlePreviewWebView target;

  private View btnLeftView;
  private View btnRightView;
  private View btnAdvisoryView;

  public ArticlePreviewWebView_ViewBinding(ArticlePreviewWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticlePreviewWebView_ViewBinding(final ArticlePreviewWebView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, so all three buttons must be
    // present in the layout.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_advisory, "method 'onClick'");
    btnAdvisoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnAdvisoryView.setOnClickListener(null);
    btnAdvisoryView = null;
  }
}
