/*
 * Binds the activity's annotated views and click handler against a view tree, by default the
 * window's decor view. Both the right and left buttons forward clicks through debouncing listeners
 * to onClick. unbind clears the activity's view fields and both listeners, and can run only once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class AddDiagnosisCaseActivity_ViewBinding implements Unbinder {
  private AddDiagnosisCaseActivity target;

  private View btnRightView;
  private View btnLeftView;

  public AddDiagnosisCaseActivity_ViewBinding(AddDiagnosisCaseActivity target) {
    // The decor view is the default source, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddDiagnosisCaseActivity_ViewBinding(final AddDiagnosisCaseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, naming the field in
    // the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    // Listener views are kept so unbind can detach their listeners.
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.descriptionEt = Utils.findRequiredViewAsType(source, R.id.description_et, "field 'descriptionEt'", EditText.class);
    target.tagsRv = Utils.findRequiredViewAsType(source, R.id.tags_rv, "field 'tagsRv'", RecyclerView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    // The left button has no field in the activity; only its click is bound.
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
    AddDiagnosisCaseActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.titleEt = null;
    target.descriptionEt = null;
    target.tagsRv = null;
    target.imageRv = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
