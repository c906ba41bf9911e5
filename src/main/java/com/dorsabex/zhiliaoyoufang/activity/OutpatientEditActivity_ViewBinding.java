/*
 * Binds the views of the outpatient edit screen into OutpatientEditActivity's fields and sends
 * clicks on three views (the hospital add button, the left button and the save button) to the
 * activity's single onClick through debouncing listeners. The one-argument constructor looks the
 * views up under the window's decor view, so it has to run after the activity's content view is
 * set. unbind undoes the work: it nulls the view fields, detaches all three listeners, and throws
 * if it is called a second time.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class OutpatientEditActivity_ViewBinding implements Unbinder {
  private OutpatientEditActivity target;

  /**
   * Click-bound views are kept here only so that unbind can remove their listeners later.
   */
  private View hospitalAddBtnView;

  private View btnLeftView;

  private View saveBtnView;

  public OutpatientEditActivity_ViewBinding(OutpatientEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutpatientEditActivity_ViewBinding(final OutpatientEditActivity target, View source) {
    this.target = target;

    target.hospitalNameEt = Utils.findRequiredViewAsType(source, R.id.hospital_name_et, "field 'hospitalNameEt'", EditText.class);
    // hospital_add_btn is both a field and a click target, so it is looked up once as a plain View
    // and then cast. If the id is missing or the view has the wrong type, the binding fails here
    // instead of later.
    View view = Utils.findRequiredView(source, R.id.hospital_add_btn, "field 'hospitalAddBtn' and method 'onClick'");
    target.hospitalAddBtn = Utils.castView(view, R.id.hospital_add_btn, "field 'hospitalAddBtn'", TextView.class);
    hospitalAddBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hospitalRv = Utils.findRequiredViewAsType(source, R.id.hospital_rv, "field 'hospitalRv'", RecyclerView.class);
    target.addRv = Utils.findRequiredViewAsType(source, R.id.add_rv, "field 'addRv'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // btn_left and save_btn are click targets only, so the activity gets no field for them.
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
    OutpatientEditActivity target = this.target;
    // Clearing target first makes a second unbind fail fast rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hospitalNameEt = null;
    target.hospitalAddBtn = null;
    target.hospitalRv = null;
    target.addRv = null;
    target.title = null;

    hospitalAddBtnView.setOnClickListener(null);
    hospitalAddBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
