/*
 * Finds EvaluateActivity's views, stores them in its annotated fields, and sends clicks on the two
 * filter buttons and the left button to its onClick. unbind clears those fields and removes the
 * listeners.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class EvaluateActivity_ViewBinding implements Unbinder {
  private EvaluateActivity target;

  private View btnFilterAllView;

  private View btnFilterTopView;

  private View btnLeftView;

  /**
   * Searches under the decor view, so the activity's content view must be set before this runs.
   */
  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.filterParentLayout = Utils.findRequiredViewAsType(source, R.id.filter_parent_layout, "field 'filterParentLayout'", LinearLayout.class);
    View view;
    // Each filter button is found once as a View, cast for its field, and kept so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_filter_all, "field 'btnFilterAll' and method 'onClick'");
    target.btnFilterAll = Utils.castView(view, R.id.btn_filter_all, "field 'btnFilterAll'", TextView.class);
    btnFilterAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter_top, "field 'btnFilterTop' and method 'onClick'");
    target.btnFilterTop = Utils.castView(view, R.id.btn_filter_top, "field 'btnFilterTop'", TextView.class);
    btnFilterTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.evaluateRv = Utils.findRequiredViewAsType(source, R.id.evaluate_rv, "field 'evaluateRv'", RecyclerView.class);
    // The view at refresh_layout is cast to the RefreshLayout interface, so it must implement that
    // interface.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // The left button is bound only for its click, which the activity's onClick handles with
    // finish.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EvaluateActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, late network callbacks in the activity rely on their null
    // checks of refreshLayout and noneLayout.
    target.title = null;
    target.filterParentLayout = null;
    target.btnFilterAll = null;
    target.btnFilterTop = null;
    target.evaluateRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // Removing the listeners drops their captured reference to the activity.
    btnFilterAllView.setOnClickListener(null);
    btnFilterAllView = null;
    btnFilterTopView.setOnClickListener(null);
    btnFilterTopView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
