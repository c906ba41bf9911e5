/*
 * Connects MyPrescribedActivity's annotated view fields and its onClick handler to views in the
 * activity's layout. The one-argument constructor uses the window's decor view as the root. The
 * two-argument constructor looks up each id with a type check, assigns the field, and installs
 * debouncing click listeners on action_btn and btn_left that forward to target.onClick. unbind
 * reverses this by nulling the fields and removing both listeners.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class MyPrescribedActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private MyPrescribedActivity target;

  /**
   * Kept only so unbind can remove the listener. btn_left has no field in the activity, so
   * btnLeftView is the only reference to that view.
   */
  private View actionBtnView;

  private View btnLeftView;

  @UiThread
  public MyPrescribedActivity_ViewBinding(MyPrescribedActivity target) {
    // Views are looked up under the decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPrescribedActivity_ViewBinding(final MyPrescribedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different class. The
    // quoted string names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.patientTv = Utils.findRequiredViewAsType(source, R.id.patient_info_tv, "field 'patientTv'", TextView.class);
    target.diagnoseTv = Utils.findRequiredViewAsType(source, R.id.diagnose_tv, "field 'diagnoseTv'", TextView.class);
    target.dialectialTv = Utils.findRequiredViewAsType(source, R.id.dialectial_tv, "field 'dialectialTv'", TextView.class);
    target.drugTypeTv = Utils.findRequiredViewAsType(source, R.id.drug_type_tv, "field 'drugTypeTv'", TextView.class);
    target.drugRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.drug_recycler_layout, "field 'drugRecyclerLayout'", RelativeLayout.class);
    target.drugRv = Utils.findRequiredViewAsType(source, R.id.drug_rv, "field 'drugRv'", RecyclerView.class);
    target.patentDrugRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.patent_drug_recycler_layout, "field 'patentDrugRecyclerLayout'", RelativeLayout.class);
    target.patentDrugRv = Utils.findRequiredViewAsType(source, R.id.patent_drug_rv, "field 'patentDrugRv'", RecyclerView.class);
    target.drugShowLayout = Utils.findRequiredViewAsType(source, R.id.drug_show_layout, "field 'drugShowLayout'", LinearLayout.class);
    target.usageNameTv = Utils.findRequiredViewAsType(source, R.id.usage_name_tv, "field 'usageNameTv'", TextView.class);
    target.usageTv = Utils.findRequiredViewAsType(source, R.id.usage_tv, "field 'usageTv'", TextView.class);
    target.packvolumeLayout = Utils.findRequiredViewAsType(source, R.id.packvolume_layout, "field 'packvolumeLayout'", LinearLayout.class);
    target.packvolumeNameTv = Utils.findRequiredViewAsType(source, R.id.packvolume_name_tv, "field 'packvolumeNameTv'", TextView.class);
    target.packvolumeTv = Utils.findRequiredViewAsType(source, R.id.packvolume_tv, "field 'packvolumeTv'", TextView.class);
    target.presUsageLayout = Utils.findRequiredViewAsType(source, R.id.pres_usage_layout, "field 'presUsageLayout'", LinearLayout.class);
    target.presUsageTv = Utils.findRequiredViewAsType(source, R.id.pres_usage_tv, "field 'presUsageTv'", TextView.class);
    target.abstainTv = Utils.findRequiredViewAsType(source, R.id.abstain_tv, "field 'abstainTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.physicianTv = Utils.findRequiredViewAsType(source, R.id.physician_tv, "field 'physicianTv'", TextView.class);
    target.physicianIv = Utils.findRequiredViewAsType(source, R.id.physician_iv, "field 'physicianIv'", ImageView.class);
    target.pharmacistTv = Utils.findRequiredViewAsType(source, R.id.pharmacist_tv, "field 'pharmacistTv'", TextView.class);
    target.pharmacistIv = Utils.findRequiredViewAsType(source, R.id.pharmacist_iv, "field 'pharmacistIv'", ImageView.class);
    View view;
    // action_btn is found once as a plain View and then cast, so the same view serves both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'actionBtn' and method 'onClick'");
    target.actionBtn = Utils.castView(view, R.id.action_btn, "field 'actionBtn'", TextView.class);
    actionBtnView = view;
    // DebouncingOnClickListener drops a second click that comes right after the first, before
    // handing the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_left is bound only for the click method, so no field is assigned.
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
    MyPrescribedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the check above and
    // throws instead of touching stale views.
    this.target = null;

    target.title = null;
    target.patientTv = null;
    target.diagnoseTv = null;
    target.dialectialTv = null;
    target.drugTypeTv = null;
    target.drugRecyclerLayout = null;
    target.drugRv = null;
    target.patentDrugRecyclerLayout = null;
    target.patentDrugRv = null;
    target.drugShowLayout = null;
    target.usageNameTv = null;
    target.usageTv = null;
    target.packvolumeLayout = null;
    target.packvolumeNameTv = null;
    target.packvolumeTv = null;
    target.presUsageLayout = null;
    target.presUsageTv = null;
    target.abstainTv = null;
    target.remarkTv = null;
    target.physicianTv = null;
    target.physicianIv = null;
    target.pharmacistTv = null;
    target.pharmacistIv = null;
    target.actionBtn = null;

    // Removing the listeners drops their hold on the activity, which they keep through the
    // captured target.
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
