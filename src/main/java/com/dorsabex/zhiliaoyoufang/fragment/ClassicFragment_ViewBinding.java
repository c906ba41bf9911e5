/*
 * Binds ClassicFragment's search hint, both recycler views and the refresh layout into its fields,
 * and sends debounced taps on the search layout to its onClick. The constructor fails if any of
 * these ids is missing or has the wrong type. unbind clears the fields and detaches the listener,
 * and it throws if called a second time.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ClassicFragment_ViewBinding implements Unbinder {
  private ClassicFragment target;

  private View searchLayoutView;

  public ClassicFragment_ViewBinding(final ClassicFragment target, View source) {
    this.target = target;

    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.menuRv = Utils.findRequiredViewAsType(source, R.id.menu_rv, "field 'menuRv'", RecyclerView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    // The view found is cast to the RefreshLayout interface type, and the lookup fails if the view
    // does not implement it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    View view;
    // Bound only for clicks, and kept in searchLayoutView so unbind can detach the listener.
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
    ClassicFragment target = this.target;
    // Bindings can be cleared only once, and a repeated call throws instead of acting on fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchHint = null;
    target.menuRv = null;
    target.checkinRv = null;
    target.refreshLayout = null;

    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
