/*
 * Connects EvaluateDetailActivity's annotated fields to views in the given root by id. Each
 * required lookup names the field or method it is for, which goes into the message if the view is
 * missing. All five buttons are wired through debouncing listeners to the activity's single
 * onClick, which tells them apart by view id. unbind reverses this: it nulls the activity's fields
 * and detaches the listeners, and it can run only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class EvaluateDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private EvaluateDetailActivity target;

  /**
   * Each button view is kept so unbind can remove its listener later. btnRight is also stored as a
   * field on the activity.
   */
  private View btnRightView;
  private View btnLeftView;
  private View orderInfoBtnView;
  private View btnReplayView;
  private View btnShareView;

  /**
   * Binds against the window's decor view, so any view in the activity's content can be found.
   */
  public EvaluateDetailActivity_ViewBinding(EvaluateDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluateDetailActivity_ViewBinding(final EvaluateDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // btn_right is both a bound field and a click source, so it is looked up once, cast to
    // TextView, and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together and forwards the rest
    // to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar'", ImageView.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name_tv, "field 'realName'", TextView.class);
    target.ptitleTv = Utils.findRequiredViewAsType(source, R.id.ptitle_tv, "field 'ptitleTv'", TextView.class);
    target.hospitalTv = Utils.findRequiredViewAsType(source, R.id.hospital_tv, "field 'hospitalTv'", TextView.class);
    target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose, "field 'diagnose'", TextView.class);
    target.dialectial = Utils.findRequiredViewAsType(source, R.id.dialectial, "field 'dialectial'", TextView.class);
    target.drugUsage = Utils.findRequiredViewAsType(source, R.id.drug_usage, "field 'drugUsage'", TextView.class);
    target.patientName = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'patientName'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.evaluateLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_layout, "field 'evaluateLayout'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.tagsRv = Utils.findRequiredViewAsType(source, R.id.tags_rv, "field 'tagsRv'", RecyclerView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks_tv, "field 'remarks'", TextView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    target.replayRv = Utils.findRequiredViewAsType(source, R.id.replay_rv, "field 'replayRv'", RecyclerView.class);
    // The back, order-info, reply and share buttons are click sources only and have no activity
    // field.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_info_btn, "method 'onClick'");
    orderInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClick'");
    btnReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EvaluateDetailActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.avatar = null;
    target.realName = null;
    target.ptitleTv = null;
    target.hospitalTv = null;
    target.diagnose = null;
    target.dialectial = null;
    target.drugUsage = null;
    target.patientName = null;
    target.description = null;
    target.evaluateLayout = null;
    target.time = null;
    target.tagsRv = null;
    target.remarks = null;
    target.imageRv = null;
    target.replayRv = null;

    // Listeners are removed so the views stop holding callbacks into the activity after unbinding.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    orderInfoBtnView.setOnClickListener(null);
    orderInfoBtnView = null;
    btnReplayView.setOnClickListener(null);
    btnReplayView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
