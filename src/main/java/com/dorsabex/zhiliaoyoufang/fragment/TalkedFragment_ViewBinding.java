/*
 * Connects TalkedFragment's list, refresh layout and empty-state layout to its inflated views and
 * clears them again in unbind. It wires no clicks, so the fragment is the only thing it holds, and
 * a second unbind throws.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Binds TalkedFragment's list, refresh layout and empty-state layout.
 */
public class TalkedFragment_ViewBinding implements Unbinder {
  private TalkedFragment target;

  public TalkedFragment_ViewBinding(TalkedFragment target, View source) {
    this.target = target;

    // Required lookups: a missing id or a wrong view type throws rather than leaving the field
    // null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy lets this.target be cleared first, so a repeated call fails the null
    // test.
    TalkedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.noneLayout = null;
  }
}
