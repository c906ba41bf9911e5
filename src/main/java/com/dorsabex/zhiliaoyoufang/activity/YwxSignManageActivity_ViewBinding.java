/*
 * Butter Knife binding for the management activity. It finds the title view and attaches listeners
 * to four buttons, and every listener forwards to the activity's single onClick, which tells them
 * apart by view id. unbind clears the activity field, detaches all four listeners and drops the
 * references, and works only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class YwxSignManageActivity_ViewBinding implements Unbinder {
  private YwxSignManageActivity target;

  private View btnLeftView;
  private View certDetailBtnView;
  private View certPicBtnView;
  private View certPwdBtnView;

  /**
   * Binds against the window's decor view, so it searches the activity's full view tree.
   */
  public YwxSignManageActivity_ViewBinding(YwxSignManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id makes findRequiredView throw, so the layout must contain all five ids bound here.
   */
  public YwxSignManageActivity_ViewBinding(final YwxSignManageActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // The debouncing listener ignores a click that arrives while another bound click is still
    // being handled, before the activity's own isFastClick check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cert_detail_btn, "method 'onClick'");
    certDetailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cert_pic_btn, "method 'onClick'");
    certPicBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cert_pwd_btn, "method 'onClick'");
    certPwdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YwxSignManageActivity target = this.target;
    // target doubles as the bound flag; once it is null, further unbind calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    // Each listener is cleared before its field is nulled, so no button keeps a path back to the
    // released activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    certDetailBtnView.setOnClickListener(null);
    certDetailBtnView = null;
    certPicBtnView.setOnClickListener(null);
    certPicBtnView = null;
    certPwdBtnView.setOnClickListener(null);
    certPwdBtnView = null;
  }
}
