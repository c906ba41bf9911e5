/*
 * Binds the views of a CheckinPatientFragment layout into the fragment's fields and sends taps on
 * two of them to the fragment's onClick, then undoes all of it in unbind. The constructor looks up
 * each view by id in the given root and fails if a view is absent or has the wrong type. The two
 * clickable views are kept in fields of this binder so that unbind can detach their listeners.
 * unbind works once: it clears target and throws on any later call.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.common.indexbar.widget.IndexBar;
import com.dorsabex.zhiliaoyoufang.R;

public class CheckinPatientFragment_ViewBinding implements Unbinder {
  private CheckinPatientFragment target;

  /**
   * Kept only so unbind can remove the click listener it set on this view.
   */
  private View noneAndRepeatView;

  private View searchLayoutView;

  public CheckinPatientFragment_ViewBinding(final CheckinPatientFragment target, View source) {
    this.target = target;

    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'indexBar'", IndexBar.class);
    target.sidebarHint = Utils.findRequiredViewAsType(source, R.id.sidebar_hint, "field 'sidebarHint'", TextView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    target.noneImage = Utils.findRequiredView(source, R.id.none_image, "field 'noneImage'");
    View view;
    // A single lookup serves both the field and the click handler, so the message names both uses.
    view = Utils.findRequiredView(source, R.id.none_and_repeat_tv, "field 'noneAndRepeat' and method 'onClick'");
    target.noneAndRepeat = Utils.castView(view, R.id.none_and_repeat_tv, "field 'noneAndRepeat'", TextView.class);
    noneAndRepeatView = view;
    // The debouncing listener drops taps that come too close after one just handled, so onClick is
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search layout is bound only for its click handler and is not stored in any fragment
    // field.
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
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
    CheckinPatientFragment target = this.target;
    // A second unbind fails fast instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.title = null;
    target.checkinRv = null;
    target.indexBar = null;
    target.sidebarHint = null;
    target.noneLayout = null;
    target.noneImage = null;
    target.noneAndRepeat = null;

    // Listeners are removed before the references are dropped, so the detached views no longer
    // call into the fragment.
    noneAndRepeatView.setOnClickListener(null);
    noneAndRepeatView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
