/*
 * Connects a DestoryAccountActivity to its layout: the constructor puts the title, the protocol
 * icon and the next button into the activity's fields, and sends taps on four views (next, back
 * and both protocol buttons) to the activity's single onClick. unbind undoes all of it. The view
 * references kept here exist only so unbind can detach the listeners it set.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class DestoryAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which checks it to refuse a second call.
   */
  private DestoryAccountActivity target;

  private View nextBtnView;

  private View btnLeftView;

  private View destoryAccountProtocolBtnView;

  private View protocolBtnView;

  /**
   * Uses the window's decor view as the root, so each id is searched in the whole activity view
   * tree.
   */
  public DestoryAccountActivity_ViewBinding(DestoryAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DestoryAccountActivity_ViewBinding(final DestoryAccountActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.protocolSelectIcon = Utils.findRequiredView(source, R.id.protocol_select_icon, "field 'protocolSelectIcon'");
    View view;
    // One lookup serves both the field and the click listener; the description text names both in
    // the error raised if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", TextView.class);
    nextBtnView = view;
    // All four listeners call the same onClick, which must tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.destory_account_protocol_btn, "method 'onClick'");
    destoryAccountProtocolBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_btn, "method 'onClick'");
    protocolBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DestoryAccountActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on view references already
    // cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.protocolSelectIcon = null;
    target.nextBtn = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    destoryAccountProtocolBtnView.setOnClickListener(null);
    destoryAccountProtocolBtnView = null;
    protocolBtnView.setOnClickListener(null);
    protocolBtnView = null;
  }
}
