/*
 * Connects a PrescribingInstitutionFragment to the views of an already inflated layout and later
 * releases them, using the ButterKnife runtime helpers. The constructor looks up each required
 * view by resource id inside the given source view and stores it in a field of the fragment. For
 * clickable views it also attaches a debouncing listener that forwards the click to the fragment's
 * single onClick method. Views that carry a listener are kept in this object's own fields, because
 * unbind needs them to detach the listeners after the fragment's fields are cleared. The expected
 * order is one construction per inflated layout, then one unbind call; a second unbind throws.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.lihang.ShadowLayout;

/**
 * Implements Unbinder so the fragment can keep this object and call unbind when its views are torn
 * down; between those two points it holds the fragment and every clickable view.
 */
public class PrescribingInstitutionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set in the constructor and set to null by unbind, which
   * is also how unbind detects a repeated call.
   */
  private PrescribingInstitutionFragment target;

  /**
   * Views that have a click listener attached, kept so unbind can remove each listener; the ones
   * from here through submitBtnView are also stored in a fragment field.
   */
  private View btnSelectPatientView;
  private View oralBtnView;
  private View externalBtnView;
  private View concentrateHoneyBtnView;
  private View concentrateWaterBtnView;
  private View methodParentLayoutView;
  private View brewFalgLayoutView;
  private View dayCountTvView;
  private View boutCountTvView;
  private View tabooParentLayoutView;
  private View signShowIvView;
  private View visibleBtnView;
  private View payHideBtnView;
  private View hideBtnView;
  private View printOpenBtnView;
  private View printCloseBtnView;
  private View costOpenBtnView;
  private View costCloseBtnView;
  private View labelOpenBtnView;
  private View labelCloseBtnView;
  private View drugDoctorFeeLlView;
  private View changeServiceFeeBtnView;
  private View submitBtnView;
  /**
   * From here down the views are bound only for clicks; the fragment has no field for them, so
   * this object holds the sole reference used for cleanup.
   */
  private View btnExplanationView;
  private View patientSexBtnView;
  private View btnEditDrugView;
  private View factoryRemarkParentLayoutView;
  private View chooseDrugTypeBtnView;
  private View addPatientInfoBtnView;
  private View noticeTimeLengthBtnView;
  private View btnShowFeeDetailView;
  private View btnFeeDetailView;
  private View drugPrintSimpleView;
  private View drugLabelSimpleView;

  /**
   * Binds every view in one pass, in source order; source must be the inflated root, or any view
   * that contains all these ids. A lookup that finds no view, or a view of another type, throws
   * IllegalStateException and stops the pass, leaving the fields and listeners set before it in
   * place and the rest unset.
   */
  public PrescribingInstitutionFragment_ViewBinding(final PrescribingInstitutionFragment target,
      View source) {
    // Kept for unbind; the listeners below capture the constructor parameter directly, not this
    // field, so they keep calling the fragment after unbind clears it until they are detached from
    // their views.
    this.target = target;

    // findRequiredViewAsType does the lookup and the type check together; the quoted text is used
    // only in the error message, naming the fragment field that could not be filled.
    target.focusLl = Utils.findRequiredViewAsType(source, R.id.focus_ll, "field 'focusLl'", LinearLayout.class);
    target.tipsMessage = Utils.findRequiredViewAsType(source, R.id.tips_message, "field 'tipsMessage'", TextView.class);
    // One local is reused for every view that gets a listener: it is found as a plain View, cast
    // for the fragment field, and copied to this object's field before the listener is attached.
    View view;
    // The description names both the field and the click method, so a missing view error reports
    // both bindings that depend on this id.
    view = Utils.findRequiredView(source, R.id.btn_select_patient, "field 'btnSelectPatient' and method 'onClick'");
    // castView checks the view already found rather than searching again; a wrong type throws
    // here, after the lookup succeeded but before any listener is set.
    target.btnSelectPatient = Utils.castView(view, R.id.btn_select_patient, "field 'btnSelectPatient'", TextView.class);
    // Same instance as the fragment field; unbind needs this separate copy because it nulls the
    // fragment field before detaching listeners.
    btnSelectPatientView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the clicked view, so after one click any further click on any of these views
    // is dropped until that post runs; tapping submit and then the oral button in the same frame
    // delivers only the submit click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same onClick with the clicked view, so the
        // fragment has to tell the sources apart from that argument; a newly added clickable view
        // must be handled there too.
        target.onClick(p0);
      }
    });
    // The patient section: layouts, texts and inputs bound only as fields, with no listeners, so
    // unbind just nulls them on the fragment.
    target.commonPatientParent = Utils.findRequiredViewAsType(source, R.id.common_patient_parent, "field 'commonPatientParent'", LinearLayout.class);
    target.patientInfoParent = Utils.findRequiredViewAsType(source, R.id.patient_info_parent, "field 'patientInfoParent'", LinearLayout.class);
    target.patientInfo = Utils.findRequiredViewAsType(source, R.id.patient_info_tv, "field 'patientInfo'", TextView.class);
    target.patientInfoEditLayout = Utils.findRequiredViewAsType(source, R.id.patient_info_edit_layout, "field 'patientInfoEditLayout'", LinearLayout.class);
    target.patientNameEt = Utils.findRequiredViewAsType(source, R.id.patient_name_et, "field 'patientNameEt'", EditText.class);
    target.patientSexTv = Utils.findRequiredViewAsType(source, R.id.patient_sex_tv, "field 'patientSexTv'", TextView.class);
    target.patientAgeEt = Utils.findRequiredViewAsType(source, R.id.patient_age_et, "field 'patientAgeEt'", EditText.class);
    target.patientInfoTipsParent = Utils.findRequiredViewAsType(source, R.id.patient_info_tips_parent, "field 'patientInfoTipsParent'", LinearLayout.class);
    target.nameTips = Utils.findRequiredViewAsType(source, R.id.name_tips, "field 'nameTips'", TextView.class);
    target.childTips = Utils.findRequiredViewAsType(source, R.id.child_tips, "field 'childTips'", TextView.class);
    target.phonePrescribingLl = Utils.findRequiredViewAsType(source, R.id.phone_prescribing_ll, "field 'phonePrescribingLl'", LinearLayout.class);
    target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
    // Field names and ids differ here and in several later lines, such as diagnose from
    // diagnose_et and dialectial from dialectics_et; the id is what the layout must contain, the
    // field name is what fragment code uses.
    target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose_et, "field 'diagnose'", EditText.class);
    target.dialecticsParentLayout = Utils.findRequiredViewAsType(source, R.id.dialectics_parent_layout, "field 'dialecticsParentLayout'", LinearLayout.class);
    target.dialectial = Utils.findRequiredViewAsType(source, R.id.dialectics_et, "field 'dialectial'", EditText.class);
    // Bound as ShadowLayout from the com.lihang library, so the layout element with this id has to
    // be that class or a subclass, not just any container.
    target.dialectialOptionalParentLayout = Utils.findRequiredViewAsType(source, R.id.dialectial_optional_parent_layout, "field 'dialectialOptionalParentLayout'", ShadowLayout.class);
    target.dialectialOptionalRv = Utils.findRequiredViewAsType(source, R.id.dialectial_optional_rv, "field 'dialectialOptionalRv'", RecyclerView.class);
    // The plain View lookup does no type check, so any element type with this id satisfies the
    // binding.
    target.drugTypeIcon = Utils.findRequiredView(source, R.id.drug_type_icon, "field 'drugTypeIcon'");
    target.drugStoreName = Utils.findRequiredViewAsType(source, R.id.drug_store_name, "field 'drugStoreName'", TextView.class);
    target.totalMoneyNameTv = Utils.findRequiredViewAsType(source, R.id.total_money_name_tv, "field 'totalMoneyNameTv'", TextView.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money_tv, "field 'totalMoney'", TextView.class);
    target.yiqingTipParent = Utils.findRequiredViewAsType(source, R.id.yiqing_tip_parent, "field 'yiqingTipParent'", LinearLayout.class);
    target.yiqingTipTv = Utils.findRequiredViewAsType(source, R.id.yiqing_tip_tv, "field 'yiqingTipTv'", TextView.class);
    target.templateRv = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'templateRv'", RecyclerView.class);
    target.patentTemplateRv = Utils.findRequiredViewAsType(source, R.id.patent_template_rv, "field 'patentTemplateRv'", RecyclerView.class);
    target.gaofangTipsTv = Utils.findRequiredViewAsType(source, R.id.gaofang_tips_tv, "field 'gaofangTipsTv'", TextView.class);
    target.patentOtherParentLayout = Utils.findRequiredViewAsType(source, R.id.patent_other_parent_layout, "field 'patentOtherParentLayout'", LinearLayout.class);
    target.drugUsageParentLayout = Utils.findRequiredViewAsType(source, R.id.drug_usage_parent_layout, "field 'drugUsageParentLayout'", RelativeLayout.class);
    // Oral and external are two separate clickable buttons, each with its own listener and
    // tracking field, even though both reach the same onClick.
    view = Utils.findRequiredView(source, R.id.oral_btn, "field 'oralBtn' and method 'onClick'");
    target.oralBtn = Utils.castView(view, R.id.oral_btn, "field 'oralBtn'", TextView.class);
    oralBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.external_btn, "field 'externalBtn' and method 'onClick'");
    target.externalBtn = Utils.castView(view, R.id.external_btn, "field 'externalBtn'", TextView.class);
    externalBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The concentrate container is only a field; its two buttons that follow are the clickable
    // parts.
    target.concentrateParentLayout = Utils.findRequiredViewAsType(source, R.id.concentrate_parent_layout, "field 'concentrateParentLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.concentrate_honey_btn, "field 'concentrateHoneyBtn' and method 'onClick'");
    target.concentrateHoneyBtn = Utils.castView(view, R.id.concentrate_honey_btn, "field 'concentrateHoneyBtn'", TextView.class);
    concentrateHoneyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.concentrate_water_btn, "field 'concentrateWaterBtn' and method 'onClick'");
    target.concentrateWaterBtn = Utils.castView(view, R.id.concentrate_water_btn, "field 'concentrateWaterBtn'", TextView.class);
    concentrateWaterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A RelativeLayout is made clickable, so a tap anywhere in the row reaches onClick; its text
    // child methodTv is bound separately right after.
    view = Utils.findRequiredView(source, R.id.method_parent_layout, "field 'methodParentLayout' and method 'onClick'");
    target.methodParentLayout = Utils.castView(view, R.id.method_parent_layout, "field 'methodParentLayout'", RelativeLayout.class);
    methodParentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.methodTv = Utils.findRequiredViewAsType(source, R.id.method_tv, "field 'methodTv'", TextView.class);
    // brewFalgLayout is used as spelled in the id, the fragment field and the tracking field;
    // renaming one side alone breaks the lookup or the assignment.
    view = Utils.findRequiredView(source, R.id.brew_falg_layout, "field 'brewFalgLayout' and method 'onClick'");
    target.brewFalgLayout = Utils.castView(view, R.id.brew_falg_layout, "field 'brewFalgLayout'", RelativeLayout.class);
    brewFalgLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.brewTitle = Utils.findRequiredViewAsType(source, R.id.brew_title, "field 'brewTitle'", TextView.class);
    target.brewPackTv = Utils.findRequiredViewAsType(source, R.id.brew_pack_tv, "field 'brewPackTv'", TextView.class);
    // The count entry is an EditText with no listener here; any reaction to typed text has to be
    // set up by the fragment itself.
    target.totalCountEt = Utils.findRequiredViewAsType(source, R.id.total_count_et, "field 'totalCountEt'", EditText.class);
    target.totalCountUnitTv = Utils.findRequiredViewAsType(source, R.id.total_count_unit_tv, "field 'totalCountUnitTv'", TextView.class);
    // Unlike totalCountEt, this count is a TextView that reports taps to onClick; the bout count
    // below follows the same pattern inside its own layout.
    view = Utils.findRequiredView(source, R.id.day_count_tv, "field 'dayCountTv' and method 'onClick'");
    target.dayCountTv = Utils.castView(view, R.id.day_count_tv, "field 'dayCountTv'", TextView.class);
    dayCountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dayCountUnit = Utils.findRequiredViewAsType(source, R.id.day_count_unit, "field 'dayCountUnit'", TextView.class);
    target.boutCountLayout = Utils.findRequiredViewAsType(source, R.id.bout_count_layout, "field 'boutCountLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bout_count_tv, "field 'boutCountTv' and method 'onClick'");
    target.boutCountTv = Utils.castView(view, R.id.bout_count_tv, "field 'boutCountTv'", TextView.class);
    boutCountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.useTypeName = Utils.findRequiredViewAsType(source, R.id.use_type_name, "field 'useTypeName'", TextView.class);
    target.dotTv = Utils.findRequiredViewAsType(source, R.id.dot_tv, "field 'dotTv'", TextView.class);
    // The state45678 group: a layout, its label, an input and a unit label, all bound as fields
    // without listeners.
    target.state45678SingleLayout = Utils.findRequiredViewAsType(source, R.id.state45678_single_layout, "field 'state45678SingleLayout'", LinearLayout.class);
    target.state45678SingleUseTv = Utils.findRequiredViewAsType(source, R.id.state45678_single_use_name_tv, "field 'state45678SingleUseTv'", TextView.class);
    target.state45678SingleUseEt = Utils.findRequiredViewAsType(source, R.id.state45678_single_use_et, "field 'state45678SingleUseEt'", EditText.class);
    target.state45678SingleUnitTv = Utils.findRequiredViewAsType(source, R.id.state45678_single_unit_tv, "field 'state45678SingleUnitTv'", TextView.class);
    target.predictTv = Utils.findRequiredViewAsType(source, R.id.predict_tv, "field 'predictTv'", TextView.class);
    target.fuliaoLl = Utils.findRequiredViewAsType(source, R.id.fuliao_ll, "field 'fuliaoLl'", LinearLayout.class);
    target.fuliaoRv = Utils.findRequiredViewAsType(source, R.id.fuliao_rv, "field 'fuliaoRv'", RecyclerView.class);
    // Another container row made clickable as a whole; tabooTv below is the text inside it, bound
    // as a separate field.
    view = Utils.findRequiredView(source, R.id.taboo_parent_layout, "field 'tabooParentLayout' and method 'onClick'");
    target.tabooParentLayout = Utils.castView(view, R.id.taboo_parent_layout, "field 'tabooParentLayout'", RelativeLayout.class);
    tabooParentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabooTv = Utils.findRequiredViewAsType(source, R.id.taboo_tv, "field 'tabooTv'", TextView.class);
    target.factoryRemarkTv = Utils.findRequiredViewAsType(source, R.id.factory_remark_tv, "field 'factoryRemarkTv'", TextView.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    // signShowParent is bound as the AndroidX ConstraintLayout, so the layout must use that class
    // under this id.
    target.signShowParent = Utils.findRequiredViewAsType(source, R.id.sign_show_parent, "field 'signShowParent'", ConstraintLayout.class);
    // The image is clickable and typed as ImageView, so changing this element to a non-ImageView
    // widget fails at castView.
    view = Utils.findRequiredView(source, R.id.sign_show_iv, "field 'signShowIv' and method 'onClick'");
    target.signShowIv = Utils.castView(view, R.id.sign_show_iv, "field 'signShowIv'", ImageView.class);
    signShowIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no listener; any element type with this id is accepted.
    target.signTip = Utils.findRequiredView(source, R.id.sign_tip, "field 'signTip'");
    target.otherSitePatentLayout = Utils.findRequiredViewAsType(source, R.id.other_site_patent_layout, "field 'otherSitePatentLayout'", LinearLayout.class);
    // The visible, pay-hide and hide buttons are three independent bindings; nothing here makes
    // them exclusive, so any grouping between them is up to onClick.
    view = Utils.findRequiredView(source, R.id.visible_btn, "field 'visibleBtn' and method 'onClick'");
    target.visibleBtn = Utils.castView(view, R.id.visible_btn, "field 'visibleBtn'", TextView.class);
    visibleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_hide_btn, "field 'payHideBtn' and method 'onClick'");
    target.payHideBtn = Utils.castView(view, R.id.pay_hide_btn, "field 'payHideBtn'", TextView.class);
    payHideBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_btn, "field 'hideBtn' and method 'onClick'");
    target.hideBtn = Utils.castView(view, R.id.hide_btn, "field 'hideBtn'", TextView.class);
    hideBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Print, cost and label each have an open and a close button, six bindings in all, each with
    // its own tracked view so unbind can detach all six.
    view = Utils.findRequiredView(source, R.id.print_open_btn, "field 'printOpenBtn' and method 'onClick'");
    target.printOpenBtn = Utils.castView(view, R.id.print_open_btn, "field 'printOpenBtn'", TextView.class);
    printOpenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_close_btn, "field 'printCloseBtn' and method 'onClick'");
    target.printCloseBtn = Utils.castView(view, R.id.print_close_btn, "field 'printCloseBtn'", TextView.class);
    printCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cost_open_btn, "field 'costOpenBtn' and method 'onClick'");
    target.costOpenBtn = Utils.castView(view, R.id.cost_open_btn, "field 'costOpenBtn'", TextView.class);
    costOpenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cost_close_btn, "field 'costCloseBtn' and method 'onClick'");
    target.costCloseBtn = Utils.castView(view, R.id.cost_close_btn, "field 'costCloseBtn'", TextView.class);
    costCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_open_btn, "field 'labelOpenBtn' and method 'onClick'");
    target.labelOpenBtn = Utils.castView(view, R.id.label_open_btn, "field 'labelOpenBtn'", TextView.class);
    labelOpenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_close_btn, "field 'labelCloseBtn' and method 'onClick'");
    target.labelCloseBtn = Utils.castView(view, R.id.label_close_btn, "field 'labelCloseBtn'", TextView.class);
    labelCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // noticeTimeLength is the displayed text only; its clickable control is
    // notice_time_length_btn, bound near the end without a fragment field.
    target.noticeTimeLength = Utils.findRequiredViewAsType(source, R.id.notice_time_length, "field 'noticeTimeLength'", TextView.class);
    // These fee detail views are fields only; clicks for the fee details come from
    // btn_show_fee_detail and btn_fee_detail further down.
    target.btnFeeDetailTv = Utils.findRequiredViewAsType(source, R.id.btn_fee_detail_tv, "field 'btnFeeDetailTv'", TextView.class);
    target.btnFeeDetailArrow = Utils.findRequiredView(source, R.id.btn_fee_detail_arrow, "field 'btnFeeDetailArrow'");
    target.feeDetailParent = Utils.findRequiredViewAsType(source, R.id.fee_detail_parent, "field 'feeDetailParent'", LinearLayout.class);
    target.drugTotalFeeLayout = Utils.findRequiredViewAsType(source, R.id.drug_total_fee_layout, "field 'drugTotalFeeLayout'", LinearLayout.class);
    // The doctor fee row is a clickable RelativeLayout; the fee texts that follow are bound as
    // separate fields without listeners.
    view = Utils.findRequiredView(source, R.id.drug_doctor_fee_ll, "field 'drugDoctorFeeLl' and method 'onClick'");
    target.drugDoctorFeeLl = Utils.castView(view, R.id.drug_doctor_fee_ll, "field 'drugDoctorFeeLl'", RelativeLayout.class);
    drugDoctorFeeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.makeFeeLayout = Utils.findRequiredViewAsType(source, R.id.make_fee_layout, "field 'makeFeeLayout'", RelativeLayout.class);
    target.makeFeeTv = Utils.findRequiredViewAsType(source, R.id.make_fee_tv, "field 'makeFeeTv'", TextView.class);
    target.doctorFeeTv = Utils.findRequiredViewAsType(source, R.id.doctor_fee_tv, "field 'doctorFeeTv'", TextView.class);
    target.drugFee = Utils.findRequiredViewAsType(source, R.id.drug_fee_tv, "field 'drugFee'", TextView.class);
    // Divider bound as a plain View, so any element type with this id is accepted.
    target.drugFeeDividing = Utils.findRequiredView(source, R.id.drug_fee_dividing, "field 'drugFeeDividing'");
    target.serviceFeeParent = Utils.findRequiredViewAsType(source, R.id.service_fee_parent, "field 'serviceFeeParent'", RelativeLayout.class);
    target.serviceFee = Utils.findRequiredViewAsType(source, R.id.service_fee_tv, "field 'serviceFee'", TextView.class);
    // The id btn_change_service_fee and the field changeServiceFeeBtn use different word orders;
    // both quoted messages use the field name.
    view = Utils.findRequiredView(source, R.id.btn_change_service_fee, "field 'changeServiceFeeBtn' and method 'onClick'");
    target.changeServiceFeeBtn = Utils.castView(view, R.id.btn_change_service_fee, "field 'changeServiceFeeBtn'", TextView.class);
    changeServiceFeeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.drugTotalFee = Utils.findRequiredViewAsType(source, R.id.drug_total_fee_tv, "field 'drugTotalFee'", TextView.class);
    target.managementDividing = Utils.findRequiredView(source, R.id.management_dividing, "field 'managementDividing'");
    target.managementFeeTv = Utils.findRequiredViewAsType(source, R.id.management_fee_tv, "field 'managementFeeTv'", TextView.class);
    // The custom fee row, its name and its amount are fields only, with no listener on any of
    // them.
    target.rlayoutCustomFees = Utils.findRequiredViewAsType(source, R.id.rlayout_custom_fees, "field 'rlayoutCustomFees'", RelativeLayout.class);
    target.tvCustomFeesName = Utils.findRequiredViewAsType(source, R.id.tv_custom_fees_name, "field 'tvCustomFeesName'", TextView.class);
    target.tvCustomFees = Utils.findRequiredViewAsType(source, R.id.tv_custom_fees, "field 'tvCustomFees'", TextView.class);
    // Submit goes through the same shared onClick and the same debounce as every other view here,
    // so a second tap within the same frame is dropped rather than delivered twice.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last field-only binding; scrollView gets no listener and no tracking field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Method-only binding: the description names just onClick, and the found view goes straight
    // into this object's field with no cast, since no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.btn_explanation, "method 'onClick'");
    btnExplanationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.patient_sex_btn, "method 'onClick'");
    patientSexBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_drug, "method 'onClick'");
    btnEditDrugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A container id bound for clicks only; factoryRemarkTv, bound earlier as a field, is a
    // separate view from this one.
    view = Utils.findRequiredView(source, R.id.factory_remark_parent_layout, "method 'onClick'");
    factoryRemarkParentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_drug_type_btn, "method 'onClick'");
    chooseDrugTypeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_patient_info_btn, "method 'onClick'");
    addPatientInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notice_time_length_btn, "method 'onClick'");
    noticeTimeLengthBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_fee_detail, "method 'onClick'");
    btnShowFeeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fee_detail, "method 'onClick'");
    btnFeeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The simple print and label views are the last clickable ones; their listeners close the
    // constructor and are the last ones unbind removes.
    view = Utils.findRequiredView(source, R.id.drug_print_simple, "method 'onClick'");
    drugPrintSimpleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_label_simple, "method 'onClick'");
    drugLabelSimpleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Meant to run once, before the fragment drops its layout. It clears the fragment's fields
   * first, then detaches every listener and drops this object's own view references.
   */
  @Override
  public void unbind() {
    // Read into a local so the field can be cleared right away while the fields below are still
    // reached through the local.
    PrescribingInstitutionFragment target = this.target;
    // The first call sets the field to null just below, so calling unbind twice throws
    // IllegalStateException on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views from this layout; fragment code
    // that reads one of these fields after unbind gets null.
    target.focusLl = null;
    target.tipsMessage = null;
    target.btnSelectPatient = null;
    target.commonPatientParent = null;
    target.patientInfoParent = null;
    target.patientInfo = null;
    target.patientInfoEditLayout = null;
    target.patientNameEt = null;
    target.patientSexTv = null;
    target.patientAgeEt = null;
    target.patientInfoTipsParent = null;
    target.nameTips = null;
    target.childTips = null;
    target.phonePrescribingLl = null;
    target.phoneNumEt = null;
    target.diagnose = null;
    target.dialecticsParentLayout = null;
    target.dialectial = null;
    target.dialectialOptionalParentLayout = null;
    target.dialectialOptionalRv = null;
    target.drugTypeIcon = null;
    target.drugStoreName = null;
    target.totalMoneyNameTv = null;
    target.totalMoney = null;
    target.yiqingTipParent = null;
    target.yiqingTipTv = null;
    target.templateRv = null;
    target.patentTemplateRv = null;
    target.gaofangTipsTv = null;
    target.patentOtherParentLayout = null;
    target.drugUsageParentLayout = null;
    target.oralBtn = null;
    target.externalBtn = null;
    target.concentrateParentLayout = null;
    target.concentrateHoneyBtn = null;
    target.concentrateWaterBtn = null;
    target.methodParentLayout = null;
    target.methodTv = null;
    target.brewFalgLayout = null;
    target.brewTitle = null;
    target.brewPackTv = null;
    target.totalCountEt = null;
    target.totalCountUnitTv = null;
    target.dayCountTv = null;
    target.dayCountUnit = null;
    target.boutCountLayout = null;
    target.boutCountTv = null;
    target.useTypeName = null;
    target.dotTv = null;
    target.state45678SingleLayout = null;
    target.state45678SingleUseTv = null;
    target.state45678SingleUseEt = null;
    target.state45678SingleUnitTv = null;
    target.predictTv = null;
    target.fuliaoLl = null;
    target.fuliaoRv = null;
    target.tabooParentLayout = null;
    target.tabooTv = null;
    target.factoryRemarkTv = null;
    target.remarkEt = null;
    target.countTv = null;
    target.signShowParent = null;
    target.signShowIv = null;
    target.signTip = null;
    target.otherSitePatentLayout = null;
    target.visibleBtn = null;
    target.payHideBtn = null;
    target.hideBtn = null;
    target.printOpenBtn = null;
    target.printCloseBtn = null;
    target.costOpenBtn = null;
    target.costCloseBtn = null;
    target.labelOpenBtn = null;
    target.labelCloseBtn = null;
    target.noticeTimeLength = null;
    target.btnFeeDetailTv = null;
    target.btnFeeDetailArrow = null;
    target.feeDetailParent = null;
    target.drugTotalFeeLayout = null;
    target.drugDoctorFeeLl = null;
    target.makeFeeLayout = null;
    target.makeFeeTv = null;
    target.doctorFeeTv = null;
    target.drugFee = null;
    target.drugFeeDividing = null;
    target.serviceFeeParent = null;
    target.serviceFee = null;
    target.changeServiceFeeBtn = null;
    target.drugTotalFee = null;
    target.managementDividing = null;
    target.managementFeeTv = null;
    target.rlayoutCustomFees = null;
    target.tvCustomFeesName = null;
    target.tvCustomFees = null;
    target.submitBtn = null;
    target.scrollView = null;

    // The listeners capture the fragment through the constructor parameter, so each must be
    // removed from its view; otherwise a view that outlives the binding keeps the fragment
    // reachable and can still call onClick.
    btnSelectPatientView.setOnClickListener(null);
    btnSelectPatientView = null;
    oralBtnView.setOnClickListener(null);
    oralBtnView = null;
    externalBtnView.setOnClickListener(null);
    externalBtnView = null;
    concentrateHoneyBtnView.setOnClickListener(null);
    concentrateHoneyBtnView = null;
    concentrateWaterBtnView.setOnClickListener(null);
    concentrateWaterBtnView = null;
    methodParentLayoutView.setOnClickListener(null);
    methodParentLayoutView = null;
    brewFalgLayoutView.setOnClickListener(null);
    brewFalgLayoutView = null;
    dayCountTvView.setOnClickListener(null);
    dayCountTvView = null;
    boutCountTvView.setOnClickListener(null);
    boutCountTvView = null;
    tabooParentLayoutView.setOnClickListener(null);
    tabooParentLayoutView = null;
    signShowIvView.setOnClickListener(null);
    signShowIvView = null;
    visibleBtnView.setOnClickListener(null);
    visibleBtnView = null;
    payHideBtnView.setOnClickListener(null);
    payHideBtnView = null;
    hideBtnView.setOnClickListener(null);
    hideBtnView = null;
    printOpenBtnView.setOnClickListener(null);
    printOpenBtnView = null;
    printCloseBtnView.setOnClickListener(null);
    printCloseBtnView = null;
    costOpenBtnView.setOnClickListener(null);
    costOpenBtnView = null;
    costCloseBtnView.setOnClickListener(null);
    costCloseBtnView = null;
    labelOpenBtnView.setOnClickListener(null);
    labelOpenBtnView = null;
    labelCloseBtnView.setOnClickListener(null);
    labelCloseBtnView = null;
    drugDoctorFeeLlView.setOnClickListener(null);
    drugDoctorFeeLlView = null;
    changeServiceFeeBtnView.setOnClickListener(null);
    changeServiceFeeBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    // Method-only views are detached the same way; without this object's field there would be no
    // reference left to reach them for detaching.
    btnExplanationView.setOnClickListener(null);
    btnExplanationView = null;
    patientSexBtnView.setOnClickListener(null);
    patientSexBtnView = null;
    btnEditDrugView.setOnClickListener(null);
    btnEditDrugView = null;
    factoryRemarkParentLayoutView.setOnClickListener(null);
    factoryRemarkParentLayoutView = null;
    chooseDrugTypeBtnView.setOnClickListener(null);
    chooseDrugTypeBtnView = null;
    addPatientInfoBtnView.setOnClickListener(null);
    addPatientInfoBtnView = null;
    noticeTimeLengthBtnView.setOnClickListener(null);
    noticeTimeLengthBtnView = null;
    btnShowFeeDetailView.setOnClickListener(null);
    btnShowFeeDetailView = null;
    btnFeeDetailView.setOnClickListener(null);
    btnFeeDetailView = null;
    drugPrintSimpleView.setOnClickListener(null);
    drugPrintSimpleView = null;
    drugLabelSimpleView.setOnClickListener(null);
    drugLabelSimpleView = null;
  }
}
