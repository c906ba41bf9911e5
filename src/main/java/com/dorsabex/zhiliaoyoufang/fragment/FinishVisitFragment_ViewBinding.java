/*
 * On construction, fills FinishVisitFragment's four view fields from the given root. On unbind,
 * sets them back to null. The fragment must therefore treat these fields as unusable between
 * unbind and the next binding.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Binds FinishVisitFragment's list, refresh layout and empty-state views. unbind() may be called
 * only once.
 */
public class FinishVisitFragment_ViewBinding implements Unbinder {
  private FinishVisitFragment target;

  public FinishVisitFragment_ViewBinding(FinishVisitFragment target, View source) {
    this.target = target;

    // The lookups run in this order. If an id is missing, the fields already set stay assigned
    // while the constructor throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noneTipsText = Utils.findRequiredViewAsType(source, R.id.none_tips_text, "field 'noneTipsText'", TextView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // The view found under refresh_layout must implement RefreshLayout, or the type check fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    FinishVisitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a repeated unbind() hits the check above and never touches
    // the fields twice.
    this.target = null;

    target.recyclerView = null;
    target.noneTipsText = null;
    target.noneLayout = null;
    target.refreshLayout = null;
  }
}
