/*
 * Binds the fragment's view fields and two click targets to views found in the inflated layout,
 * and clears them on unbind. The constructor looks up each view by id and writes it straight into
 * the target's fields, then sends clicks on the search area and the drug-type button to
 * target.onClick through DebouncingOnClickListener. The two clicked views are kept so unbind can
 * remove their listeners; unbind may run only once.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class PrescribedListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null to detect a repeated call.
   */
  private PrescribedListFragment target;

  /**
   * Kept only so unbind can remove the listener set on the search area.
   */
  private View view7f0905f1;

  /**
   * Kept only so unbind can remove the listener set on the drug-type button.
   */
  private View view7f090239;

  public PrescribedListFragment_ViewBinding(final PrescribedListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id in source and casts it to the field's type; the quoted text
    // names the field being filled.
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.tab_radio_2 = Utils.findRequiredViewAsType(source, R.id.tab_radio_2, "field 'tab_radio_2'", RadioButton.class);
    target.tab_radio_3 = Utils.findRequiredViewAsType(source, R.id.tab_radio_3, "field 'tab_radio_3'", RadioButton.class);
    target.filterDrugTypeName = Utils.findRequiredViewAsType(source, R.id.filter_drug_type_name, "field 'filterDrugTypeName'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // Both clickable views share target.onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view7f0905f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_type_btn, "method 'onClick'");
    view7f090239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrescribedListFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.tab_radio_2 = null;
    target.tab_radio_3 = null;
    target.filterDrugTypeName = null;
    target.mIndicator = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.searchHint = null;
    target.noneLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    view7f0905f1.setOnClickListener(null);
    view7f0905f1 = null;
    view7f090239.setOnClickListener(null);
    view7f090239 = null;
  }
}
