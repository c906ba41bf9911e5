/*
 * Connects PerfectPatientInfoFragment's view fields to views found by id in source, and sends
 * clicks on four buttons to the fragment's single onClick. The constructor looks up each required
 * view, casting it where a type is given, and wraps each click in a DebouncingOnClickListener. The
 * four view fields keep the clickable views so that unbind can detach their listeners. unbind
 * clears every field and works only once: a second call throws IllegalStateException.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class PerfectPatientInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private PerfectPatientInfoFragment target;

  /**
   * This field and the three below hold the views that have click listeners, so unbind can remove
   * those listeners.
   */
  private View view7f090620;

  private View view7f090622;

  private View view7f090061;

  private View view7f0900fd;

  public PerfectPatientInfoFragment_ViewBinding(final PerfectPatientInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing from source or the view has the wrong type; the
    // quoted text names the field in that failure message.
    target.parentScrollView = Utils.findRequiredViewAsType(source, R.id.parent_scroll_view, "field 'parentScrollView'", ScrollView.class);
    target.dialectialBaseInfoLayout = Utils.findRequiredViewAsType(source, R.id.dialectial_base_info_layout, "field 'dialectialBaseInfoLayout'", LinearLayout.class);
    target.faceBaseInfoLayout = Utils.findRequiredViewAsType(source, R.id.face_base_info_layout, "field 'faceBaseInfoLayout'", LinearLayout.class);
    target.dialectialPatientInfoTv = Utils.findRequiredViewAsType(source, R.id.dialectial_patient_info_tv, "field 'dialectialPatientInfoTv'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.patient_name_et, "field 'name'", EditText.class);
    target.dialectialAliasEt = Utils.findRequiredViewAsType(source, R.id.dialectial_alaias_et, "field 'dialectialAliasEt'", EditText.class);
    target.faceAlaiasEt = Utils.findRequiredViewAsType(source, R.id.face_alaias_et, "field 'faceAlaiasEt'", EditText.class);
    // Both sex check icons are bound as plain View without a cast, so any view type is accepted.
    target.sexManCheckIcon = Utils.findRequiredView(source, R.id.sex_man_check_icon, "field 'sexManCheckIcon'");
    target.sexWomanCheckIcon = Utils.findRequiredView(source, R.id.sex_woman_check_icon, "field 'sexWomanCheckIcon'");
    target.age = Utils.findRequiredViewAsType(source, R.id.patient_age_et, "field 'age'", EditText.class);
    target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose, "field 'diagnose'", EditText.class);
    target.dialecticsParentLayout = Utils.findRequiredViewAsType(source, R.id.dialectics_parent_layout, "field 'dialecticsParentLayout'", LinearLayout.class);
    target.dialectial = Utils.findRequiredViewAsType(source, R.id.dialectial, "field 'dialectial'", EditText.class);
    target.specialLayout = Utils.findRequiredViewAsType(source, R.id.special_layout, "field 'specialLayout'", LinearLayout.class);
    target.special_rv = Utils.findRequiredViewAsType(source, R.id.special_rv, "field 'special_rv'", RecyclerView.class);
    target.symptom = Utils.findRequiredViewAsType(source, R.id.symptom, "field 'symptom'", EditText.class);
    target.allergic = Utils.findRequiredViewAsType(source, R.id.allergic, "field 'allergic'", EditText.class);
    target.using_medicle = Utils.findRequiredViewAsType(source, R.id.using_medicle, "field 'using_medicle'", EditText.class);
    target.simple_image_layout = Utils.findRequiredViewAsType(source, R.id.simple_image_layout, "field 'simple_image_layout'", RelativeLayout.class);
    target.image_rv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'image_rv'", RecyclerView.class);
    // The local variable is reused for each clickable view. All four clicks go to the same
    // onClick, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.sex_man_btn, "method 'onClick'");
    view7f090620 = view;
    // The debouncing listener drops clicks that follow another too closely, then forwards the
    // clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_woman_btn, "method 'onClick'");
    view7f090622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_image, "method 'onClick'");
    view7f090061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view7f0900fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken so the field can be nulled first while the copy is used to clear the
    // fragment's fields.
    PerfectPatientInfoFragment target = this.target;
    // A second unbind finds target already null and throws, which makes double unbinding an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases its references to the views.
    target.parentScrollView = null;
    target.dialectialBaseInfoLayout = null;
    target.faceBaseInfoLayout = null;
    target.dialectialPatientInfoTv = null;
    target.name = null;
    target.dialectialAliasEt = null;
    target.faceAlaiasEt = null;
    target.sexManCheckIcon = null;
    target.sexWomanCheckIcon = null;
    target.age = null;
    target.diagnose = null;
    target.dialecticsParentLayout = null;
    target.dialectial = null;
    target.specialLayout = null;
    target.special_rv = null;
    target.symptom = null;
    target.allergic = null;
    target.using_medicle = null;
    target.simple_image_layout = null;
    target.image_rv = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that call back into the fragment.
    view7f090620.setOnClickListener(null);
    view7f090620 = null;
    view7f090622.setOnClickListener(null);
    view7f090622 = null;
    view7f090061.setOnClickListener(null);
    view7f090061 = null;
    view7f0900fd.setOnClickListener(null);
    view7f0900fd = null;
  }
}
