/*
 * Connects CheckinPatientActivity's annotated fields and its onClick handler to the views of its
 * layout. The constructor looks up each required view in the given root and stores it in the
 * activity field. It also attaches a debouncing listener to the three clickable views. unbind
 * later reverses both steps. Keeping the clickable views in private fields is what lets unbind
 * detach their listeners after the activity fields are cleared.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.common.indexbar.widget.IndexBar;
import com.dorsabex.zhiliaoyoufang.R;

public class CheckinPatientActivity_ViewBinding implements Unbinder {
  private CheckinPatientActivity target;

  private View view7f0900fb;

  private View view7f09046d;

  private View view7f0905f1;

  public CheckinPatientActivity_ViewBinding(CheckinPatientActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public CheckinPatientActivity_ViewBinding(final CheckinPatientActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is absent or has the wrong type. The string names
    // the field for that error message.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'indexBar'", IndexBar.class);
    target.sidebarHint = Utils.findRequiredViewAsType(source, R.id.sidebar_hint, "field 'sidebarHint'", TextView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    target.noneImage = Utils.findRequiredView(source, R.id.none_image, "field 'noneImage'");
    // This view is both a field and a click target, so it is found once, then cast and wired.
    view = Utils.findRequiredView(source, R.id.none_and_repeat_tv, "field 'noneAndRepeat' and method 'onClick'");
    target.noneAndRepeat = Utils.castView(view, R.id.none_and_repeat_tv, "field 'noneAndRepeat'", TextView.class);
    view7f09046d = view;
    // DebouncingOnClickListener drops clicks that follow too closely before it calls
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view7f0905f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckinPatientActivity target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeStatusBar = null;
    target.commonTitle = null;
    target.title = null;
    target.checkinRv = null;
    target.indexBar = null;
    target.sidebarHint = null;
    target.noneLayout = null;
    target.noneImage = null;
    target.noneAndRepeat = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    view7f09046d.setOnClickListener(null);
    view7f09046d = null;
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
    view7f0905f1.setOnClickListener(null);
    view7f0905f1 = null;
  }
}
