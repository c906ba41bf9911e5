/*
 * Binds the greeting screen's views into GreetingSiteActivity fields and sends clicks on five
 * views to the activity's single onClick method. The constructor looks up each required view under
 * the given root and assigns it to the activity. For each clickable view it keeps its own
 * reference, so unbind can detach the listener later. unbind reverses all of this, and because it
 * clears target first, a second call throws.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class GreetingSiteActivity_ViewBinding implements Unbinder {
  private GreetingSiteActivity target;

  /**
   * These references exist only so unbind can remove the click listeners; btn_left and
   * text_greeting_edit have no field on the activity, so these are the only references held to
   * them.
   */
  private View greetingSiteBtnView;
  private View audioGreetingEditView;
  private View audioGreetingBtnView;
  private View btnLeftView;
  private View textGreetingEditView;

  public GreetingSiteActivity_ViewBinding(GreetingSiteActivity target) {
    // With an activity alone, the window's decor view is used as the lookup root, so every view of
    // the content layout can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  public GreetingSiteActivity_ViewBinding(final GreetingSiteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent or the
    // view has another type, so a layout mismatch fails here at bind time rather than later as a
    // null pointer.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.greeting_site_btn, "field 'messageSiteBtn' and method 'onClick'");
    target.messageSiteBtn = view;
      this.greetingSiteBtnView = view;
      // Butter Knife's debouncing listener suppresses rapid repeat clicks, so a double tap reaches
      // onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.textMessageContent = Utils.findRequiredViewAsType(source, R.id.text_greeting_content, "field 'textMessageContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audio_greeting_edit, "field 'audioGreetingEdit' and method 'onClick'");
    // The view is first found untyped so the same object can be kept for listener removal and also
    // cast to the TextView type of the field.
    target.audioGreetingEdit = Utils.castView(view, R.id.audio_greeting_edit, "field 'audioGreetingEdit'", TextView.class);
      this.audioGreetingEditView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = Utils.findRequiredView(source, R.id.audio_greeting_btn, "field 'audioGreetingBtn' and method 'onClick'");
    target.audioGreetingBtn = Utils.castView(view, R.id.audio_greeting_btn, "field 'audioGreetingBtn'", LinearLayout.class);
      this.audioGreetingBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.voiceGreetingIcon = Utils.findRequiredView(source, R.id.voice_greeting_icon, "field 'voiceGreetingIcon'");
    target.voiceAddIcon = Utils.findRequiredView(source, R.id.voice_add_icon, "field 'voiceAddIcon'");
    target.voiceGreetingText = Utils.findRequiredViewAsType(source, R.id.voice_greeting_text, "field 'voiceGreetingText'", TextView.class);
      // Bound for its click only: no activity field receives this view.
      btnLeftView = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
      btnLeftView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClick(p0);
          }
      });
      textGreetingEditView = Utils.findRequiredView(source, R.id.text_greeting_edit, "method 'onClick'");
      textGreetingEditView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClick(p0);
          }
      });
  }

  @Override
  public void unbind() {
    GreetingSiteActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail fast instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.messageSiteBtn = null;
    target.textMessageContent = null;
    target.audioGreetingEdit = null;
    target.audioGreetingBtn = null;
    target.voiceGreetingIcon = null;
    target.voiceAddIcon = null;
    target.voiceGreetingText = null;

      // Removing listeners drops the anonymous listeners, which capture target, so the views no
      // longer reach the activity through them.
      greetingSiteBtnView.setOnClickListener(null);
      greetingSiteBtnView = null;
      audioGreetingEditView.setOnClickListener(null);
      audioGreetingEditView = null;
      audioGreetingBtnView.setOnClickListener(null);
      audioGreetingBtnView = null;
      btnLeftView.setOnClickListener(null);
      btnLeftView = null;
      textGreetingEditView.setOnClickListener(null);
      textGreetingEditView = null;
  }
}
