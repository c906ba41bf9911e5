/*
 * Binds AppreciateListActivity's annotated fields to views found in the activity's decor view, or
 * in a given source view, and routes clicks on btn_left to onClick through a debouncing listener.
 * Each lookup throws if its id is missing or the view has the wrong type.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class AppreciateListActivity_ViewBinding implements Unbinder {
  private AppreciateListActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View btnLeftView;

  public AppreciateListActivity_ViewBinding(AppreciateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppreciateListActivity_ViewBinding(final AppreciateListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    View view;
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
    AppreciateListActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to its views.
    target.title = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
