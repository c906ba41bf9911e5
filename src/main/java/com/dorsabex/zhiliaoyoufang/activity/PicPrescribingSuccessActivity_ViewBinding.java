/*
 * Connects PicPrescribingSuccessActivity's views to its code. The constructor looks up the title
 * text view and puts debouncing click listeners on the back and finish buttons, which forward to
 * the activity's onClick. unbind releases all of them. Views are found by id, and a required id
 * missing from the layout makes the lookup fail.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class PicPrescribingSuccessActivity_ViewBinding implements Unbinder {
  private PicPrescribingSuccessActivity target;

  private View btnLeftView;

  private View finishBtnView;

  public PicPrescribingSuccessActivity_ViewBinding(PicPrescribingSuccessActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PicPrescribingSuccessActivity_ViewBinding(final PicPrescribingSuccessActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    View view;
    // Both buttons go to the same onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_btn, "method 'onClick'");
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PicPrescribingSuccessActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    // Listeners are removed before the views are dropped, so the buttons stop calling into the
    // released activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
  }
}
