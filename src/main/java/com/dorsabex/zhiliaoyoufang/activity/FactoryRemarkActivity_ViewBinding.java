/*
 * Binds a FactoryRemarkActivity to its layout with Butter Knife. The constructor looks up the
 * title, remark input and count text by resource id and stores them in the activity's fields. It
 * then sends clicks on the back button and the save button to the activity's single onClick
 * through a debouncing listener. unbind undoes both steps, and each binding can be unbound only
 * once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class FactoryRemarkActivity_ViewBinding implements Unbinder {
  private FactoryRemarkActivity target;

  private View view7f0900fb;

  private View view7f0905d3;

  /**
   * Searches from the window's decor view, so the activity must already have set its content view,
   * or the required lookups throw.
   */
  public FactoryRemarkActivity_ViewBinding(FactoryRemarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is absent or the view has a different type; the quoted
   * text names the field or method in that error.
   */
  public FactoryRemarkActivity_ViewBinding(final FactoryRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    // The button is kept in a field so that unbind can detach its listener later.
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    view7f0905d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FactoryRemarkActivity target = this.target;
    // A second unbind finds target already null and fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.remarkEt = null;
    target.countTv = null;

    // Detaching the listeners stops the buttons from keeping a reference to the activity after
    // unbinding.
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
    view7f0905d3.setOnClickListener(null);
    view7f0905d3 = null;
  }
}
