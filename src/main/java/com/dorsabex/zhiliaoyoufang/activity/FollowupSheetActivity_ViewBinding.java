/*
 * Binds a FollowupSheetActivity to its layout with Butter Knife. The constructor stores the title,
 * list, refresh layout and empty-state layout in the activity's fields and sends back-button
 * clicks to onClick through a debouncing listener. unbind sets those fields to null and removes
 * the listener. That is why the activity null-checks its views in network callbacks.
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

public class FollowupSheetActivity_ViewBinding implements Unbinder {
  private FollowupSheetActivity target;

  private View view7f0900fb;

  /**
   * Searches from the decor view, so the content view must be set first, or the required lookups
   * throw.
   */
  public FollowupSheetActivity_ViewBinding(FollowupSheetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong type makes the lookup throw, naming the field in the
   * message.
   */
  public FollowupSheetActivity_ViewBinding(final FollowupSheetActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900fb = view;
    // The debouncing listener lets onClick run only once for rapid repeated taps before calling
    // through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FollowupSheetActivity target = this.target;
    // A second unbind finds target null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // Removing the listener stops the back button from keeping a reference to the activity.
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
  }
}
