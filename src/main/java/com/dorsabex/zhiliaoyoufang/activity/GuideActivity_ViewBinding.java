/*
 * Binds GuideActivity's pager, dot layout, three dots and enter button into its fields, and routes
 * enter-button clicks through a debounced listener to onClick. unbind nulls those fields, detaches
 * the listener, and throws if it is called a second time.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * Held apart from target.enterBtn so unbind can still remove the listener after clearing the
   * activity's fields.
   */
  private View enterBtnView;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // The decor view is the lookup root, so the pager, dots and enter button are all found by id.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.dotLayout = Utils.findRequiredViewAsType(source, R.id.dot_layout, "field 'dotLayout'", LinearLayout.class);
    target.dot1 = Utils.findRequiredView(source, R.id.v_dot1, "field 'dot1'");
    target.dot2 = Utils.findRequiredView(source, R.id.v_dot2, "field 'dot2'");
    target.dot3 = Utils.findRequiredView(source, R.id.v_dot3, "field 'dot3'");
    View view;
    // enterBtn is declared as a plain View, so unlike the typed lookups above no cast is needed.
    view = Utils.findRequiredView(source, R.id.enter_btn, "field 'enterBtn' and method 'onClick'");
    target.enterBtn = view;
      this.enterBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // Clearing target first means a second unbind throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.dotLayout = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
    target.enterBtn = null;

      // Detaching the listener drops its capture of the activity.
      enterBtnView.setOnClickListener(null);
      enterBtnView = null;
  }
}
