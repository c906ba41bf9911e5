/*
 * Connects ClinicActivity's annotated view fields and its onClick handler to its layout views. The
 * constructor looks up each required view and assigns the fields. It gives the right and left
 * buttons debouncing listeners that forward to onClick. unbind clears the fields and detaches both
 * listeners, and it fails if called twice.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class ClinicActivity_ViewBinding implements Unbinder {
  private ClinicActivity target;

  private View view7f0900fb;

  private View view7f090108;

  public ClinicActivity_ViewBinding(ClinicActivity target) {
    // The window's decor view is searched, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ClinicActivity_ViewBinding(final ClinicActivity target, View source) {
    this.target = target;

    View view;
    // btn_right is found once and used both as the btnRight field and as a click target, so its
    // cast is checked against LinearLayout.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", LinearLayout.class);
    view7f090108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    // btn_left has no field in the activity. It is kept only here so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClinicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRight = null;
    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.mIndicator = null;
    target.mViewPager = null;

    // Listeners are detached so the views stop referencing the activity after unbind.
    view7f090108.setOnClickListener(null);
    view7f090108 = null;
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
  }
}
