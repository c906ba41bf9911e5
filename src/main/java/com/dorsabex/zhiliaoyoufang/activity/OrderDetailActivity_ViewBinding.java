/*
 * Binds the order detail screen's views to the fields of an OrderDetailActivity and connects six
 * clickable views to its onClick method. The constructor looks up each view by resource id,
 * type-checks it and stores it on the activity. Every click listener forwards to the same
 * target.onClick(View), so the activity has to tell the buttons apart by the view it receives.
 * unbind() reverses the work: it nulls every assigned field and detaches each listener, and it may
 * run only once per binding.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; unbind() sets it to null, and that null is how a second
   * unbind() call is detected and rejected.
   */
  private OrderDetailActivity target;

  /**
   * Views that got a click listener, kept here so unbind() can detach them; btn_left,
   * order_delivery_btn and btn_copy have no field on the activity, so this class holds the only
   * reference to them.
   */
  private View btnRightView;
  private View selfExtractionFactoryPhoneView;
  private View actionBtnView;
  private View btnLeftView;
  private View orderDeliveryBtnView;
  private View btnCopyView;

  /**
   * Uses the window's decor view as the root for every lookup, so the activity's layout must
   * already be set; otherwise the first required lookup throws.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils lookup throws IllegalStateException when the id is absent from source or the view
   * has the wrong class, and the quoted description names the field in that message; one missing
   * view therefore aborts the whole binding partway through.
   */
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and casts it in one step; plain findRequiredView, used
    // for leftIcon and rightIcon, keeps the view as a bare View.
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", RelativeLayout.class);
    target.leftIcon = Utils.findRequiredView(source, R.id.left_icon, "field 'leftIcon'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.rightIcon = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon'");
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    // Scratch variable reused for each view that needs both a field and a listener, so the same
    // lookup serves both.
    View view;
    // Clickable views are found once as plain Views and then cast with castView, so the uncast
    // reference can be stored for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", LinearLayout.class);
    btnRightView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still being handled on the main thread, then passes the clicked view to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor makes this same call, so adding a clickable view
        // means adding its id to the activity's onClick handling.
        target.onClick(p0);
      }
    });
    target.titleDividing = Utils.findRequiredView(source, R.id.title_dividing, "field 'titleDividing'");
    target.rootSv = Utils.findRequiredViewAsType(source, R.id.root_sv, "field 'rootSv'", NestedScrollView.class);
    target.shareRoot = Utils.findRequiredViewAsType(source, R.id.share_root, "field 'shareRoot'", FrameLayout.class);
    target.orderShareParentLayout = Utils.findRequiredViewAsType(source, R.id.order_share_parent_layout, "field 'orderShareParentLayout'", LinearLayout.class);
    target.shareRv = Utils.findRequiredViewAsType(source, R.id.share_rv, "field 'shareRv'", RecyclerView.class);
    target.orderDeliveryParentLayout = Utils.findRequiredViewAsType(source, R.id.order_delivery_parent_layout, "field 'orderDeliveryParentLayout'", LinearLayout.class);
    target.orderStateTv = Utils.findRequiredViewAsType(source, R.id.order_state_tv, "field 'orderStateTv'", TextView.class);
    target.currentDeliveryTv = Utils.findRequiredViewAsType(source, R.id.current_delivery_tv, "field 'currentDeliveryTv'", TextView.class);
    target.currentDeliveryTimeTv = Utils.findRequiredViewAsType(source, R.id.current_delivery_time_tv, "field 'currentDeliveryTimeTv'", TextView.class);
    target.expressLayout = Utils.findRequiredViewAsType(source, R.id.express_layout, "field 'expressLayout'", LinearLayout.class);
    target.consigneeInfoTv = Utils.findRequiredViewAsType(source, R.id.consignee_info_tv, "field 'consigneeInfoTv'", TextView.class);
    target.shippingAddressTv = Utils.findRequiredViewAsType(source, R.id.shipping_address_tv, "field 'shippingAddressTv'", TextView.class);
    target.selfExtractionLayout = Utils.findRequiredViewAsType(source, R.id.self_extraction_layout, "field 'selfExtractionLayout'", LinearLayout.class);
    target.selfExtractionInfoLayout = Utils.findRequiredViewAsType(source, R.id.self_extraction_info_layout, "field 'selfExtractionInfoLayout'", LinearLayout.class);
    target.selfExtractionmMobileTv = Utils.findRequiredViewAsType(source, R.id.self_extraction_mobile_tv, "field 'selfExtractionmMobileTv'", TextView.class);
    target.selfExtractionFactoryNameTv = Utils.findRequiredViewAsType(source, R.id.self_extraction_factory_name_tv, "field 'selfExtractionFactoryNameTv'", TextView.class);
    target.selfExtractionFactoryAddressTv = Utils.findRequiredViewAsType(source, R.id.self_extraction_factory_address_tv, "field 'selfExtractionFactoryAddressTv'", TextView.class);
    // The factory phone text view follows the same lookup, cast, store and listen steps as
    // btnRight, so its taps reach onClick as well.
    view = Utils.findRequiredView(source, R.id.self_extraction_factory_phone_tv, "field 'selfExtractionFactoryPhoneTv' and method 'onClick'");
    target.selfExtractionFactoryPhoneTv = Utils.castView(view, R.id.self_extraction_factory_phone_tv, "field 'selfExtractionFactoryPhoneTv'", TextView.class);
    selfExtractionFactoryPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.orderInfoTopDividing = Utils.findRequiredView(source, R.id.order_info_top_dividing, "field 'orderInfoTopDividing'");
    target.orderInfoParentLayout = Utils.findRequiredViewAsType(source, R.id.order_info_parent_layout, "field 'orderInfoParentLayout'", LinearLayout.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'orderNoTv'", TextView.class);
    target.buyTimeTv = Utils.findRequiredViewAsType(source, R.id.buy_time_tv, "field 'buyTimeTv'", TextView.class);
    target.drugNameParentLayout = Utils.findRequiredViewAsType(source, R.id.drug_name_parent_layout, "field 'drugNameParentLayout'", LinearLayout.class);
    target.drugNameTv = Utils.findRequiredViewAsType(source, R.id.drug_name_tv, "field 'drugNameTv'", TextView.class);
    target.patientTv = Utils.findRequiredViewAsType(source, R.id.patient_info_tv, "field 'patientTv'", TextView.class);
    target.diagnoseTv = Utils.findRequiredViewAsType(source, R.id.diagnose_tv, "field 'diagnoseTv'", TextView.class);
    target.dialectialParent = Utils.findRequiredViewAsType(source, R.id.dialectial_parent, "field 'dialectialParent'", LinearLayout.class);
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
    target.abstainTv = Utils.findRequiredViewAsType(source, R.id.abstain_tv, "field 'abstainTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.physicianTv = Utils.findRequiredViewAsType(source, R.id.physician_tv, "field 'physicianTv'", TextView.class);
    target.physicianIv = Utils.findRequiredViewAsType(source, R.id.physician_iv, "field 'physicianIv'", ImageView.class);
    target.pharmacistTv = Utils.findRequiredViewAsType(source, R.id.pharmacist_tv, "field 'pharmacistTv'", TextView.class);
    target.pharmacistIv = Utils.findRequiredViewAsType(source, R.id.pharmacist_iv, "field 'pharmacistIv'", ImageView.class);
    target.doctorFeeParent = Utils.findRequiredViewAsType(source, R.id.doctor_fee_parent, "field 'doctorFeeParent'", RelativeLayout.class);
    target.doctorFeeTv = Utils.findRequiredViewAsType(source, R.id.doctor_fee_tv, "field 'doctorFeeTv'", TextView.class);
    target.makeFeeLayout = Utils.findRequiredViewAsType(source, R.id.make_fee_layout, "field 'makeFeeLayout'", RelativeLayout.class);
    target.makeFeeTv = Utils.findRequiredViewAsType(source, R.id.make_fee_tv, "field 'makeFeeTv'", TextView.class);
    target.drugFeeTv = Utils.findRequiredViewAsType(source, R.id.drug_fee_tv, "field 'drugFeeTv'", TextView.class);
    target.serviceFeeParent = Utils.findRequiredViewAsType(source, R.id.service_fee_parent, "field 'serviceFeeParent'", RelativeLayout.class);
    target.serviceFeeTv = Utils.findRequiredViewAsType(source, R.id.service_fee_tv, "field 'serviceFeeTv'", TextView.class);
    target.managementFeeParentLayout = Utils.findRequiredViewAsType(source, R.id.management_fee_parent_layout, "field 'managementFeeParentLayout'", RelativeLayout.class);
    target.managementFeeTv = Utils.findRequiredViewAsType(source, R.id.management_fee_tv, "field 'managementFeeTv'", TextView.class);
    target.plasterFeeLayout = Utils.findRequiredViewAsType(source, R.id.plaster_fee_layout, "field 'plasterFeeLayout'", RelativeLayout.class);
    target.plasterFeeTv = Utils.findRequiredViewAsType(source, R.id.plaster_fee_tv, "field 'plasterFeeTv'", TextView.class);
    target.expressFeeLayout = Utils.findRequiredViewAsType(source, R.id.express_fee_layout, "field 'expressFeeLayout'", RelativeLayout.class);
    target.expressFeeTv = Utils.findRequiredViewAsType(source, R.id.express_fee_tv, "field 'expressFeeTv'", TextView.class);
    target.discountFeeLayout = Utils.findRequiredViewAsType(source, R.id.discount_fee_layout, "field 'discountFeeLayout'", RelativeLayout.class);
    target.discountFeeTv = Utils.findRequiredViewAsType(source, R.id.discount_fee_tv, "field 'discountFeeTv'", TextView.class);
    target.allowanceParentLayout = Utils.findRequiredViewAsType(source, R.id.allowance_parent_layout, "field 'allowanceParentLayout'", LinearLayout.class);
    target.allowanceTv = Utils.findRequiredViewAsType(source, R.id.allowance_tv, "field 'allowanceTv'", TextView.class);
    target.allowanceFeeTv = Utils.findRequiredViewAsType(source, R.id.allowance_fee_tv, "field 'allowanceFeeTv'", TextView.class);
    target.drugTotalFeeTv = Utils.findRequiredViewAsType(source, R.id.drug_total_fee_tv, "field 'drugTotalFeeTv'", TextView.class);
    target.rlayoutCustomFees = Utils.findRequiredViewAsType(source, R.id.rlayout_custom_fees, "field 'rlayoutCustomFees'", RelativeLayout.class);
    target.tvCustomFeesName = Utils.findRequiredViewAsType(source, R.id.tv_custom_fees_name, "field 'tvCustomFeesName'", TextView.class);
    target.tvCustomFees = Utils.findRequiredViewAsType(source, R.id.tv_custom_fees, "field 'tvCustomFees'", TextView.class);
    // Kept as a plain View because no subtype is requested, so the activity can only use View
    // methods on it without casting.
    target.invalidTag = Utils.findRequiredView(source, R.id.invalid_tag, "field 'invalidTag'");
    // actionBtn is cast to TextView, so the layout element with this id must be a TextView or a
    // subclass of it, or castView throws.
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'actionBtn' and method 'onClick'");
    target.actionBtn = Utils.castView(view, R.id.action_btn, "field 'actionBtn'", TextView.class);
    actionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomSpaceView = Utils.findRequiredView(source, R.id.bottom_space_view, "field 'bottomSpaceView'");
    // For this view and the next two, only a listener is attached and no activity field is set, so
    // the activity sees them only through the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_delivery_btn, "method 'onClick'");
    orderDeliveryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onClick'");
    btnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once; afterwards the activity's bound fields are null, so any code
   * still using them would hit a NullPointerException.
   */
  @Override
  public void unbind() {
    // The activity is copied into a local before the field is cleared, so the assignments below
    // still have a target after this.target becomes null.
    OrderDetailActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor assigned; the three listener-only views have no activity
    // field, so they appear only in the listener section below.
    target.commonTitle = null;
    target.leftIcon = null;
    target.titleText = null;
    target.rightIcon = null;
    target.rightText = null;
    target.btnRight = null;
    target.titleDividing = null;
    target.rootSv = null;
    target.shareRoot = null;
    target.orderShareParentLayout = null;
    target.shareRv = null;
    target.orderDeliveryParentLayout = null;
    target.orderStateTv = null;
    target.currentDeliveryTv = null;
    target.currentDeliveryTimeTv = null;
    target.expressLayout = null;
    target.consigneeInfoTv = null;
    target.shippingAddressTv = null;
    target.selfExtractionLayout = null;
    target.selfExtractionInfoLayout = null;
    target.selfExtractionmMobileTv = null;
    target.selfExtractionFactoryNameTv = null;
    target.selfExtractionFactoryAddressTv = null;
    target.selfExtractionFactoryPhoneTv = null;
    target.orderInfoTopDividing = null;
    target.orderInfoParentLayout = null;
    target.orderNoTv = null;
    target.buyTimeTv = null;
    target.drugNameParentLayout = null;
    target.drugNameTv = null;
    target.patientTv = null;
    target.diagnoseTv = null;
    target.dialectialParent = null;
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
    target.abstainTv = null;
    target.remarkTv = null;
    target.physicianTv = null;
    target.physicianIv = null;
    target.pharmacistTv = null;
    target.pharmacistIv = null;
    target.doctorFeeParent = null;
    target.doctorFeeTv = null;
    target.makeFeeLayout = null;
    target.makeFeeTv = null;
    target.drugFeeTv = null;
    target.serviceFeeParent = null;
    target.serviceFeeTv = null;
    target.managementFeeParentLayout = null;
    target.managementFeeTv = null;
    target.plasterFeeLayout = null;
    target.plasterFeeTv = null;
    target.expressFeeLayout = null;
    target.expressFeeTv = null;
    target.discountFeeLayout = null;
    target.discountFeeTv = null;
    target.allowanceParentLayout = null;
    target.allowanceTv = null;
    target.allowanceFeeTv = null;
    target.drugTotalFeeTv = null;
    target.rlayoutCustomFees = null;
    target.tvCustomFeesName = null;
    target.tvCustomFees = null;
    target.invalidTag = null;
    target.actionBtn = null;
    target.bottomSpaceView = null;

    // Each anonymous listener holds the activity, so detaching it stops a view from keeping the
    // activity reachable; each stored view is then nulled, which would make a second pass here
    // fail if the target check above did not run first.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    selfExtractionFactoryPhoneView.setOnClickListener(null);
    selfExtractionFactoryPhoneView = null;
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    orderDeliveryBtnView.setOnClickListener(null);
    orderDeliveryBtnView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
  }
}
