/*
 * Binds PicPrescribingActivity's views and clicks for ButterKnife. The constructor finds each
 * required id in the source view, casts it and assigns it to the activity's field, then attaches
 * debounced listeners to more_btn, btn_left and submit_btn, each forwarding to the activity's
 * onClick. unbind undoes all of this once and fails on a second call.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class PicPrescribingActivity_ViewBinding implements Unbinder {
  private PicPrescribingActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View moreBtnView;

  private View btnLeftView;

  private View submitBtnView;

  public PicPrescribingActivity_ViewBinding(PicPrescribingActivity target) {
    // Binds against the window's decor view, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public PicPrescribingActivity_ViewBinding(final PicPrescribingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or has the wrong type, naming the field in
    // its message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.drugTypeRv = Utils.findRequiredViewAsType(source, R.id.drug_type_rv, "field 'drugTypeRv'", RecyclerView.class);
    target.ruleTips = Utils.findRequiredViewAsType(source, R.id.rule_tips, "field 'ruleTips'", TextView.class);
    target.timeTips = Utils.findRequiredViewAsType(source, R.id.time_tips, "field 'timeTips'", TextView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'historyLayout'", LinearLayout.class);
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'historyRv'", RecyclerView.class);
    // more_btn is both a bound field and a click target, so it is found once, cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'moreBtn' and method 'onClick'");
    target.moreBtn = Utils.castView(view, R.id.more_btn, "field 'moreBtn'", TextView.class);
    moreBtnView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which hands
    // the view to onClick to switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PicPrescribingActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws instead of failing
    // later.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.drugTypeRv = null;
    target.ruleTips = null;
    target.timeTips = null;
    target.imageRv = null;
    target.historyLayout = null;
    target.historyRv = null;
    target.moreBtn = null;

    // Listeners are removed so the views stop referring to the activity through the forwarding
    // closures.
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
