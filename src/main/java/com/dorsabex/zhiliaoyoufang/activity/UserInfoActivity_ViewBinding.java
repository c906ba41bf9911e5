/*
 * Connects a UserInfoActivity to its layout: it fills the activity's view fields from a root view
 * and sends clicks on fifteen views to the activity's single onClick. The constructor runs once
 * per binding. Views that serve as both a field and a click source are looked up once as a plain
 * View, cast for the field, and then given a debounced listener. The fifteen clickable views are
 * also kept in this class's own fields. unbind nulls every activity field, detaches each of those
 * fifteen listeners, and can run only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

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

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is what blocks a second unbind.
   */
  private UserInfoActivity target;

  /**
   * This field and the fourteen below it each hold one clickable view so that unbind can detach
   * its listener; this one is btn_right.
   */
  private View view2131296405;

  private View view2131297832;

  private View view2131296707;

  private View view2131296704;

  private View view2131296692;

  private View view2131296694;

  private View view2131296687;

  private View view2131296690;

  private View view2131296695;

  private View view2131296679;

  private View view2131296716;

  private View view2131296674;

  private View view2131296567;

  /**
   * btn_left has no field on the activity, so this reference is the only one the binding keeps to
   * it.
   */
  private View view2131296506;

  /**
   * btn_upload, like btn_left, is bound only for clicks and is reachable only through this field.
   */
  private View view2131297967;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // findRequiredView followed by castView looks the view up once and reuses it for both the
    // field and the listener. The message names both uses, so a missing id reports the field and
    // the method together.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    view2131296405 = view;
    // Every listener in this constructor forwards to the same target.onClick. The clicked View
    // passed in is therefore its only clue to which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that are only read or updated, and never clicked, take the single-step typed lookup
    // and get no listener.
    target.headRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'headRl'", RelativeLayout.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.ptitleTv = Utils.findRequiredViewAsType(source, R.id.ptitle_tv, "field 'ptitleTv'", TextView.class);
    target.hospitalTv = Utils.findRequiredViewAsType(source, R.id.hospital_tv, "field 'hospitalTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.service_number_tv, "field 'serviceNumberTv' and method 'onClick'");
    target.serviceNumberTv = Utils.castView(view, R.id.service_number_tv, "field 'serviceNumberTv'", TextView.class);
    view2131297832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.expertTips = Utils.findRequiredViewAsType(source, R.id.expert_tips, "field 'expertTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_expert_edit, "field 'btnExpertEdit' and method 'onClick'");
    target.btnExpertEdit = Utils.castView(view, R.id.btn_expert_edit, "field 'btnExpertEdit'", TextView.class);
    view2131296707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_expert_add, "field 'btnExpertAdd' and method 'onClick'");
    // The add controls are LinearLayout containers that act as buttons, so the cast targets
    // LinearLayout rather than TextView.
    target.btnExpertAdd = Utils.castView(view, R.id.btn_expert_add, "field 'btnExpertAdd'", LinearLayout.class);
    view2131296704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.expertRv = Utils.findRequiredViewAsType(source, R.id.expert_rv, "field 'expertRv'", RecyclerView.class);
    target.introductionTips = Utils.findRequiredViewAsType(source, R.id.introduction_tips, "field 'introductionTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_introduction_edit, "field 'btnIntroductionEdit' and method 'onClick'");
    target.btnIntroductionEdit = Utils.castView(view, R.id.btn_introduction_edit, "field 'btnIntroductionEdit'", TextView.class);
    view2131296692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_introduction_add, "field 'btnIntroductionAdd' and method 'onClick'");
    target.btnIntroductionAdd = Utils.castView(view, R.id.btn_introduction_add, "field 'btnIntroductionAdd'", LinearLayout.class);
    view2131296694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.introductionParentLayout = Utils.findRequiredViewAsType(source, R.id.introduction_parent_layout, "field 'introductionParentLayout'", LinearLayout.class);
    target.introductionText = Utils.findRequiredViewAsType(source, R.id.introduction_text, "field 'introductionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_introduction_show, "field 'btnIntroductionShow' and method 'onClick'");
    // btnIntroductionShow is also a clickable LinearLayout. The show text and arrow beside it are
    // bound as separate fields so the activity can change them independently.
    target.btnIntroductionShow = Utils.castView(view, R.id.btn_introduction_show, "field 'btnIntroductionShow'", LinearLayout.class);
    view2131296687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.introductionShow = Utils.findRequiredViewAsType(source, R.id.introduction_show, "field 'introductionShow'", TextView.class);
    // Bound as a plain View with no cast, so the layout may use any view type for the arrow.
    target.btnIntroductionShowArrow = Utils.findRequiredView(source, R.id.btn_introduction_show_arrow, "field 'btnIntroductionShowArrow'");
    target.outpatientTips = Utils.findRequiredViewAsType(source, R.id.outpatient_tips, "field 'outpatientTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_outpatient_edit, "field 'btnOutpatientEdit' and method 'onClick'");
    target.btnOutpatientEdit = Utils.castView(view, R.id.btn_outpatient_edit, "field 'btnOutpatientEdit'", TextView.class);
    view2131296690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_outpatient_add, "field 'btnOutpatientAdd' and method 'onClick'");
    target.btnOutpatientAdd = Utils.castView(view, R.id.btn_outpatient_add, "field 'btnOutpatientAdd'", LinearLayout.class);
    view2131296695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.outpatientParentLayout = Utils.findRequiredViewAsType(source, R.id.outpatient_parent_layout, "field 'outpatientParentLayout'", LinearLayout.class);
    target.outpatientRv = Utils.findRequiredViewAsType(source, R.id.outpatient_rv, "field 'outpatientRv'", RecyclerView.class);
    target.examplesRv = Utils.findRequiredViewAsType(source, R.id.examples_rv, "field 'examplesRv'", RecyclerView.class);
    target.consiliaTips = Utils.findRequiredViewAsType(source, R.id.consilia_tips, "field 'consiliaTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_consilia_edit, "field 'btnConsiliaEdit' and method 'onClick'");
    target.btnConsiliaEdit = Utils.castView(view, R.id.btn_consilia_edit, "field 'btnConsiliaEdit'", TextView.class);
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_consilia_add, "field 'btnConsiliaAdd' and method 'onClick'");
    target.btnConsiliaAdd = Utils.castView(view, R.id.btn_consilia_add, "field 'btnConsiliaAdd'", LinearLayout.class);
    view2131296716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.consiliaParentLayout = Utils.findRequiredViewAsType(source, R.id.consilia_parent_layout, "field 'consiliaParentLayout'", LinearLayout.class);
    target.consiliaTagsRv = Utils.findRequiredViewAsType(source, R.id.consilia_tags_rv, "field 'consiliaTagsRv'", RecyclerView.class);
    target.consiliaRv = Utils.findRequiredViewAsType(source, R.id.consilia_rv, "field 'consiliaRv'", RecyclerView.class);
    // The dividing line is likewise kept as an untyped View, since the activity only needs a
    // handle to it, not any subclass methods.
    target.consiliaMoreDividingLine = Utils.findRequiredView(source, R.id.consilia_more_dividing_line, "field 'consiliaMoreDividingLine'");
    view = Utils.findRequiredView(source, R.id.btn_consilia_more, "field 'btnConsiliaMore' and method 'onClick'");
    target.btnConsiliaMore = Utils.castView(view, R.id.btn_consilia_more, "field 'btnConsiliaMore'", LinearLayout.class);
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.consiliaMore = Utils.findRequiredViewAsType(source, R.id.consilia_more, "field 'consiliaMore'", TextView.class);
    target.appraiseTips = Utils.findRequiredViewAsType(source, R.id.appraise_tips, "field 'appraiseTips'", TextView.class);
    target.appraiseParentLayout = Utils.findRequiredViewAsType(source, R.id.appraise_parent_layout, "field 'appraiseParentLayout'", LinearLayout.class);
    target.appraiseRv = Utils.findRequiredViewAsType(source, R.id.appraise_rv, "field 'appraiseRv'", RecyclerView.class);
    target.appraiseMoreDividingLine = Utils.findRequiredView(source, R.id.appraise_more_dividing_line, "field 'appraiseMoreDividingLine'");
    view = Utils.findRequiredView(source, R.id.btn_appraise_more, "field 'btnAppraiseMore' and method 'onClick'");
    target.btnAppraiseMore = Utils.castView(view, R.id.btn_appraise_more, "field 'btnAppraiseMore'", LinearLayout.class);
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appraiseMore = Utils.findRequiredViewAsType(source, R.id.appraise_more, "field 'appraiseMore'", TextView.class);
    // btn_left and btn_upload get listeners but no activity field. Their message mentions only the
    // method, so a missing id is reported as a missing click target.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onClick'");
    view2131297967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Reading target into a local first lets the field be cleared before the activity's own fields
    // are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each activity field set in the constructor is nulled here, including the plain-View arrow
    // and dividing lines, so the activity keeps no view references after unbinding.
    target.title = null;
    target.btnRight = null;
    target.headRl = null;
    target.avatarIv = null;
    target.nameTv = null;
    target.ptitleTv = null;
    target.hospitalTv = null;
    target.serviceNumberTv = null;
    target.expertTips = null;
    target.btnExpertEdit = null;
    target.btnExpertAdd = null;
    target.expertRv = null;
    target.introductionTips = null;
    target.btnIntroductionEdit = null;
    target.btnIntroductionAdd = null;
    target.introductionParentLayout = null;
    target.introductionText = null;
    target.btnIntroductionShow = null;
    target.introductionShow = null;
    target.btnIntroductionShowArrow = null;
    target.outpatientTips = null;
    target.btnOutpatientEdit = null;
    target.btnOutpatientAdd = null;
    target.outpatientParentLayout = null;
    target.outpatientRv = null;
    target.examplesRv = null;
    target.consiliaTips = null;
    target.btnConsiliaEdit = null;
    target.btnConsiliaAdd = null;
    target.consiliaParentLayout = null;
    target.consiliaTagsRv = null;
    target.consiliaRv = null;
    target.consiliaMoreDividingLine = null;
    target.btnConsiliaMore = null;
    target.consiliaMore = null;
    target.appraiseTips = null;
    target.appraiseParentLayout = null;
    target.appraiseRv = null;
    target.appraiseMoreDividingLine = null;
    target.btnAppraiseMore = null;
    target.appraiseMore = null;

    // Listeners are removed from the same fifteen views that received them, and each kept
    // reference is dropped once its listener is gone.
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
    view2131297832.setOnClickListener(null);
    view2131297832 = null;
    view2131296707.setOnClickListener(null);
    view2131296707 = null;
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
    view2131296694.setOnClickListener(null);
    view2131296694 = null;
    view2131296687.setOnClickListener(null);
    view2131296687 = null;
    view2131296690.setOnClickListener(null);
    view2131296690 = null;
    view2131296695.setOnClickListener(null);
    view2131296695 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    // Because btn_left and btn_upload have no activity field, this is the only place their
    // listeners are detached.
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
    view2131297967.setOnClickListener(null);
    view2131297967 = null;
  }
}
