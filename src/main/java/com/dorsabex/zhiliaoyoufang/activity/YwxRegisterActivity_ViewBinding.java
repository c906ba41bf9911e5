/*
 * Butter Knife binding for the registration activity. It looks up the title view and attaches
 * click listeners to the back and download buttons, all of which call the activity's single
 * onClick. unbind reverses this and may run once per instance.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class YwxRegisterActivity_ViewBinding implements Unbinder {
  private YwxRegisterActivity target;

  private View btnLeftView;
  private View siteSignBtnView;

  /**
   * Uses the window's decor view as the search root, so the whole content of the activity is
   * searched for the ids.
   */
  public YwxRegisterActivity_ViewBinding(YwxRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing from the layout, naming
   * the field or method in the message.
   */
  public YwxRegisterActivity_ViewBinding(final YwxRegisterActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched. The activity's isFastClick check adds a second filter on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.site_sign_btn, "method 'onClick'");
    siteSignBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YwxRegisterActivity target = this.target;
    // A second unbind fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    siteSignBtnView.setOnClickListener(null);
    siteSignBtnView = null;
  }
}
