/*
 * Connects HnCaActivity's view fields and click handler to its layout. The constructor looks up
 * each id under the source view, casts it to the field's type, and gives the image, the submit
 * button and the back button listeners that forward to target.onClick. unbind reverses this and
 * nulls every field, so it may run only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class HnCaActivity_ViewBinding implements Unbinder {
  private HnCaActivity target;

  private View signShowIvView;
  private View btnSignView;
  private View btnLeftView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public HnCaActivity_ViewBinding(HnCaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HnCaActivity_ViewBinding(final HnCaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted text names the field in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.caNameTv = Utils.findRequiredViewAsType(source, R.id.ca_name_tv, "field 'caNameTv'", TextView.class);
    target.realNameTv = Utils.findRequiredViewAsType(source, R.id.real_name_tv, "field 'realNameTv'", TextView.class);
    target.idcardTv = Utils.findRequiredViewAsType(source, R.id.idcard_tv, "field 'idcardTv'", TextView.class);
    target.caPasswordEt = Utils.findRequiredViewAsType(source, R.id.ca_password_et, "field 'caPasswordEt'", EditText.class);
    target.phoneNumTv = Utils.findRequiredViewAsType(source, R.id.phone_num_tv, "field 'phoneNumTv'", TextView.class);
    View view;
    // The image is both a field and a click source, so the found view is cast for the field and
    // also kept in signShowIvView for unbind.
    view = Utils.findRequiredView(source, R.id.sign_show_iv, "field 'signShowIv' and method 'onClick'");
    target.signShowIv = Utils.castView(view, R.id.sign_show_iv, "field 'signShowIv'", ImageView.class);
    signShowIvView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick, which passes the
    // view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.signTip = Utils.findRequiredView(source, R.id.sign_tip, "field 'signTip'");
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'onClick'");
    target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", TextView.class);
    btnSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no field; it is kept only in btnLeftView so that its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HnCaActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.caNameTv = null;
    target.realNameTv = null;
    target.idcardTv = null;
    target.caPasswordEt = null;
    target.phoneNumTv = null;
    target.signShowIv = null;
    target.signTip = null;
    target.btnSign = null;

    // Removing the listeners drops the views' references to the activity, which each anonymous
    // listener captures through target.
    signShowIvView.setOnClickListener(null);
    signShowIvView = null;
    btnSignView.setOnClickListener(null);
    btnSignView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
