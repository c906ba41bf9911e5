/*
 * Binds SearchPatentDrugActivity's annotated view fields and its back-button click handler to the
 * views of a layout, and clears them again on unbind. The one-argument constructor searches the
 * activity's decor view. Each findRequired call fails if its id is absent, naming the field or
 * method it was for. unbind can run only once, because a second call finds target already null and
 * throws.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.common.indexbar.widget.IndexBar;
import com.dorsabex.zhiliaoyoufang.R;

public class SearchPatentDrugActivity_ViewBinding implements Unbinder {
  private SearchPatentDrugActivity target;

  /**
   * Holds the back button so unbind can remove its listener.
   */
  private View view7f0900fb;

  public SearchPatentDrugActivity_ViewBinding(SearchPatentDrugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchPatentDrugActivity_ViewBinding(final SearchPatentDrugActivity target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'indexBar'", IndexBar.class);
    target.sidebarHint = Utils.findRequiredViewAsType(source, R.id.sidebar_hint, "field 'sidebarHint'", TextView.class);
    target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
    target.loadingParentLayout = Utils.findRequiredViewAsType(source, R.id.loading_parent_layout, "field 'loadingParentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900fb = view;
    // A debouncing listener filters rapid repeat clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchPatentDrugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.searchRv = null;
    target.indexBar = null;
    target.sidebarHint = null;
    target.noneTips = null;
    target.loadingParentLayout = null;

    // Clearing the listener drops the view's reference back to the activity through target.
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
  }
}
