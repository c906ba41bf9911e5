/*
 * Ties RecordInfoFragment's patient header, its two-tab radio group with an indicator and pager,
 * and its button row to the views of its layout. Three more views are bound only for clicks. Their
 * ids are looked up here, each gets a listener that forwards to the fragment's single onClick, and
 * each is kept in a field of this class so unbind can remove the listener. unbind nulls the
 * thirteen view fields of the fragment and then detaches the three listeners.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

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

/**
 * Binds RecordInfoFragment's header, tabs and pager, and sends the chat, prescribing and alias
 * clicks to target.onClick. unbind() may be called only once.
 */
public class RecordInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which tests it to reject a second call.
   */
  private RecordInfoFragment target;

  /**
   * The chat, prescribing and alias buttons have no fragment fields, so these three fields are the
   * only way unbind can reach them.
   */
  private View btnChatView;

  private View btnPrescribingView;

  private View btnSiteAliasView;

  public RecordInfoFragment_ViewBinding(final RecordInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has another type, and
    // names the field in the message.
    target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
    target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
    target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.btnParentLayout = Utils.findRequiredViewAsType(source, R.id.btn_parent_layout, "field 'btnParentLayout'", LinearLayout.class);
    // All three listeners call the same onClick, so the fragment tells the buttons apart by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.btn_chat, "method 'onClick'");
    btnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prescribing, "method 'onClick'");
    btnPrescribingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_site_alias, "method 'onClick'");
    btnSiteAliasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taking a local copy lets this.target be cleared first, so a repeated call is caught by the
    // null test.
    RecordInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null and must not be used.
    target.mMenuGroup = null;
    target.tab_radio_1 = null;
    target.tab_radio_0 = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.userName = null;
    target.tvAlias = null;
    target.tvMobile = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.btnParentLayout = null;

    // The anonymous listeners captured the fragment, so removing them keeps the views from holding
    // it.
    btnChatView.setOnClickListener(null);
    btnChatView = null;
    btnPrescribingView.setOnClickListener(null);
    btnPrescribingView = null;
    btnSiteAliasView.setOnClickListener(null);
    btnSiteAliasView = null;
  }
}
