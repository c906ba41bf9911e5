/*
 * Binds the views of a TempleteDetailActivity layout to that activity's fields, routes clicks on
 * two views to its onClick, and undoes both in unbind. The one-argument constructor looks views up
 * from the activity window's decor view. The two-argument constructor fills each field through
 * Utils.findRequiredViewAsType, which fails when an id is absent or its view has the wrong type.
 * The two clickable views are kept in fields so that unbind can detach their listeners. unbind may
 * run only once, because it clears target and a second call throws.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class TempleteDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, held until unbind; a null value here means the bindings were already
   * cleared.
   */
  private TempleteDetailActivity target;

  /**
   * The btn_left view, kept only so that unbind can remove the listener set on it.
   */
  private View view2131296506;

  /**
   * The usage_btn view, kept for the same reason as the field above.
   */
  private View view2131297418;

  public TempleteDetailActivity_ViewBinding(TempleteDetailActivity target) {
    // The lookups against the decor view succeed only once the activity's layout is inside its
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public TempleteDetailActivity_ViewBinding(final TempleteDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.name_title = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'name_title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.stateName = Utils.findRequiredViewAsType(source, R.id.state_name, "field 'stateName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'recyclerView'", RecyclerView.class);
    target.advice_layou = Utils.findRequiredViewAsType(source, R.id.advice_layou, "field 'advice_layou'", LinearLayout.class);
    target.usage = Utils.findRequiredViewAsType(source, R.id.usage, "field 'usage'", TextView.class);
    target.abstain_layout = Utils.findRequiredViewAsType(source, R.id.abstain_layout, "field 'abstain_layout'", LinearLayout.class);
    target.abstain = Utils.findRequiredViewAsType(source, R.id.abstain, "field 'abstain'", TextView.class);
    target.remark_layout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remark_layout'", LinearLayout.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view2131296506 = view;
    // The debouncing listener drops a tap that arrives while an earlier debounced tap is still
    // being handled, so quick double taps reach target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.usage_btn, "method 'onClick'");
    view2131297418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TempleteDetailActivity target = this.target;
    // This guard makes a second unbind fail loudly instead of nulling fields on an activity that
    // is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name_title = null;
    target.name = null;
    target.stateName = null;
    target.recyclerView = null;
    target.advice_layou = null;
    target.usage = null;
    target.abstain_layout = null;
    target.abstain = null;
    target.remark_layout = null;
    target.remark = null;

    // Clearing the listener drops the anonymous class that captures target, so the view no longer
    // holds a path back to the activity.
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
    view2131297418.setOnClickListener(null);
    view2131297418 = null;
  }
}
