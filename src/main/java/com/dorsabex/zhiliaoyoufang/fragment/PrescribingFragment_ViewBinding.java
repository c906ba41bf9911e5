/*
 * Connects a prescribing fragment to the views of its inflated layout and detaches it again. The
 * constructor looks up each widget by resource id inside the given root view, stores it in the
 * fragment's fields, and attaches a debouncing click listener that forwards taps to the fragment's
 * single onClick method. Views that receive a listener are also kept in private fields of this
 * class so that unbind can remove those listeners later. The binding only works in order:
 * construct once with the fragment and its root view, then call unbind exactly once; a second
 * unbind throws.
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
 * Implements ButterKnife's Unbinder, so the fragment can hold this object and release every view
 * reference and click listener through one unbind call. The class holds the fragment in target and
 * one View field per clickable widget. Every other widget is written straight into the fragment
 * and is not stored here.
 */
public class PrescribingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the end of construction until unbind runs. Unbind also uses it as the
   * already-cleared flag: unbind sets it to null, and a later unbind call sees that null and
   * throws instead of clearing twice.
   */
  private PrescribingFragment target;

  /**
   * Each private View field below holds a widget that was given a click listener. It is kept only
   * so unbind can call setOnClickListener(null) on that same widget and drop the listener, which
   * holds the fragment.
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
   * From here on, the fields hold widgets bound only for clicks, with no matching field in the
   * fragment. For these widgets the private field is the only reference this binding keeps, and
   * unbind needs it to detach their listeners.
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

  private View picAuthActionRefuseView;

  private View picAuthActionSendView;

  /**
   * source is the root of the inflated layout, and every id below is searched for inside it.
   * target is declared final because each anonymous listener created here captures it and calls
   * target.onClick later, long after the constructor has returned.
   */
  public PrescribingFragment_ViewBinding(final PrescribingFragment target, View source) {
    // Stored before any lookup. If a required view is missing, a lookup throws partway through
    // construction. The fragment then keeps whatever fields and listeners were set before the
    // failure, and no binding object is returned to clear them.
    this.target = target;

    // A single local is reused for every clickable widget. It holds the uncast View long enough to
    // assign the fragment field, the private field, and the listener from one lookup.
    View view;
    // findRequiredViewAsType finds the view by id under source and casts it to the given class. It
    // throws IllegalStateException if the id is absent or the widget has a different type. The
    // quoted text only names the field in that error message.
    target.focusLl = Utils.findRequiredViewAsType(source, R.id.focus_ll, "field 'focusLl'", LinearLayout.class);
    target.tipsMessage = Utils.findRequiredViewAsType(source, R.id.tips_message, "field 'tipsMessage'", TextView.class);
    target.picAuthParent = Utils.findRequiredViewAsType(source, R.id.pic_auth_parent, "field 'picAuthParent'", LinearLayout.class);
    target.picAuthRv = Utils.findRequiredViewAsType(source, R.id.pic_auth_rv, "field 'picAuthRv'", RecyclerView.class);
    target.picAuthNotesParent = Utils.findRequiredViewAsType(source, R.id.pic_auth_notes_parent, "field 'picAuthNotesParent'", LinearLayout.class);
    target.picAuthNotes = Utils.findRequiredViewAsType(source, R.id.pic_auth_notes, "field 'picAuthNotes'", TextView.class);
    target.picAuthDoctorInfoParent = Utils.findRequiredViewAsType(source, R.id.pic_auth_doctor_info_parent, "field 'picAuthDoctorInfoParent'", LinearLayout.class);
    target.doctorInfo = Utils.findRequiredViewAsType(source, R.id.doctor_info, "field 'doctorInfo'", TextView.class);
    // Clickable widgets are looked up in two steps, first untyped and then cast, so one found view
    // can serve both the typed fragment field and the listener. The description names both the
    // field and onClick, so a missing-id error points at both uses.
    view = Utils.findRequiredView(source, R.id.btn_select_patient, "field 'btnSelectPatient' and method 'onClick'");
    // castView throws if the widget under btn_select_patient is not a TextView. Changing that
    // widget's class in the layout therefore means changing the fragment's field type as well.
    target.btnSelectPatient = Utils.castView(view, R.id.btn_select_patient, "field 'btnSelectPatient'", TextView.class);
    // Saved for unbind. Without it, the listener set on the next line could not be removed, and
    // this view would keep the fragment reachable through the listener.
    btnSelectPatientView = view;
    // DebouncingOnClickListener calls doClick only for a click it accepts. A second tap that
    // arrives before the task it posts to the view has run is ignored, so a fast double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view itself rather than an id. For example, a tap on the
        // select-patient text view reaches onClick with p0 == target.btnSelectPatient, and
        // p0.getId() equals R.id.btn_select_patient. The same shared handler receives every tap
        // this constructor wires up.
        target.onClick(p0);
      }
    });
    target.commonPatientParent = Utils.findRequiredViewAsType(source, R.id.common_patient_parent, "field 'commonPatientParent'", LinearLayout.class);
    target.patientInfoParent = Utils.findRequiredViewAsType(source, R.id.patient_info_parent, "field 'patientInfoParent'", LinearLayout.class);
    // The layout id patient_info_tv is bound to the field patientInfo. Ids and field names do not
    // always match, so renaming either side means editing the matching pair of arguments here.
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
    // diagnose_et fills the field named diagnose. The EditText suffix appears only in the id, not
    // in the field name.
    target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose_et, "field 'diagnose'", EditText.class);
    target.dialecticsParentLayout = Utils.findRequiredViewAsType(source, R.id.dialectics_parent_layout, "field 'dialecticsParentLayout'", LinearLayout.class);
    // The id dialectics_et feeds the field dialectial, whose spelling differs from the id. Both
    // names are used exactly as written, and each must keep matching the layout and the fragment
    // respectively.
    target.dialectial = Utils.findRequiredViewAsType(source, R.id.dialectics_et, "field 'dialectial'", EditText.class);
    // Cast to ShadowLayout rather than a platform layout. The layout file must declare that exact
    // class at this id, or the cast throws when the fragment's view is bound.
    target.dialectialOptionalParentLayout = Utils.findRequiredViewAsType(source, R.id.dialectial_optional_parent_layout, "field 'dialectialOptionalParentLayout'", ShadowLayout.class);
    target.dialectialOptionalRv = Utils.findRequiredViewAsType(source, R.id.dialectial_optional_rv, "field 'dialectialOptionalRv'", RecyclerView.class);
    // Bound with findRequiredView and no cast, so the fragment field is a plain View. Any widget
    // class at drug_type_icon is accepted, and only its presence is checked.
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
    // Same pattern as the select-patient button: each clickable widget gets its own listener
    // instance, but every instance forwards to the same target.onClick. The handler must therefore
    // tell widgets apart by the view it receives.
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
    // A plain container with no listener. Only its two child buttons below receive clicks.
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
    // A RelativeLayout container is made clickable and cast to RelativeLayout. The whole row
    // becomes the tap target, and onClick receives the layout itself rather than any child inside
    // it.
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
    // The id and field spelling brew_falg / brewFalg is used as written. The layout, this lookup
    // and the fragment field must all keep the same spelling.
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
    target.totalCountEt = Utils.findRequiredViewAsType(source, R.id.total_count_et, "field 'totalCountEt'", EditText.class);
    target.totalCountUnitTv = Utils.findRequiredViewAsType(source, R.id.total_count_unit_tv, "field 'totalCountUnitTv'", TextView.class);
    // This TextView both shows the day count and takes taps. The fragment's field and the listener
    // therefore refer to the same widget.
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
    // Bound like dayCountTv. The layout around it, boutCountLayout, is stored without a listener,
    // so only taps on the text reach onClick.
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
    target.state45678SingleLayout = Utils.findRequiredViewAsType(source, R.id.state45678_single_layout, "field 'state45678SingleLayout'", LinearLayout.class);
    // The id ends in use_name_tv but the field is state45678SingleUseTv. This is another pair
    // where the id and the field name differ.
    target.state45678SingleUseTv = Utils.findRequiredViewAsType(source, R.id.state45678_single_use_name_tv, "field 'state45678SingleUseTv'", TextView.class);
    target.state45678SingleUseEt = Utils.findRequiredViewAsType(source, R.id.state45678_single_use_et, "field 'state45678SingleUseEt'", EditText.class);
    target.state45678SingleUnitTv = Utils.findRequiredViewAsType(source, R.id.state45678_single_unit_tv, "field 'state45678SingleUnitTv'", TextView.class);
    target.predictTv = Utils.findRequiredViewAsType(source, R.id.predict_tv, "field 'predictTv'", TextView.class);
    target.fuliaoLl = Utils.findRequiredViewAsType(source, R.id.fuliao_ll, "field 'fuliaoLl'", LinearLayout.class);
    target.fuliaoRv = Utils.findRequiredViewAsType(source, R.id.fuliao_rv, "field 'fuliaoRv'", RecyclerView.class);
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
    target.signShowParent = Utils.findRequiredViewAsType(source, R.id.sign_show_parent, "field 'signShowParent'", ConstraintLayout.class);
    // Cast to ImageView, so changing this widget to another class in the layout breaks binding
    // with IllegalStateException.
    view = Utils.findRequiredView(source, R.id.sign_show_iv, "field 'signShowIv' and method 'onClick'");
    target.signShowIv = Utils.castView(view, R.id.sign_show_iv, "field 'signShowIv'", ImageView.class);
    signShowIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Untyped lookup, like drugTypeIcon: the field is a plain View, and any widget at sign_tip
    // satisfies it.
    target.signTip = Utils.findRequiredView(source, R.id.sign_tip, "field 'signTip'");
    target.otherSitePatentLayout = Utils.findRequiredViewAsType(source, R.id.other_site_patent_layout, "field 'otherSitePatentLayout'", LinearLayout.class);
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
    // The open and close buttons for print, cost and label are separate widgets, each with its own
    // listener and private field. onClick tells each pair apart only by the widget passed in.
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
    // Text-only binding. The notice-time button that opens it is bound further down as a
    // click-only widget with no fragment field.
    target.noticeTimeLength = Utils.findRequiredViewAsType(source, R.id.notice_time_length, "field 'noticeTimeLength'", TextView.class);
    target.btnFeeDetailTv = Utils.findRequiredViewAsType(source, R.id.btn_fee_detail_tv, "field 'btnFeeDetailTv'", TextView.class);
    // Plain View lookup with no type check. The arrow is stored only so the fragment can reach it;
    // it gets no listener here.
    target.btnFeeDetailArrow = Utils.findRequiredView(source, R.id.btn_fee_detail_arrow, "field 'btnFeeDetailArrow'");
    target.feeDetailParent = Utils.findRequiredViewAsType(source, R.id.fee_detail_parent, "field 'feeDetailParent'", LinearLayout.class);
    target.drugTotalFeeLayout = Utils.findRequiredViewAsType(source, R.id.drug_total_fee_layout, "field 'drugTotalFeeLayout'", LinearLayout.class);
    // A fee row container with a click listener, like methodParentLayout. A tap anywhere on the
    // row that no child consumes reaches onClick with this layout.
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
    // Another untyped lookup. The divider is stored as View, so its widget class in the layout can
    // change freely.
    target.drugFeeDividing = Utils.findRequiredView(source, R.id.drug_fee_dividing, "field 'drugFeeDividing'");
    target.serviceFeeParent = Utils.findRequiredViewAsType(source, R.id.service_fee_parent, "field 'serviceFeeParent'", RelativeLayout.class);
    target.serviceFee = Utils.findRequiredViewAsType(source, R.id.service_fee_tv, "field 'serviceFee'", TextView.class);
    // The id btn_change_service_fee maps to the field changeServiceFeeBtn, which reverses the word
    // order. Keep both names in step when renaming.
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
    target.rlayoutCustomFees = Utils.findRequiredViewAsType(source, R.id.rlayout_custom_fees, "field 'rlayoutCustomFees'", RelativeLayout.class);
    target.tvCustomFeesName = Utils.findRequiredViewAsType(source, R.id.tv_custom_fees_name, "field 'tvCustomFeesName'", TextView.class);
    target.tvCustomFees = Utils.findRequiredViewAsType(source, R.id.tv_custom_fees, "field 'tvCustomFees'", TextView.class);
    // Debouncing matters here as well: a fast double tap on submit reaches onClick only once,
    // because the second tap arrives before the listener's posted task runs.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.picAuthActionParent = Utils.findRequiredViewAsType(source, R.id.pic_auth_action_parent, "field 'picAuthActionParent'", LinearLayout.class);
    // The id is camelCase, unlike the snake_case ids elsewhere, and must match the layout exactly.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Click-only binding: the description names just the method, and the fragment gets no field.
    // findRequiredView still throws if btn_explanation is absent, so this id is as mandatory as
    // those above.
    view = Utils.findRequiredView(source, R.id.btn_explanation, "method 'onClick'");
    btnExplanationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sex picker is tapped through patient_sex_btn, while the value shows in patientSexTv
    // bound earlier. The two are different widgets.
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
    // Both btn_show_fee_detail and btn_fee_detail forward to onClick. Only the private fields keep
    // them, and onClick separates them by the view it receives.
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
    // The refuse and send actions are click-only widgets. Their parent container,
    // picAuthActionParent, was bound earlier as a field without a listener.
    view = Utils.findRequiredView(source, R.id.pic_auth_action_refuse, "method 'onClick'");
    picAuthActionRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Final listener attached. Construction is complete only if every required lookup above
    // succeeded, which is why unbind can dereference every private View field.
    view = Utils.findRequiredView(source, R.id.pic_auth_action_send, "method 'onClick'");
    picAuthActionSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor in two passes. First it nulls every fragment field that was assigned,
   * then it detaches each listener and clears the matching private field. A binding that has been
   * unbound cannot be reused; a new one must be built for the next view.
   */
  @Override
  public void unbind() {
    PrescribingFragment target = this.target;
    // Runs before anything is cleared, so a second call throws IllegalStateException with no side
    // effects. Callers must call unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the bindings are marked as released before the field resets below. The
    // local copy keeps the fragment usable for the rest of this method.
    this.target = null;

    // After these assignments, any fragment code that touches these fields gets null. Code running
    // after unbind must check for null or avoid the views altogether.
    target.focusLl = null;
    target.tipsMessage = null;
    target.picAuthParent = null;
    target.picAuthRv = null;
    target.picAuthNotesParent = null;
    target.picAuthNotes = null;
    target.picAuthDoctorInfoParent = null;
    target.doctorInfo = null;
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
    target.rlayoutCustomFees = null;
    target.tvCustomFeesName = null;
    target.tvCustomFees = null;
    target.submitBtn = null;
    target.picAuthActionParent = null;
    target.scrollView = null;

    // Each anonymous listener captures the fragment, so a view that outlives the fragment's layout
    // would keep the fragment reachable through its listener. Setting the listener to null breaks
    // that chain. These calls cannot meet a null field, because the constructor throws before
    // completing if any of these views was missing.
    btnSelectPatientView.setOnClickListener(null);
    // The binding's own reference is dropped too, so this object no longer keeps the view alive.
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
    // From here on, the widgets had no fragment field. These private fields are the only way to
    // reach them, and this is the only place their listeners are removed.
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
    picAuthActionRefuseView.setOnClickListener(null);
    picAuthActionRefuseView = null;
    // Last listener removed. After this line the binding holds neither the fragment nor any view,
    // and calling unbind again fails at the target check.
    picAuthActionSendView.setOnClickListener(null);
    picAuthActionSendView = null;
  }
}
