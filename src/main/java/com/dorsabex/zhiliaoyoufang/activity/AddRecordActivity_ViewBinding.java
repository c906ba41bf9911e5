/*
 * Connects AddRecordActivity's title, right button, recycler views, medication count and
 * add/reduce views, and title and description inputs to views found by id under a root. Only
 * btn_right and btn_left get click listeners, both sent to the activity's onClick through
 * DebouncingOnClickListener. The other views, including the medication add and reduce parents, are
 * only assigned to fields here. unbind works once: it clears target, nulls every assigned field,
 * then removes the two listeners and drops the views kept for them.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class AddRecordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private AddRecordActivity target;

  private View btnRightView;

  private View btnLeftView;

  @UiThread
  public AddRecordActivity_ViewBinding(AddRecordActivity target) {
    // Defaults the root to the decor view, so it must run after the layout is set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRecordActivity_ViewBinding(final AddRecordActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // The single lookup serves both the btnRight field and its click listener; the view is also
    // kept in btnRightView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each required lookup checks that the id exists and has the expected type, so a layout
    // mismatch fails here rather than on first use.
    target.usageRecordRv = Utils.findRequiredViewAsType(source, R.id.usage_record_rv, "field 'usageRecordRv'", RecyclerView.class);
    target.recordsDrugParent = Utils.findRequiredViewAsType(source, R.id.records_drug_parent, "field 'recordsDrugParent'", LinearLayout.class);
    // Uses findRequiredView with no type argument, so this field gets a plain View with no cast
    // check.
    target.drugTypePic = Utils.findRequiredView(source, R.id.drug_type_pic, "field 'drugTypePic'");
    target.drugTitle = Utils.findRequiredViewAsType(source, R.id.drug_title, "field 'drugTitle'", TextView.class);
    target.medicationCount = Utils.findRequiredViewAsType(source, R.id.medication_count, "field 'medicationCount'", TextView.class);
    target.templateRv = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'templateRv'", RecyclerView.class);
    target.patentTemplateRv = Utils.findRequiredViewAsType(source, R.id.patent_template_rv, "field 'patentTemplateRv'", RecyclerView.class);
    target.medicationReduceParent = Utils.findRequiredViewAsType(source, R.id.medication_reduce_parent, "field 'medicationReduceParent'", LinearLayout.class);
    target.medicationReduce = Utils.findRequiredViewAsType(source, R.id.medication_reduce, "field 'medicationReduce'", TextView.class);
    target.medicationAddParent = Utils.findRequiredViewAsType(source, R.id.medication_add_parent, "field 'medicationAddParent'", LinearLayout.class);
    target.medicationAdd = Utils.findRequiredViewAsType(source, R.id.medication_add, "field 'medicationAdd'", TextView.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.descriptionEt = Utils.findRequiredViewAsType(source, R.id.description_et, "field 'descriptionEt'", EditText.class);
    target.tagsRv = Utils.findRequiredViewAsType(source, R.id.tags_rv, "field 'tagsRv'", RecyclerView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    // btn_left is bound only for clicks and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRecordActivity target = this.target;
    // Throws on a second unbind rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.usageRecordRv = null;
    target.recordsDrugParent = null;
    target.drugTypePic = null;
    target.drugTitle = null;
    target.medicationCount = null;
    target.templateRv = null;
    target.patentTemplateRv = null;
    target.medicationReduceParent = null;
    target.medicationReduce = null;
    target.medicationAddParent = null;
    target.medicationAdd = null;
    target.titleEt = null;
    target.descriptionEt = null;
    target.tagsRv = null;
    target.imageRv = null;

    // Only these two views had listeners, so only they need detaching; afterward a tap can no
    // longer reach onClick on the cleared activity.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
