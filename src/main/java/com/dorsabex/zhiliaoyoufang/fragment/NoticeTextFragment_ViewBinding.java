/*
 * Assigns NoticeTextFragment's text input, counter and send button, and forwards debounced send
 * clicks to the fragment's onClick. unbind nulls the three fields and detaches the listener;
 * calling it twice throws.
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
 * Binds NoticeTextFragment's text input, counter and send button; the send click goes to onClick.
 */
public class NoticeTextFragment_ViewBinding implements Unbinder {
  private NoticeTextFragment target;

  private View sendBtnView;

  public NoticeTextFragment_ViewBinding(final NoticeTextFragment target, View source) {
    this.target = target;

    View view;
    target.noticeTextEt = Utils.findRequiredViewAsType(source, R.id.notice_text_et, "field 'noticeTextEt'", EditText.class);
    // The counter is only bound here; nothing in this class updates it.
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    // Kept so unbind can detach the listener after the fragment's sendBtn field is nulled.
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeTextFragment target = this.target;
    // target goes null on the first unbind, so a second one stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeTextEt = null;
    target.countTv = null;
    target.sendBtn = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
