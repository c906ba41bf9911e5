/*
 * Binds NoticeRecordActivity's title, list, refresh layout and empty-state views from the inflated
 * layout, and routes the back button to its onClick through a debouncing listener. unbind clears
 * those fields and the listener, and may run only once.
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

public class NoticeRecordActivity_ViewBinding implements Unbinder {
  private NoticeRecordActivity target;

  private View btnLeftView;

  public NoticeRecordActivity_ViewBinding(NoticeRecordActivity target) {
    // Uses the window's decor view as the root to search for the required ids.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeRecordActivity_ViewBinding(final NoticeRecordActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // btn_left is bound only for its click, with no field on the activity; the view is kept so
    // unbind can remove the listener.
    View view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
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
    NoticeRecordActivity target = this.target;
    // target doubles as the already-unbound marker, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
