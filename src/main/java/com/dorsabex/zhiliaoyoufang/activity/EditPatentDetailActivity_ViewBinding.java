/*
 * Connects EditPatentDetailActivity's view fields and click handler to its inflated layout, then
 * disconnects them again. The constructor looks up each required view by id and assigns it
 * straight into the activity's fields. It sends clicks on btn_left and add_btn to the activity's
 * single onClick. unbind reverses this and can be called only once.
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

public class EditPatentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and used there to detect a second call.
   */
  private EditPatentDetailActivity target;

  /**
   * Kept so unbind can detach the listener without finding the view again.
   */
  private View btnLeftView;
  private View addBtnView;

  public EditPatentDetailActivity_ViewBinding(EditPatentDetailActivity target) {
    // With no source view given, lookups search the whole window's decor view, so this must run
    // after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public EditPatentDetailActivity_ViewBinding(final EditPatentDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted string names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.drugNameTv = Utils.findRequiredViewAsType(source, R.id.drug_name, "field 'drugNameTv'", TextView.class);
    target.singleMoney = Utils.findRequiredViewAsType(source, R.id.single_money, "field 'singleMoney'", TextView.class);
    target.manufacturerTv = Utils.findRequiredViewAsType(source, R.id.manufacturer_tv, "field 'manufacturerTv'", TextView.class);
    // Fetched without a type check, so rxTagTv is only a plain View.
    target.rxTagTv = Utils.findRequiredView(source, R.id.rx_tag, "field 'rxTagTv'");
    target.drugspecTv = Utils.findRequiredViewAsType(source, R.id.drugspec_tv, "field 'drugspecTv'", TextView.class);
    target.drugDescTv = Utils.findRequiredViewAsType(source, R.id.drug_desc_tv, "field 'drugDescTv'", TextView.class);
    target.methodRv = Utils.findRequiredViewAsType(source, R.id.method_rv, "field 'methodRv'", RecyclerView.class);
    target.methodMoreLayout = Utils.findRequiredViewAsType(source, R.id.method_more_layout, "field 'methodMoreLayout'", LinearLayout.class);
    target.methodMoreEt = Utils.findRequiredViewAsType(source, R.id.method_more_et, "field 'methodMoreEt'", EditText.class);
    target.dayCountRv = Utils.findRequiredViewAsType(source, R.id.day_count_rv, "field 'dayCountRv'", RecyclerView.class);
    target.dayCountMoreLayout = Utils.findRequiredViewAsType(source, R.id.day_count_more_layout, "field 'dayCountMoreLayout'", LinearLayout.class);
    target.dayCountMoreEt = Utils.findRequiredViewAsType(source, R.id.day_count_more_et, "field 'dayCountMoreEt'", EditText.class);
    target.tabooRv = Utils.findRequiredViewAsType(source, R.id.taboo_rv, "field 'tabooRv'", RecyclerView.class);
    target.tabooMoreLayout = Utils.findRequiredViewAsType(source, R.id.taboo_more_layout, "field 'tabooMoreLayout'", LinearLayout.class);
    target.tabooMoreEt = Utils.findRequiredViewAsType(source, R.id.taboo_more_et, "field 'tabooMoreEt'", EditText.class);
    target.drugNumEt = Utils.findRequiredViewAsType(source, R.id.drug_num_et, "field 'drugNumEt'", EditText.class);
    target.drugNumUnitTv = Utils.findRequiredViewAsType(source, R.id.drug_num_unit_tv, "field 'drugNumUnitTv'", TextView.class);
    target.singleNumEt = Utils.findRequiredViewAsType(source, R.id.single_num_et, "field 'singleNumEt'", EditText.class);
    target.singleNumUnitTv = Utils.findRequiredViewAsType(source, R.id.single_num_unit_tv, "field 'singleNumUnitTv'", TextView.class);
    target.dayNumEt = Utils.findRequiredViewAsType(source, R.id.day_num_et, "field 'dayNumEt'", EditText.class);
    target.addBtnLayout = Utils.findRequiredViewAsType(source, R.id.add_btn_layout, "field 'addBtnLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // The debouncing listener drops clicks that arrive in quick succession before they reach
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick with the clicked view, so the activity must tell them
        // apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditPatentDetailActivity target = this.target;
    // A second unbind fails fast instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer points at the
    // activity.
    this.target = null;

    // Setting every bound field to null stops the activity from holding its views after unbinding;
    // accessing them afterwards gives null.
    target.title = null;
    target.drugNameTv = null;
    target.singleMoney = null;
    target.manufacturerTv = null;
    target.rxTagTv = null;
    target.drugspecTv = null;
    target.drugDescTv = null;
    target.methodRv = null;
    target.methodMoreLayout = null;
    target.methodMoreEt = null;
    target.dayCountRv = null;
    target.dayCountMoreLayout = null;
    target.dayCountMoreEt = null;
    target.tabooRv = null;
    target.tabooMoreLayout = null;
    target.tabooMoreEt = null;
    target.drugNumEt = null;
    target.drugNumUnitTv = null;
    target.singleNumEt = null;
    target.singleNumUnitTv = null;
    target.dayNumEt = null;
    target.addBtnLayout = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable and from sending clicks after unbinding.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
