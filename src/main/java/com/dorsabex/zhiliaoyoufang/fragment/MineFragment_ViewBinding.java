/*
 * Binds MineFragment's layout views into its fields and attaches a debouncing click listener to
 * each of the twelve clickable ids. Every listener forwards to MineFragment.onClick, which
 * switches on the view id. The constructor needs the inflated layout, because each required lookup
 * fails with an exception naming the field or method if the id is missing or has the wrong type.
 * unbind clears the fragment's fields, removes every listener and may run only once.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * There is one field per clickable view, held only so that unbind can remove its listener.
   * ywx_sign_btn, userinfo_layout and the mine_btn_l rows have no fragment field and are reachable
   * only through these references.
   */
  private View noticeTvView;

  private View ywxParentBtnView;

  private View ywxSignBtnView;

  private View mineBtnAccountView;

  private View mineBtnAssistantView;

  private View userinfoLayoutView;

  private View mineBtnL2View;

  private View mineBtnL3View;

  private View mineBtnL4View;

  private View mineBtnL10View;

  private View mineBtnL5View;

  private View mineBtnL6View;

  /**
   * The listeners capture the constructor's target parameter, not this.target, so clearing the
   * field in unbind does not stop clicks. That is why unbind also sets each listener to null.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar'", ImageView.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name_tv, "field 'realName'", TextView.class);
    target.ptitleTv = Utils.findRequiredViewAsType(source, R.id.ptitle_tv, "field 'ptitleTv'", TextView.class);
    target.hospitalTv = Utils.findRequiredViewAsType(source, R.id.hospital_tv, "field 'hospitalTv'", TextView.class);
    View view;
    // When a view is both a field and a click source, findRequiredView fetches it once and
    // castView checks its type before the assignment.
    view = Utils.findRequiredView(source, R.id.notice_tv, "field 'noticeTv' and method 'onClick'");
    target.noticeTv = Utils.castView(view, R.id.notice_tv, "field 'noticeTv'", TextView.class);
    noticeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.newVersionTag = Utils.findRequiredViewAsType(source, R.id.new_version_tag, "field 'newVersionTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yex_parent_btn, "field 'ywxParentBtn' and method 'onClick'");
    target.ywxParentBtn = Utils.castView(view, R.id.yex_parent_btn, "field 'ywxParentBtn'", RelativeLayout.class);
    ywxParentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ywx_sign_btn, userinfo_layout and the mine_btn_l rows are fetched for their click only, so
    // no cast or field assignment follows.
    view = Utils.findRequiredView(source, R.id.ywx_sign_btn, "method 'onClick'");
    ywxSignBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_account, "field 'mineBtnAccount' and method 'onClick'");
    target.mineBtnAccount = Utils.castView(view, R.id.mine_btn_account, "field 'mineBtnAccount'", LinearLayout.class);
    mineBtnAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mineRedPoint is declared as a plain View, so no cast is needed.
    target.mineRedPoint = Utils.findRequiredView(source, R.id.mine_red_point, "field 'mineRedPoint'");
    view = Utils.findRequiredView(source, R.id.mine_btn_assistant, "field 'mineBtnAssistant' and method 'onClick'");
    target.mineBtnAssistant = Utils.castView(view, R.id.mine_btn_assistant, "field 'mineBtnAssistant'", LinearLayout.class);
    mineBtnAssistantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_layout, "method 'onClick'");
    userinfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_l2, "method 'onClick'");
    mineBtnL2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_l3, "method 'onClick'");
    mineBtnL3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_l4, "method 'onClick'");
    mineBtnL4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_l10, "method 'onClick'");
    mineBtnL10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_l5, "method 'onClick'");
    mineBtnL5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_btn_l6, "method 'onClick'");
    mineBtnL6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, MineFragment.refreshUserInfo stops at its avatar check instead of
    // touching released views.
    target.avatar = null;
    target.realName = null;
    target.ptitleTv = null;
    target.hospitalTv = null;
    target.noticeTv = null;
    target.newVersionTag = null;
    target.ywxParentBtn = null;
    target.mineBtnAccount = null;
    target.mineRedPoint = null;
    target.mineBtnAssistant = null;

    // Each listener is removed and its reference dropped, so these views no longer hold the
    // fragment through the anonymous listeners.
    noticeTvView.setOnClickListener(null);
    noticeTvView = null;
    ywxParentBtnView.setOnClickListener(null);
    ywxParentBtnView = null;
    ywxSignBtnView.setOnClickListener(null);
    ywxSignBtnView = null;
    mineBtnAccountView.setOnClickListener(null);
    mineBtnAccountView = null;
    mineBtnAssistantView.setOnClickListener(null);
    mineBtnAssistantView = null;
    userinfoLayoutView.setOnClickListener(null);
    userinfoLayoutView = null;
    mineBtnL2View.setOnClickListener(null);
    mineBtnL2View = null;
    mineBtnL3View.setOnClickListener(null);
    mineBtnL3View = null;
    mineBtnL4View.setOnClickListener(null);
    mineBtnL4View = null;
    mineBtnL10View.setOnClickListener(null);
    mineBtnL10View = null;
    mineBtnL5View.setOnClickListener(null);
    mineBtnL5View = null;
    mineBtnL6View.setOnClickListener(null);
    mineBtnL6View = null;
  }
}
