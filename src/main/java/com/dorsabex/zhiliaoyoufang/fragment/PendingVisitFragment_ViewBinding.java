/*
 * Connects PendingVisitFragment's fields to the views of its inflated layout, wires the notice
 * button's clicks to the fragment, and undoes both in unbind. The constructor needs the layout to
 * exist already, because every lookup is required and throws when an id is absent.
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

/**
 * Binds PendingVisitFragment's list, refresh and empty-state views, and routes the notice button
 * to onClick.
 */
public class PendingVisitFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the binding as already
   * released, so a second unbind throws.
   */
  private PendingVisitFragment target;

  /**
   * Kept separately from target.noticeBtn so unbind can still detach the listener after it has
   * nulled the fragment's field.
   */
  private View noticeBtnView;

  public PendingVisitFragment_ViewBinding(final PendingVisitFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    target.noneTipsText = Utils.findRequiredViewAsType(source, R.id.none_tips_text, "field 'noneTipsText'", TextView.class);
    // One lookup serves both the noticeBtn field and the click handler, and castView then checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.notice_btn, "field 'noticeBtn' and method 'onClick'");
    target.noticeBtn = Utils.castView(view, R.id.notice_btn, "field 'noticeBtn'", TextView.class);
    noticeBtnView = view;
    // The debouncing listener filters rapid repeat clicks and passes the clicked view on to the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PendingVisitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.noneLayout = null;
    target.noneTipsText = null;
    target.noticeBtn = null;

    // Detaching the listener drops the anonymous class's reference to the fragment, which it
    // captured as target.
    noticeBtnView.setOnClickListener(null);
    noticeBtnView = null;
  }
}
