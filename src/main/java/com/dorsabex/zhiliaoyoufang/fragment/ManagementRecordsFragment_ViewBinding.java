/*
 * Assigns ManagementRecordsFragment's four view fields from the inflated source and attaches
 * debounced listeners to the add button and the search bar. Both listeners forward to the
 * fragment's onClick, which tells them apart by view id. unbind nulls the fields and detaches both
 * listeners, and may run once.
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
 * Binds ManagementRecordsFragment's list, refresh layout, empty view and add button, and routes
 * the search bar and add button clicks to onClick.
 */
public class ManagementRecordsFragment_ViewBinding implements Unbinder {
  private ManagementRecordsFragment target;

  private View addRecordBtnView;

  /**
   * The search bar has no field on the fragment, so this reference is the only way unbind can
   * reach it to detach its listener.
   */
  private View searchLayoutView;

  public ManagementRecordsFragment_ViewBinding(final ManagementRecordsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // The add button is both a field and a click target, so it is found once and then cast,
    // keeping one view for both roles.
    view = Utils.findRequiredView(source, R.id.add_record_btn, "field 'addRecordBtn' and method 'onClick'");
    target.addRecordBtn = Utils.castView(view, R.id.add_record_btn, "field 'addRecordBtn'", TextView.class);
    addRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    ManagementRecordsFragment target = this.target;
    // target is nulled before the fields, so a second unbind throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.noneLayout = null;
    target.addRecordBtn = null;

    addRecordBtnView.setOnClickListener(null);
    addRecordBtnView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
