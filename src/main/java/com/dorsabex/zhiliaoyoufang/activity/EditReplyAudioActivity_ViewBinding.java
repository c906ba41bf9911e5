/*
 * Connects EditReplyAudioActivity's @BindView fields and its onClick handler to views found by id,
 * and undoes that wiring in unbind. The constructor finds each view with ButterKnife's
 * required-view helpers and assigns it to the activity field. For the four clickable ids it
 * installs a DebouncingOnClickListener that forwards to target.onClick. Those four views are kept
 * in fields so that unbind can detach their listeners later.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class EditReplyAudioActivity_ViewBinding implements Unbinder {
  private EditReplyAudioActivity target;

  private View viewBtnRight;

  private View viewVoiceContainer;

  private View viewBtnLeft;

  private View viewDeleteBtn;

  /**
   * Uses the decor view of the activity's window as the root for the search.
   */
  public EditReplyAudioActivity_ViewBinding(EditReplyAudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditReplyAudioActivity_ViewBinding(final EditReplyAudioActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has the wrong type, and the
    // quoted field name goes into the error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.greetingVoiceParent = Utils.findRequiredViewAsType(source, R.id.greeting_voice_parent, "field 'greetingVoiceParent'", ConstraintLayout.class);
    target.durationLabel = Utils.findRequiredViewAsType(source, R.id.voice_duration, "field 'durationLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_container, "field 'containerView' and method 'onClick'");
    target.containerView = Utils.castView(view, R.id.voice_container, "field 'containerView'", LinearLayout.class);
    viewVoiceContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.playIcon = Utils.findRequiredView(source, R.id.play_icon, "field 'playIcon'");
    target.guideTipsTv = Utils.findRequiredViewAsType(source, R.id.guide_tips_tv, "field 'guideTipsTv'", TextView.class);
    target.audioRecordBtn = Utils.findRequiredViewAsType(source, R.id.audio_record_btn, "field 'audioRecordBtn'", Button.class);
    target.audioAnimLayout = Utils.findRequiredViewAsType(source, R.id.audio_anim_layout, "field 'audioAnimLayout'", LinearLayout.class);
    target.timerIcon = Utils.findRequiredView(source, R.id.timer_icon, "field 'timerIcon'");
    target.timerTip = Utils.findRequiredViewAsType(source, R.id.timer_tip, "field 'timerTip'", TextView.class);
    // btn_left and delete_btn have no field in the activity, so only their click listeners are
    // set.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'onClick'");
    viewDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditReplyAudioActivity target = this.target;
    // A second unbind call fails at once; nulling target first is what marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.greetingVoiceParent = null;
    target.durationLabel = null;
    target.containerView = null;
    target.playIcon = null;
    target.guideTipsTv = null;
    target.audioRecordBtn = null;
    target.audioAnimLayout = null;
    target.timerIcon = null;
    target.timerTip = null;

    // Removing the listeners stops these views from holding references back to the activity.
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewVoiceContainer.setOnClickListener(null);
    viewVoiceContainer = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewDeleteBtn.setOnClickListener(null);
    viewDeleteBtn = null;
  }
}
