/*
 * Assigns CaseListFragment's four view fields from the inflated layout and nulls them on unbind.
 * Each lookup fails if the id is missing or has the wrong type. No click listener is installed
 * here, so unbinding only clears fields, and a second unbind throws.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CaseListFragment_ViewBinding implements Unbinder {
  private CaseListFragment target;

  public CaseListFragment_ViewBinding(CaseListFragment target, View source) {
    this.target = target;

    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CaseListFragment target = this.target;
    // Clearing target first makes a repeated unbind fail rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkinRv = null;
    target.noneTips = null;
    target.refreshLayout = null;
    target.searchLayout = null;
  }
}
