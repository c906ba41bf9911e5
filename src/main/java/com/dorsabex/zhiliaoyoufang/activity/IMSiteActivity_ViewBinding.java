/*
 * Connects IMSiteActivity's four view fields, plus its back and price buttons, to the layout. Both
 * buttons' clicks go through debouncing listeners to target.onClick, and unbind clears everything
 * and may run only once. btn_check gets no listener here; IMSiteActivity.initData sets one.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class IMSiteActivity_ViewBinding implements Unbinder {
  private IMSiteActivity target;

  private View btnLeftView;
  private View serviceBtn1View;

  public IMSiteActivity_ViewBinding(IMSiteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IMSiteActivity_ViewBinding(final IMSiteActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.serviceFlag = Utils.findRequiredViewAsType(source, R.id.service_flag, "field 'serviceFlag'", TextView.class);
    target.serviceDescription1 = Utils.findRequiredViewAsType(source, R.id.service_description1, "field 'serviceDescription1'", TextView.class);
    // btnCheck is bound as a plain View, so any view type with that id is accepted.
    target.btnCheck = Utils.findRequiredView(source, R.id.btn_check, "field 'btnCheck'");
    View view;
    // The back and price buttons have no fields; they are kept only so that unbind can detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_btn_1, "method 'onClick'");
    serviceBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IMSiteActivity target = this.target;
    // target is nulled first, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.serviceFlag = null;
    target.serviceDescription1 = null;
    target.btnCheck = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    serviceBtn1View.setOnClickListener(null);
    serviceBtn1View = null;
  }
}
