/*
 * Fills LinkArticleFragment's view fields from the inflated source and forwards debounced send
 * clicks to the fragment's onClick, so the constructor needs the layout already inflated. unbind
 * is the only teardown: it nulls the fields and detaches the listener, and may be called once.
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
 * Binds LinkArticleFragment's title and link inputs and routes the send button to onClick.
 */
public class LinkArticleFragment_ViewBinding implements Unbinder {
  private LinkArticleFragment target;

  private View sendBtnView;

  public LinkArticleFragment_ViewBinding(final LinkArticleFragment target, View source) {
    this.target = target;

    View view;
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    // The link input is found under R.id.link_tv but typed as EditText; a view of another type
    // there makes the lookup throw.
    target.linkEt = Utils.findRequiredViewAsType(source, R.id.link_tv, "field 'linkEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    // Held so unbind can clear the listener after the fragment's sendBtn field is nulled.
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
    LinkArticleFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleEt = null;
    target.linkEt = null;
    target.sendBtn = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
