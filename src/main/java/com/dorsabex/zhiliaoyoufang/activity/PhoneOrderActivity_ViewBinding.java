/*
 * Connects PhoneOrderActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each view by id in source, assigns it to the matching field, and gives the
 * back button a debounced listener that calls the activity's onClick. unbind reverses this once:
 * it clears the fields, detaches the listener and drops its own target, so a second call throws.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class PhoneOrderActivity_ViewBinding implements Unbinder {
  private PhoneOrderActivity target;

  /**
   * Kept so unbind can detach the listener set on it.
   */
  private View btnLeftView;

  @UiThread
  public PhoneOrderActivity_ViewBinding(PhoneOrderActivity target) {
    // Without an explicit source, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneOrderActivity_ViewBinding(final PhoneOrderActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of another type makes this throw, with the quoted text naming the
    // field in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // The listener holds the activity, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneOrderActivity target = this.target;
    // target is cleared on the first unbind, so a repeat call fails here instead of touching stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.mIndicator = null;
    target.mViewPager = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
