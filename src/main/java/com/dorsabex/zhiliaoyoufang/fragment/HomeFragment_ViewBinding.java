/*
 * Wires a HomeFragment to the views inside a given root. The constructor looks up each view by id,
 * casts it to the field's type and stores it in the fragment. For the clickable views it also
 * attaches a debouncing listener that forwards the click to the fragment's single onClick, and
 * keeps that view here. unbind must run after the constructor and only once. It nulls every
 * fragment field it filled and detaches each stored listener, so the fragment stops holding views
 * from a destroyed hierarchy.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.view.BannerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zaaach.transformerslayout.TransformersLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks this binding as already released.
   */
  private HomeFragment target;

  /**
   * These fields hold only the views that got a click listener, so unbind can still reach them
   * after the fragment's fields are nulled. Views bound only for their click, such as
   * customer_btn, exist nowhere else.
   */
  private View changeDoctorBtnView;
  private View homeAvatarView;
  private View userNameView;
  private View customerBtnView;
  private View patientCountBtnLlView;
  private View orderCountBtnLlView;
  private View followupSheetBtnLlView;
  private View evaluateBtnLlView;
  private View serviceMessageParentLayoutView;

  /**
   * Binding order follows the layout ids one by one. A required view that is missing or of the
   * wrong type makes the lookup throw here, so the fragment cannot end up half bound without an
   * error.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the cast; the quoted text only names the
    // field in the error message if the id is not found in source.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    // Views that are both a field and a click target are first found as a plain View, so the same
    // object can be cast for the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.change_doctor_btn, "field 'changeDoctorBtn' and method 'onClick'");
    target.changeDoctorBtn = Utils.castView(view, R.id.change_doctor_btn, "field 'changeDoctorBtn'", LinearLayout.class);
    changeDoctorBtnView = view;
    // Every clickable view calls the same target.onClick with the clicked view, so HomeFragment
    // has to tell the buttons apart by that view. The debouncing listener filters rapid repeat
    // clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_avatar_iv, "field 'homeAvatar' and method 'onClick'");
    target.homeAvatar = Utils.castView(view, R.id.home_avatar_iv, "field 'homeAvatar'", ImageView.class);
    homeAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_user_name, "field 'userName' and method 'onClick'");
    target.userName = Utils.castView(view, R.id.home_user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views from here to serviceNewMessage get no listener, so unbind only nulls
    // their fields.
    target.verifyStatus = Utils.findRequiredViewAsType(source, R.id.verify_status_tv, "field 'verifyStatus'", TextView.class);
    target.doctorHonorParent = Utils.findRequiredViewAsType(source, R.id.doctor_honor_parent, "field 'doctorHonorParent'", LinearLayout.class);
    target.doctorHonor = Utils.findRequiredViewAsType(source, R.id.doctor_honor, "field 'doctorHonor'", TextView.class);
    target.dutyCountTv = Utils.findRequiredViewAsType(source, R.id.duty_count_tv, "field 'dutyCountTv'", TextView.class);
    target.prescriptionCountTv = Utils.findRequiredViewAsType(source, R.id.prescription_count_tv, "field 'prescriptionCountTv'", TextView.class);
    target.followupSheetCountTv = Utils.findRequiredViewAsType(source, R.id.followup_sheet_count_tv, "field 'followupSheetCountTv'", TextView.class);
    target.evaluateCountTv = Utils.findRequiredViewAsType(source, R.id.evaluate_count_tv, "field 'evaluateCountTv'", TextView.class);
    target.verifyBtn = Utils.findRequiredViewAsType(source, R.id.verify_btn, "field 'verifyBtn'", RelativeLayout.class);
    target.noticeTv = Utils.findRequiredViewAsType(source, R.id.notice_tv, "field 'noticeTv'", TextView.class);
    target.topActivityParent = Utils.findRequiredViewAsType(source, R.id.top_activity_parent, "field 'topActivityParent'", RelativeLayout.class);
    target.topActivityIcon = Utils.findRequiredViewAsType(source, R.id.top_activity_icon, "field 'topActivityIcon'", ImageView.class);
    target.topActivityContent = Utils.findRequiredViewAsType(source, R.id.top_activity_content, "field 'topActivityContent'", TextView.class);
    target.customerPoint = Utils.findRequiredViewAsType(source, R.id.customer_point, "field 'customerPoint'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.bv_banner, "field 'banner'", BannerView.class);
    target.actionRv = Utils.findRequiredViewAsType(source, R.id.action_recyclerview, "field 'actionRv'", TransformersLayout.class);
    target.cardRv = Utils.findRequiredViewAsType(source, R.id.card_recyclerview, "field 'cardRv'", RecyclerView.class);
    target.serviceHead = Utils.findRequiredViewAsType(source, R.id.service_head, "field 'serviceHead'", ImageView.class);
    target.unreadNumberTip = Utils.findRequiredViewAsType(source, R.id.unread_number_tip, "field 'unreadNumberTip'", TextView.class);
    target.serviceNickname = Utils.findRequiredViewAsType(source, R.id.service_nickname, "field 'serviceNickname'", TextView.class);
    target.serviceDateTime = Utils.findRequiredViewAsType(source, R.id.service_date_time, "field 'serviceDateTime'", TextView.class);
    target.serviceNewMessage = Utils.findRequiredViewAsType(source, R.id.service_new_message, "field 'serviceNewMessage'", TextView.class);
    // customer_btn and the following ids are bound only for their click. There is no fragment
    // field, so the local view field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.customer_btn, "method 'onClick'");
    customerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.patient_count_btn_ll, "method 'onClick'");
    patientCountBtnLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_count_btn_ll, "method 'onClick'");
    orderCountBtnLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.followup_sheet_btn_ll, "method 'onClick'");
    followupSheetBtnLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.evaluate_btn_ll, "method 'onClick'");
    evaluateBtnLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last click target; it is detached last in unbind as well.
    view = Utils.findRequiredView(source, R.id.service_message_parent_layout, "method 'onClick'");
    serviceMessageParentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases everything the constructor set up. A second call throws because target was already
   * set to null on the first call.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so even if a later step throws, a retry
    // fails fast instead of clearing twice.
    this.target = null;

    // Each of the fragment's bound fields is nulled, so any use after unbind shows up as a null
    // reference, not as a stale view.
    target.refreshLayout = null;
    target.changeDoctorBtn = null;
    target.homeAvatar = null;
    target.userName = null;
    target.verifyStatus = null;
    target.doctorHonorParent = null;
    target.doctorHonor = null;
    target.dutyCountTv = null;
    target.prescriptionCountTv = null;
    target.followupSheetCountTv = null;
    target.evaluateCountTv = null;
    target.verifyBtn = null;
    target.noticeTv = null;
    target.topActivityParent = null;
    target.topActivityIcon = null;
    target.topActivityContent = null;
    target.customerPoint = null;
    target.banner = null;
    target.actionRv = null;
    target.cardRv = null;
    target.serviceHead = null;
    target.unreadNumberTip = null;
    target.serviceNickname = null;
    target.serviceDateTime = null;
    target.serviceNewMessage = null;

    // Removing the listener drops the reference from the view back to the fragment. Nulling the
    // local field then releases the view itself.
    changeDoctorBtnView.setOnClickListener(null);
    changeDoctorBtnView = null;
    homeAvatarView.setOnClickListener(null);
    homeAvatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    customerBtnView.setOnClickListener(null);
    customerBtnView = null;
    patientCountBtnLlView.setOnClickListener(null);
    patientCountBtnLlView = null;
    orderCountBtnLlView.setOnClickListener(null);
    orderCountBtnLlView = null;
    followupSheetBtnLlView.setOnClickListener(null);
    followupSheetBtnLlView = null;
    evaluateBtnLlView.setOnClickListener(null);
    evaluateBtnLlView = null;
    serviceMessageParentLayoutView.setOnClickListener(null);
    serviceMessageParentLayoutView = null;
  }
}
