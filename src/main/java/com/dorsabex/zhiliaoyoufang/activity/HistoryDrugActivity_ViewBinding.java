/*
 * Binds HistoryDrugActivity's radio group, three tab radios, indicator and pager into its fields,
 * and routes btn_left clicks through a debounced listener to onClick. unbind nulls the fields,
 * removes the listener, and throws once the bindings are already cleared.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class HistoryDrugActivity_ViewBinding implements Unbinder {
  private HistoryDrugActivity target;

  /**
   * btn_left has no activity field, so this is the only reference unbind can use to remove its
   * listener.
   */
  private View btnLeftView;

  public HistoryDrugActivity_ViewBinding(HistoryDrugActivity target) {
    // The window's decor view is the root under which every bound id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryDrugActivity_ViewBinding(final HistoryDrugActivity target, View source) {
    this.target = target;

    // Each typed lookup throws at bind time if its id is missing or its view has a different
    // class.
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.tab_radio_2 = Utils.findRequiredViewAsType(source, R.id.tab_radio_2, "field 'tab_radio_2'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind() {
    HistoryDrugActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails fast with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.tab_radio_2 = null;
    target.mIndicator = null;
    target.mViewPager = null;

      // Removing the listener drops its capture of the activity after the fields are nulled.
      btnLeftView.setOnClickListener(null);
      btnLeftView = null;
  }
}
