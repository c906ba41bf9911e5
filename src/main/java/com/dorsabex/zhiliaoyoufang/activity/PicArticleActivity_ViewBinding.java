/*
 * Connects PicArticleActivity's annotated fields and its click handler to the views of its layout.
 * The constructor looks each view up by id in source: eight are only assigned to fields, two
 * (btnRight and videoParent) are both fields and click targets, and four more (back, tip,
 * add-video and add-picture) are click targets only. Every click target gets a debounced listener
 * that forwards the clicked view to the activity's single onClick. unbind runs once: it clears the
 * ten fields, removes the six listeners and drops its target, so a second call throws
 * IllegalStateException.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.common.richedittext.view.RichEditText;
import com.dorsabex.zhiliaoyoufang.R;

public class PicArticleActivity_ViewBinding implements Unbinder {
  private PicArticleActivity target;

  /**
   * Raw views of the six click targets, kept so unbind can remove their listeners.
   */
  private View btnRightView;

  private View videoParentView;

  private View btnLeftView;

  private View tipParentView;

  private View addVideoBtnView;

  private View addPicBtnView;

  @UiThread
  public PicArticleActivity_ViewBinding(PicArticleActivity target) {
    // Without an explicit source, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicArticleActivity_ViewBinding(final PicArticleActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // One lookup serves both the field and the listener; the description names both, so an error
    // for a missing view points at each use.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    // castView checks that the found view is a TextView and throws otherwise, before it is stored.
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.articleProgressParent = Utils.findRequiredViewAsType(source, R.id.article_progress_parent, "field 'articleProgressParent'", LinearLayout.class);
    target.articleProgressText = Utils.findRequiredViewAsType(source, R.id.article_progress_text, "field 'articleProgressText'", TextView.class);
    target.articleProgress = Utils.findRequiredViewAsType(source, R.id.article_progress, "field 'articleProgress'", ProgressBar.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    // Same two-step bind as btnRight, with the type checked as LinearLayout.
    view = Utils.findRequiredView(source, R.id.video_parent, "field 'videoParent' and method 'onClick'");
    target.videoParent = Utils.castView(view, R.id.video_parent, "field 'videoParent'", LinearLayout.class);
    videoParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The content editor is bound as RichEditText, so the layout must use that class for this id.
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", RichEditText.class);
    target.inputTips = Utils.findRequiredViewAsType(source, R.id.input_tips, "field 'inputTips'", LinearLayout.class);
    target.insertActionParent = Utils.findRequiredViewAsType(source, R.id.insert_action_parent, "field 'insertActionParent'", LinearLayout.class);
    // From here on the views have no field on the activity; they are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_parent, "method 'onClick'");
    tipParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_video_btn, "method 'onClick'");
    addVideoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_pic_btn, "method 'onClick'");
    addPicBtnView = view;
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
    PicArticleActivity target = this.target;
    // target is cleared on the first unbind, so a repeat call fails here instead of touching stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity holding no views from this layout.
    target.title = null;
    target.btnRight = null;
    target.articleProgressParent = null;
    target.articleProgressText = null;
    target.articleProgress = null;
    target.titleEt = null;
    target.videoParent = null;
    target.contentEt = null;
    target.inputTips = null;
    target.insertActionParent = null;

    // Each listener holds the activity, so removing them stops the views from keeping it
    // reachable.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    videoParentView.setOnClickListener(null);
    videoParentView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    tipParentView.setOnClickListener(null);
    tipParentView = null;
    addVideoBtnView.setOnClickListener(null);
    addVideoBtnView = null;
    addPicBtnView.setOnClickListener(null);
    addPicBtnView = null;
  }
}
