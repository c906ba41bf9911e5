/*
 * Fills and clears the three view fields of PatientCaseListFragment. The constructor looks up each
 * required view by id in the source view and assigns it, typed, to the target; unbind nulls those
 * fields and drops the target reference.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class PatientCaseListFragment_ViewBinding implements Unbinder {
  private PatientCaseListFragment target;

  public PatientCaseListFragment_ViewBinding(PatientCaseListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type.
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PatientCaseListFragment target = this.target;
    // A second unbind call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkinRv = null;
    target.refreshLayout = null;
    target.searchLayout = null;
  }
}
