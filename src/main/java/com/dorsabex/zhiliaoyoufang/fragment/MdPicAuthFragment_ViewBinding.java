/*
 * Binds views from MdPicAuthFragment's layout into that fragment's fields and sends clicks on the
 * retry text to its onClick. The constructor looks up each required id in the source view and
 * keeps the clickable view so that unbind can later remove its listener. unbind may run only once,
 * because it clears target and a second call throws.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MdPicAuthFragment_ViewBinding implements Unbinder {
  private MdPicAuthFragment target;

  /**
   * Kept only so that unbind can remove the click listener. The fragment's own field is set to
   * null separately.
   */
  private View noneAndRepeatTvView;

  public MdPicAuthFragment_ViewBinding(final MdPicAuthFragment target, View source) {
    this.target = target;

    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.none_and_repeat_tv, "field 'noneAndRepeat' and method 'onClick'");
    target.noneAndRepeat = Utils.castView(view, R.id.none_and_repeat_tv, "field 'noneAndRepeat'", TextView.class);
    noneAndRepeatTvView = view;
    // The listener captures the constructor's target parameter rather than the field, so it keeps
    // working until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MdPicAuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;
    target.noneAndRepeat = null;

    noneAndRepeatTvView.setOnClickListener(null);
    noneAndRepeatTvView = null;
  }
}
