/*
 * Binds the views of CreationArticleActivity's layout to its fields, and sends clicks on the left
 * and right title buttons to the activity's onClick. All lookups happen once in the constructor,
 * which fails with the field's description text if an id is missing or has the wrong type. The
 * activity's initDatas uses these fields, so binding must finish before it runs. unbind nulls
 * every bound field and detaches both listeners. It may run only once, because a second call
 * throws IllegalStateException.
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

public class CreationArticleActivity_ViewBinding implements Unbinder {
  private CreationArticleActivity target;

  /**
   * Held separately from target.btnRight so the listener can still be removed after that field is
   * nulled.
   */
  private View btnRightView;

  private View btnLeftView;

  /**
   * Searches from the window's decor view, so the activity's layout must be set before this runs.
   */
  public CreationArticleActivity_ViewBinding(CreationArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreationArticleActivity_ViewBinding(final CreationArticleActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // Debounced so that repeat clicks arriving before the first has been dispatched are dropped,
    // on top of the activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fetched as a plain View, since the activity only changes its visibility.
    target.titleDividing = Utils.findRequiredView(source, R.id.title_dividing, "field 'titleDividing'");
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    // There is no field for the back button, so it is found only to receive the click listener.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreationArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.titleDividing = null;
    target.mMenuGroup = null;
    target.tab_radio_0 = null;
    target.tab_radio_1 = null;
    target.mIndicator = null;
    target.mViewPager = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
