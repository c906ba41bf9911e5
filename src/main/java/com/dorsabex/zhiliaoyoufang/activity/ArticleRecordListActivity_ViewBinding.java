/*
 * Looks up the activity's required views by id, stores them in its fields and routes clicks on the
 * left and right title buttons to onClick, and unbind reverses every step. The button views are
 * also kept here so their listeners can be removed.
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

public class ArticleRecordListActivity_ViewBinding implements Unbinder {
  private ArticleRecordListActivity target;

  private View btnRightView;
  private View btnLeftView;

  public ArticleRecordListActivity_ViewBinding(ArticleRecordListActivity target) {
    // With no explicit root, lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleRecordListActivity_ViewBinding(final ArticleRecordListActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // btn_right is both a field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // Clicks go through ButterKnife's DebouncingOnClickListener, which suppresses rapid repeat
    // clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // btn_left is bound only for its click, and the activity holds no field for it.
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
    ArticleRecordListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, and its request callbacks check
    // refreshLayout and noneLayout before using them.
    target.title = null;
    target.btnRight = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
