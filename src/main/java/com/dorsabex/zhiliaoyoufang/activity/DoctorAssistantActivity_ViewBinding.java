/*
 * Connects the views of a DoctorAssistantActivity layout to the activity's fields and sends clicks
 * on three views to its onClick through ButterKnife debouncing listeners. The constructor looks up
 * each view by id and fails at once if a required one is missing. unbind undoes this once: it
 * nulls the fields, detaches the listeners and drops every held reference.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

/**
 * Holds the activity and the clicked views between construction and unbind, so unbind can detach
 * exactly the listeners this constructor attached.
 */
public class DoctorAssistantActivity_ViewBinding implements Unbinder {
  private DoctorAssistantActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; the activity's own field is
   * cleared separately.
   */
  private View assistantInfoParentView;

  private View addBtnView;

  private View btnLeftView;

  /**
   * Uses the window's decor view as the search root, so every id must exist somewhere in the
   * activity's content.
   */
  public DoctorAssistantActivity_ViewBinding(DoctorAssistantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoctorAssistantActivity_ViewBinding(final DoctorAssistantActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.noAssistentParent = Utils.findRequiredViewAsType(source, R.id.no_assistent_parent, "field 'noAssistentParent'", LinearLayout.class);
    // The description string only appears in the exception raised when the id is absent, so a
    // renamed layout id fails here and not later.
    View view = Utils.findRequiredView(source, R.id.assistant_info_parent, "field 'assistantInfoParent' and method 'onClick'");
    target.assistantInfoParent = Utils.castView(view, R.id.assistant_info_parent, "field 'assistantInfoParent'", LinearLayout.class);
    assistantInfoParentView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.assistantName = Utils.findRequiredViewAsType(source, R.id.assistant_name, "field 'assistantName'", TextView.class);
    target.assistantMobile = Utils.findRequiredViewAsType(source, R.id.assistant_mobile, "field 'assistantMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", TextView.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no field on the activity; it is bound only for its click.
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
    DoctorAssistantActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing, because target is nulled on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.noAssistentParent = null;
    target.assistantInfoParent = null;
    target.assistantName = null;
    target.assistantMobile = null;
    target.addBtn = null;

    // Listeners are removed before the references are dropped, so the views stop pointing back at
    // the destroyed activity.
    assistantInfoParentView.setOnClickListener(null);
    assistantInfoParentView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
