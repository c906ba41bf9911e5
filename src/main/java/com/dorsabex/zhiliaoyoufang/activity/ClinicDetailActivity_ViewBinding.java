/*
 * Binds the views of a clinic detail screen to the fields of a ClinicDetailActivity and routes
 * clicks on its left and right title buttons to the activity's onClick. The constructor must run
 * after the activity's layout is set, because each required lookup fails with its description text
 * when the id is missing from the view tree. unbind reverses this work once: it nulls the
 * activity's fields and detaches both listeners, and a second call throws IllegalStateException.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ClinicDetailActivity_ViewBinding implements Unbinder {
  private ClinicDetailActivity target;

  /**
   * Kept so unbind can still remove the click listener after target.btnRight, which holds the same
   * view, has been nulled.
   */
  private View btnRightView;

  private View btnLeftView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be in
   * place.
   */
  public ClinicDetailActivity_ViewBinding(ClinicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClinicDetailActivity_ViewBinding(final ClinicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // dispatched, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hospitalName = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'hospitalName'", TextView.class);
    target.roomName = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'roomName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time_snap, "field 'time'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
    // The left button has no field on the activity, so it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClinicDetailActivity target = this.target;
    // Guards against a double unbind; this.target is cleared before the fields, so any repeated
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.hospitalName = null;
    target.roomName = null;
    target.time = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.noneTips = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
