/*
 * Connects AwaitConfirmFragment's four view fields and its search-bar click to the inflated
 * layout, and undoes this on unbind. The constructor looks up each view by id and type and fails
 * if any is absent. It routes clicks on the search layout through a debouncing listener to
 * target.onClick. unbind nulls the fields and detaches that listener.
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

public class AwaitConfirmFragment_ViewBinding implements Unbinder {
  private AwaitConfirmFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View view7f0905f1;

  public AwaitConfirmFragment_ViewBinding(final AwaitConfirmFragment target, View source) {
    this.target = target;

    View view;
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view7f0905f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AwaitConfirmFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkinRv = null;
    target.refreshLayout = null;
    target.searchHint = null;
    target.noneLayout = null;

    view7f0905f1.setOnClickListener(null);
    view7f0905f1 = null;
  }
}
