/*
 * ButterKnife binding for AddTemplateActivity: it finds the activity's views under the given root,
 * assigns them to its annotated fields, and routes clicks on the save, back and edit-drug buttons
 * to its onClick through debouncing listeners. The one-argument constructor binds against the
 * window's decor view. unbind reverses this once by nulling the fields and detaching the
 * listeners; a second call throws.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class AddTemplateActivity_ViewBinding implements Unbinder {
  private AddTemplateActivity target;

  /**
   * The button views are kept so unbind can remove their click listeners.
   */
  private View saveBtnView;

  private View leftBtnView;

  private View editDrugBtnView;

  public AddTemplateActivity_ViewBinding(AddTemplateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTemplateActivity_ViewBinding(final AddTemplateActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.template_name, "field 'templateName'", TextView.class);
    target.drugTypeRv = Utils.findRequiredViewAsType(source, R.id.drug_type_rv, "field 'drugTypeRv'", RecyclerView.class);
    target.templateRv = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'templateRv'", RecyclerView.class);
    View view;
    // The save button is both an injected field and a click target, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_drug, "method 'onClick'");
    editDrugBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddTemplateActivity target = this.target;
    // A null target means unbind already ran; calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.templateName = null;
    target.drugTypeRv = null;
    target.templateRv = null;
    target.saveBtn = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    editDrugBtnView.setOnClickListener(null);
    editDrugBtnView = null;
  }
}
