/*
 * Wires the layout's views to ApplyOfficialAccountsActivity. The constructor looks up each view by
 * id under a root view, stores it in the activity's matching field, and attaches a debouncing
 * click listener that forwards to the activity's onClick. The view references kept here exist so
 * that unbind can remove those listeners later; unbind also clears the activity's fields and may
 * run only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class ApplyOfficialAccountsActivity_ViewBinding implements Unbinder {
  private ApplyOfficialAccountsActivity target;

  /**
   * These are kept only for unbind. btn_left, help_btn and service_number_tv have no activity
   * field, so these references are the only way to reach their listeners.
   */
  private View officialAccountsQrcodeParentView;
  private View saveBtnView;
  private View btnLeftView;
  private View helpBtnView;
  private View serviceNumberTvView;

  public ApplyOfficialAccountsActivity_ViewBinding(ApplyOfficialAccountsActivity target) {
    // With no root given, lookups start from the window's decor view, which covers the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyOfficialAccountsActivity_ViewBinding(final ApplyOfficialAccountsActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.officialAccountsName = Utils.findRequiredViewAsType(source, R.id.official_accounts_name, "field 'officialAccountsName'", EditText.class);
    // A required lookup fails with an error naming the description text if the id is absent. The
    // plain View is fetched first so the same object can take the listener and then be cast to
    // RelativeLayout for the field.
    view = Utils.findRequiredView(source, R.id.official_accounts_qrcode_parent, "field 'officialAccountsQrcodeParent' and method 'onClick'");
    target.officialAccountsQrcodeParent = Utils.castView(view, R.id.official_accounts_qrcode_parent, "field 'officialAccountsQrcodeParent'", RelativeLayout.class);
    officialAccountsQrcodeParentView = view;
    // Every listener calls the single onClick, which tells views apart by id. The activity's own
    // isFastClick check comes on top of this debounce.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.officialAccountsQrcode = Utils.findRequiredViewAsType(source, R.id.official_accounts_qrcode, "field 'officialAccountsQrcode'", ImageView.class);
    target.officialAccountsQrcodeTips = Utils.findRequiredViewAsType(source, R.id.official_accounts_qrcode_tips, "field 'officialAccountsQrcodeTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining three views are bound only for clicks; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_btn, "method 'onClick'");
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_number_tv, "method 'onClick'");
    serviceNumberTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyOfficialAccountsActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.officialAccountsName = null;
    target.officialAccountsQrcodeParent = null;
    target.officialAccountsQrcode = null;
    target.officialAccountsQrcodeTips = null;
    target.saveBtn = null;

    // Detaching the listeners drops their references to the activity, so the views no longer hold
    // it after unbind.
    officialAccountsQrcodeParentView.setOnClickListener(null);
    officialAccountsQrcodeParentView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;
    serviceNumberTvView.setOnClickListener(null);
    serviceNumberTvView = null;
  }
}
