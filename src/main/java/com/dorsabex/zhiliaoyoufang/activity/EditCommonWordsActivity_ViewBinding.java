/*
 * Binds EditCommonWordsActivity to its views: it finds both RecyclerViews and gives the back and
 * add buttons debounced click listeners that forward to the activity's onClick. The two View
 * fields keep those buttons so unbind can detach their listeners; unbind clears every reference
 * and may run only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class EditCommonWordsActivity_ViewBinding implements Unbinder {
  private EditCommonWordsActivity target;

  private View view7f0900fb;

  private View view7f09005e;

  public EditCommonWordsActivity_ViewBinding(EditCommonWordsActivity target) {
    // Binding against the window's decor view requires the activity's content view to be set
    // already, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public EditCommonWordsActivity_ViewBinding(final EditCommonWordsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or of another type, and the description
    // string names the field in that error.
    target.groupNameRv = Utils.findRequiredViewAsType(source, R.id.group_name_rv, "field 'groupNameRv'", RecyclerView.class);
    target.wordsRv = Utils.findRequiredViewAsType(source, R.id.words_rv, "field 'wordsRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
    view7f09005e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditCommonWordsActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameRv = null;
    target.wordsRv = null;

    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
    view7f09005e.setOnClickListener(null);
    view7f09005e = null;
  }
}
