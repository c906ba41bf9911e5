/*
 * Binds PatientInfoActivity's @BindView fields to views found by id and sends btn_left clicks to
 * onClick through a debouncing listener. The one-argument constructor searches the window's decor
 * view, so the content view has to be set first. unbind nulls the fields and removes the listener,
 * and throws if it is called twice.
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

public class PatientInfoActivity_ViewBinding implements Unbinder {
  private PatientInfoActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View btnLeftView;

  public PatientInfoActivity_ViewBinding(PatientInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientInfoActivity_ViewBinding(final PatientInfoActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is absent or the view has a different
    // type.
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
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
    PatientInfoActivity target = this.target;
    // target is cleared before the fields, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.mIndicator = null;
    target.mViewPager = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
