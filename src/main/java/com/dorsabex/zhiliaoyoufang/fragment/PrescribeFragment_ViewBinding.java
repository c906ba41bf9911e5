/*
 * Wires PrescribeFragment's views once its layout is inflated and clears them again in unbind. The
 * search bar has no field in the fragment, so its view is held here only so the click listener can
 * be removed later.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Binds PrescribeFragment's list, refresh layout, empty view and search hint, and routes the
 * search bar click to onClick.
 */
public class PrescribeFragment_ViewBinding implements Unbinder {
  private PrescribeFragment target;

  /**
   * This is the only reference to the search bar view, and unbind needs it to detach the listener.
   */
  private View searchLayoutView;

  public PrescribeFragment_ViewBinding(final PrescribeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type, and names
    // the field in the message.
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    // The description names only the method, because the search bar is bound for its click alone.
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrescribeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's callbacks test refreshLayout and noneLayout for null because unbind clears
    // them here.
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;
    target.searchHint = null;

    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
