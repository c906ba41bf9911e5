/*
 * On construction, sets FastPrescribingFragment's recyclerView field from the R.id.recycler_view
 * view of the given root. unbind() clears that field and the held target.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds FastPrescribingFragment's menu list. Construction throws if the layout lacks it.
 */
public class FastPrescribingFragment_ViewBinding implements Unbinder {
  private FastPrescribingFragment target;

  public FastPrescribingFragment_ViewBinding(FastPrescribingFragment target, View source) {
    this.target = target;

    // The lookup also checks the view's class. A view with this id that is not a RecyclerView
    // fails with an error naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FastPrescribingFragment target = this.target;
    // The target is cleared before the field, so any later unbind() call also throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
