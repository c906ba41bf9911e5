/*
 * Binds a PicArticleFragment to its inflated layout. The constructor looks up each required view
 * by id and stores it in a field of the fragment. It also sends clicks on the video area, the send
 * button and the two add buttons to the fragment's single onClick. unbind undoes this one time: it
 * clears the fragment's fields and removes every listener the constructor attached.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.common.richedittext.view.RichEditText;
import com.dorsabex.zhiliaoyoufang.R;

public class PicArticleFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private PicArticleFragment target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, so unbind can still reach
   * them to detach their listeners.
   */
  private View videoParentView;

  private View sendBtnView;

  private View addVideoBtnView;

  private View addPicBtnView;

  public PicArticleFragment_ViewBinding(final PicArticleFragment target, View source) {
    this.target = target;

    View view;
    target.articleProgressParent = Utils.findRequiredViewAsType(source, R.id.article_progress_parent, "field 'articleProgressParent'", LinearLayout.class);
    target.articleProgressText = Utils.findRequiredViewAsType(source, R.id.article_progress_text, "field 'articleProgressText'", TextView.class);
    target.articleProgress = Utils.findRequiredViewAsType(source, R.id.article_progress, "field 'articleProgress'", ProgressBar.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    // findRequiredView fails if the id is absent from source, naming the field and method in its
    // message; the view is cast separately because it also gets a listener.
    view = Utils.findRequiredView(source, R.id.video_parent, "field 'videoParent' and method 'onClick'");
    target.videoParent = Utils.castView(view, R.id.video_parent, "field 'videoParent'", LinearLayout.class);
    videoParentView = view;
    // Every bound click lands in the same onClick, so the fragment must branch on the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", RichEditText.class);
    target.inputTips = Utils.findRequiredViewAsType(source, R.id.input_tips, "field 'inputTips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.insertActionParent = Utils.findRequiredViewAsType(source, R.id.insert_action_parent, "field 'insertActionParent'", LinearLayout.class);
    // Only a click handler is bound for this button; the fragment has no field for it, so this
    // local reference is the only handle unbind has.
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
  public void unbind() {
    PicArticleFragment target = this.target;
    // Clearing target first makes a repeated call fail fast instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleProgressParent = null;
    target.articleProgressText = null;
    target.articleProgress = null;
    target.titleEt = null;
    target.videoParent = null;
    target.contentEt = null;
    target.inputTips = null;
    target.sendBtn = null;
    target.insertActionParent = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // fragment.
    videoParentView.setOnClickListener(null);
    videoParentView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    addVideoBtnView.setOnClickListener(null);
    addVideoBtnView = null;
    addPicBtnView.setOnClickListener(null);
    addPicBtnView = null;
  }
}
