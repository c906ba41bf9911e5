/*
 * Connects TemplateActivity's annotated view fields and its click handler to views in its layout,
 * and undoes this on unbind. The constructor looks up each view by id and fails if one is missing
 * or has the wrong type. It then gives the three clickable views debouncing listeners that forward
 * to TemplateActivity.onClick. Those three views are kept in fields so unbind can detach their
 * listeners; unbind may run only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class TemplateActivity_ViewBinding implements Unbinder {
  private TemplateActivity target;

  /**
   * Kept so unbind can remove this view's click listener; the same holds for the next two fields.
   */
  private View view7f0900fb;

  private View view7f0905f1;

  private View view7f090047;

  @UiThread
  public TemplateActivity_ViewBinding(TemplateActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content must be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateActivity_ViewBinding(final TemplateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted string names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900fb = view;
    // DebouncingOnClickListener drops clicks that follow closely on another, in addition to the
    // isFastClick check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view7f0905f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_btn, "method 'onClick'");
    view7f090047 = view;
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
    TemplateActivity target = this.target;
    // A second call finds target already null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.searchHint = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
    view7f0905f1.setOnClickListener(null);
    view7f0905f1 = null;
    view7f090047.setOnClickListener(null);
    view7f090047 = null;
  }
}
