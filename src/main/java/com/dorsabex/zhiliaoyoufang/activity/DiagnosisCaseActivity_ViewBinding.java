/*
 * Connects DiagnosisCaseActivity to its layout. It looks up five views by id into the activity's
 * package-level fields and routes four clickable views to the activity's onClick, which branches
 * on the view id. The root view is either a given view or the window's decor view. unbind must be
 * called once to clear the fields and detach the listeners; a second call throws.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DiagnosisCaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DiagnosisCaseActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View btnLeftView;
  private View searchLayoutView;
  private View noneCreateRecordBtnView;
  private View createRecordBtnView;

  @UiThread
  public DiagnosisCaseActivity_ViewBinding(DiagnosisCaseActivity target) {
    // Without an explicit root, the ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiagnosisCaseActivity_ViewBinding(final DiagnosisCaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message built from the description string if the id is
    // missing or the view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.filterRv = Utils.findRequiredViewAsType(source, R.id.filter_rv, "field 'filterRv'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // ButterKnife's debouncing listener drops clicks that arrive too soon after another one. The
    // activity's onClick adds its own fast-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.none_create_record_btn, "method 'onClick'");
    noneCreateRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_record_btn, "method 'onClick'");
    createRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisCaseActivity target = this.target;
    // A second unbind throws instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.filterRv = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // The listeners are detached before the references are dropped, so the views stop calling back
    // into the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    noneCreateRecordBtnView.setOnClickListener(null);
    noneCreateRecordBtnView = null;
    createRecordBtnView.setOnClickListener(null);
    createRecordBtnView = null;
  }
}
