/*
 * Fills the fragment's view fields from an inflated layout and clears them again in unbind. The
 * constructor looks up the four views by id and fails if any is missing or of the wrong type.
 * Clicks on the search area go to target.onClick through a debouncing listener that drops rapid
 * repeat taps. unbind may run only once: it nulls the fields and the stored click view, so the
 * fragment holds no views afterwards.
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

public class AwaitClaimFragment_ViewBinding implements Unbinder {
  private AwaitClaimFragment target;

  private View searchLayoutView;

  public AwaitClaimFragment_ViewBinding(final AwaitClaimFragment target, View source) {
    this.target = target;

    View view;
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    // Kept so unbind can remove the click listener later.
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AwaitClaimFragment target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkinRv = null;
    target.refreshLayout = null;
    target.searchHint = null;
    target.noneLayout = null;

    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
