/*
 * Binds AskedDetailActivity's four annotated view fields and routes its three buttons to the
 * activity's single onClick, then reverses all of it in unbind. The constructor looks every view
 * up in a root view, and unbind clears the fields and listeners so the views stop pointing back at
 * the activity.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class AskedDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; null marks the bindings as cleared.
   */
  private AskedDetailActivity target;

  /**
   * The button views are kept only so unbind can detach their listeners.
   */
  private View btnLeftView;
  private View btnAskedMoreView;
  private View btnPrescribingView;

  public AskedDetailActivity_ViewBinding(AskedDetailActivity target) {
    // The one-argument form uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AskedDetailActivity_ViewBinding(final AskedDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the layout and these fields must match.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.patientInfoTv = Utils.findRequiredViewAsType(source, R.id.patient_info_tv, "field 'patientInfoTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.askedRv = Utils.findRequiredViewAsType(source, R.id.asked_rv, "field 'askedRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // All three buttons forward to the same target.onClick, which tells them apart by view id;
    // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_asked_more, "method 'onClick'");
    btnAskedMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prescribing, "method 'onClick'");
    btnPrescribingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AskedDetailActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.patientInfoTv = null;
    target.timeTv = null;
    target.askedRv = null;

    // Listeners are removed before the references are dropped so the views no longer hold the
    // activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnAskedMoreView.setOnClickListener(null);
    btnAskedMoreView = null;
    btnPrescribingView.setOnClickListener(null);
    btnPrescribingView = null;
  }
}
