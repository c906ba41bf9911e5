/*
 * Binds NoticePictureFragment's views from a root view and routes its three click targets to the
 * fragment's onClick, then undoes all of that in unbind. The constructor looks up each required
 * view by id, assigns the fields the fragment uses, and keeps its own references to the clicked
 * views so unbind can detach their listeners. unbind may run once; a second call throws
 * IllegalStateException because target has already been cleared.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class NoticePictureFragment_ViewBinding implements Unbinder {
  private NoticePictureFragment target;

  private View noticeImgSelectBtnView;

  private View noticePicDeleteBtnView;

  private View sendBtnView;

  public NoticePictureFragment_ViewBinding(final NoticePictureFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.notice_img_select_btn, "field 'noticeImgSelectBtn' and method 'onClick'");
    target.noticeImgSelectBtn = view;
    noticeImgSelectBtnView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach onClick, on top of
    // any check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noticeImg = Utils.findRequiredViewAsType(source, R.id.notice_img, "field 'noticeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notice_pic_delete_btn, "field 'noticePicDeleteBtn' and method 'onClick'");
    target.noticePicDeleteBtn = Utils.castView(view, R.id.notice_pic_delete_btn, "field 'noticePicDeleteBtn'", LinearLayout.class);
    noticePicDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // send_btn is looked up only to attach the listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onClick'");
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
    NoticePictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeImgSelectBtn = null;
    target.noticeImg = null;
    target.noticePicDeleteBtn = null;

    // Listeners are detached through the views held here, since the fragment's fields were nulled
    // just above and send_btn never had one.
    noticeImgSelectBtnView.setOnClickListener(null);
    noticeImgSelectBtnView = null;
    noticePicDeleteBtnView.setOnClickListener(null);
    noticePicDeleteBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
