/*
 * Fills PicAuthActivity's annotated view fields by looking each id up in a source view. Each
 * lookup requires the view to exist and have the declared type. The back button is routed through
 * a debouncing listener to target.onClick. unbind reverses all of this once, nulling the fields
 * and detaching the click listener.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class PicAuthActivity_ViewBinding implements Unbinder {
  private PicAuthActivity target;

  private View btnLeftView;

  public PicAuthActivity_ViewBinding(PicAuthActivity target) {
    // This constructor searches the activity window's decor view, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PicAuthActivity_ViewBinding(final PicAuthActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    // Kept so unbind can remove the click listener it attached.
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
    PicAuthActivity target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.mIndicator = null;
    target.mViewPager = null;

    // Detaching the listener stops the view from holding the activity through target after
    // unbinding.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
