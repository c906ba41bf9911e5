/*
 * Binds ReportActivity's title, text, counter, add-image and grid fields to its layout, and sends
 * clicks on add_image, btn_left and save_btn to its onClick(View). Clickable views are also kept
 * here, so unbind() can detach their listeners after clearing the activity's fields. unbind() may
 * run only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Kept only so unbind() can remove this view's click listener. btn_left and save_btn have no
   * activity field at all.
   */
  private View add_imageView;

  private View btnLeftView;

  private View saveBtnView;

  public ReportActivity_ViewBinding(ReportActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.add_image, "field 'add_image' and method 'onClick'");
    target.add_image = Utils.castView(view, R.id.add_image, "field 'add_image'", LinearLayout.class);
    add_imageView = view;
    // add_image is both a field and a click source. Its clicks go to onClick, which opens the
    // image picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.image_rv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'image_rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onClick'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.remarkEt = null;
    target.countTv = null;
    target.add_image = null;
    target.image_rv = null;

    // Detaching the listeners drops the views' references to the activity, which the anonymous
    // listeners captured.
    add_imageView.setOnClickListener(null);
    add_imageView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
