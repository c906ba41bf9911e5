/*
 * Binds LinkArticleActivity's view fields to views found under a source view, and routes clicks on
 * five views to the activity's onClick. Each required lookup fails when the id is missing, so the
 * layout must contain every bound id. The five clickable views are kept in fields so unbind can
 * detach their listeners. unbind also nulls the activity's view fields so the binding no longer
 * points at the activity.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Holds the bound activity until unbind; a null target marks bindings already cleared.
 */
public class LinkArticleActivity_ViewBinding implements Unbinder {
  private LinkArticleActivity target;

  private View view2131296507;

  private View view2131296520;

  private View view2131296508;

  private View view2131296601;

  private View view2131296516;

  /**
   * With no view given, the window's decor view is the root searched for every id.
   */
  public LinkArticleActivity_ViewBinding(LinkArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkArticleActivity_ViewBinding(final LinkArticleActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // btn_right is both a field and a click target: it is found once, cast to TextView for the
    // field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    view2131296507 = view;
    // Each listener is a debouncing listener that ignores a click arriving right after another,
    // then calls the activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.linkTitleParent = Utils.findRequiredViewAsType(source, R.id.link_title_parent, "field 'linkTitleParent'", LinearLayout.class);
    target.linkTv = Utils.findRequiredViewAsType(source, R.id.link_tv, "field 'linkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_preview, "field 'btnPreview' and method 'onClick'");
    target.btnPreview = Utils.castView(view, R.id.btn_preview, "field 'btnPreview'", RelativeLayout.class);
    view2131296520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hideWebview = Utils.findRequiredViewAsType(source, R.id.hide_webview, "field 'hideWebview'", WebView.class);
    // btn_left, btn_link_paste_help and clear_link_btn are bound only for clicks; the activity
    // keeps no field for them.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_link_paste_help, "method 'onClick'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_link_btn, "method 'onClick'");
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LinkArticleActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.titleEt = null;
    target.linkTitleParent = null;
    target.linkTv = null;
    target.btnPreview = null;
    target.hideWebview = null;

    // Removing each listener drops the reference from the view back to the activity through its
    // click listener.
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
  }
}
