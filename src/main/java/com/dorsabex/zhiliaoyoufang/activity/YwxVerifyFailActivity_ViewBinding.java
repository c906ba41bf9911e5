/*
 * Butter Knife binding for the verification-failure activity. It looks up the title and wires the
 * back and service buttons to the activity's onClick. unbind can run once and releases the
 * activity and both listeners.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class YwxVerifyFailActivity_ViewBinding implements Unbinder {
  private YwxVerifyFailActivity target;

  private View btnLeftView;
  private View callPhoneBtnView;

  /**
   * The decor view serves as the root, so ids are found anywhere in the activity's window.
   */
  public YwxVerifyFailActivity_ViewBinding(YwxVerifyFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both ids must be present in the layout; findRequiredView throws otherwise, naming "method
   * 'onClick'".
   */
  public YwxVerifyFailActivity_ViewBinding(final YwxVerifyFailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // The debouncing listener discards a click that arrives while another is still being
    // dispatched, in addition to the activity's isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_phone_btn, "method 'onClick'");
    callPhoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YwxVerifyFailActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    // Detaching each listener before nulling the field leaves no button referring back to the
    // activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    callPhoneBtnView.setOnClickListener(null);
    callPhoneBtnView = null;
  }
}
