/*
 * Connects the layout's views to PrescribingFactoryActivity and sends clicks back to it. The
 * constructor looks up each view id under the source view and stores the view in the matching
 * activity field. For the save-draft and back buttons it also keeps the view itself, so their
 * click listeners can be removed later. Both buttons forward to the activity's single onClick,
 * which must branch on the view id. unbind may be called only once, when the activity's views are
 * torn down.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class PrescribingFactoryActivity_ViewBinding implements Unbinder {
  private PrescribingFactoryActivity target;

  private View btnSaveDraftView;

  private View btnLeftView;

  public PrescribingFactoryActivity_ViewBinding(PrescribingFactoryActivity target) {
    // With no source view given, ids are looked up in the window's decor view, so the activity's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PrescribingFactoryActivity_ViewBinding(final PrescribingFactoryActivity target, View source) {
    this.target = target;

    View view;
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.onlinePicParent = Utils.findRequiredViewAsType(source, R.id.online_pic_parent, "field 'onlinePicParent'", LinearLayout.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.dividingLine = Utils.findRequiredView(source, R.id.dividing_line, "field 'dividingLine'");
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.onlineTitle = Utils.findRequiredViewAsType(source, R.id.online_title, "field 'onlineTitle'", TextView.class);
    // The save-draft view is looked up once and used twice: it is cast into the btnSaveDraft field
    // and given a click listener, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_save_draft, "field 'btnSaveDraft' and method 'onClick'");
    target.btnSaveDraft = Utils.castView(view, R.id.btn_save_draft, "field 'btnSaveDraft'", TextView.class);
    btnSaveDraftView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before handing the click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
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
    PrescribingFactoryActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuGroup = null;
    target.onlinePicParent = null;
    target.tab_radio_0 = null;
    target.dividingLine = null;
    target.tab_radio_1 = null;
    target.onlineTitle = null;
    target.btnSaveDraft = null;
    target.mIndicator = null;
    target.mViewPager = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // classes, which capture target.
    btnSaveDraftView.setOnClickListener(null);
    btnSaveDraftView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
