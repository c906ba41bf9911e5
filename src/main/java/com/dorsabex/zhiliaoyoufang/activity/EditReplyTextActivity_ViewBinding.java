/*
 * Looks up the views of an EditReplyTextActivity layout, stores them in the activity's fields, and
 * sends clicks on the right and left buttons to the activity's onClick. unbind undoes all of this.
 * The one-argument constructor searches under the window's decor view, so the activity's content
 * view must already be set. The two-argument form accepts any root view. unbind may run only once,
 * and a second call throws.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class EditReplyTextActivity_ViewBinding implements Unbinder {
  private EditReplyTextActivity target;

  private View btnRightView;

  private View btnLeftView;

  /**
   * Delegates with the decor view as the search root, so the views are found only after
   * setContentView has inflated the layout.
   */
  public EditReplyTextActivity_ViewBinding(EditReplyTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditReplyTextActivity_ViewBinding(final EditReplyTextActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    View view;
    // The right button is both a field and a click target. It is found once as a plain View, cast
    // for the field, and kept in btnRightView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.replyContentEdit = Utils.findRequiredViewAsType(source, R.id.reply_content_edit, "field 'replyContentEdit'", EditText.class);
    target.textCountTv = Utils.findRequiredViewAsType(source, R.id.text_count_tv, "field 'textCountTv'", TextView.class);
    // The left button has no field, so only its listener is attached. The View is held only so
    // unbind can clear that listener later.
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
    EditReplyTextActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of dereferencing
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.replyContentEdit = null;
    target.textCountTv = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
