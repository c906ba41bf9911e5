/*
 * Assigns NoticeLinkFragment's two text inputs and send button, and forwards debounced clicks on
 * send and preview to the same onClick, which has to tell them apart by view id. unbind nulls the
 * three fields and detaches both listeners, and may run once.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Binds NoticeLinkFragment's inputs and routes the send and preview clicks to onClick.
 */
public class NoticeLinkFragment_ViewBinding implements Unbinder {
  private NoticeLinkFragment target;

  private View sendBtnView;

  private View noticePreviewBtnView;

  public NoticeLinkFragment_ViewBinding(final NoticeLinkFragment target, View source) {
    this.target = target;

    View view;
    target.noticeLink = Utils.findRequiredViewAsType(source, R.id.notice_link, "field 'noticeLink'", EditText.class);
    // The send button is both a field and a click target, so it is found once and cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noticeLinkTitle = Utils.findRequiredViewAsType(source, R.id.notice_link_title, "field 'noticeLinkTitle'", EditText.class);
    // The preview button has no field; noticePreviewBtnView is kept only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.notice_preview_btn, "method 'onClick'");
    noticePreviewBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeLinkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw above.
    this.target = null;

    target.noticeLink = null;
    target.sendBtn = null;
    target.noticeLinkTitle = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    noticePreviewBtnView.setOnClickListener(null);
    noticePreviewBtnView = null;
  }
}
