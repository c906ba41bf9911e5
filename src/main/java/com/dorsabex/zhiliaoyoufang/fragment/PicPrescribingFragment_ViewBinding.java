/*
 * Connects a PicPrescribingFragment to its layout by finding each bound view by id and storing it
 * in the matching field, failing if a view is missing or of the wrong type. The more and submit
 * buttons get debouncing click listeners that call the fragment's onClick. unbind must run once:
 * it clears the fields and listeners, and a second call throws.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class PicPrescribingFragment_ViewBinding implements Unbinder {
  private PicPrescribingFragment target;

  /**
   * Kept only so unbind can detach the more button's listener.
   */
  private View view7f090429;

  private View view7f090698;

  public PicPrescribingFragment_ViewBinding(final PicPrescribingFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.drugTypeRv = Utils.findRequiredViewAsType(source, R.id.drug_type_rv, "field 'drugTypeRv'", RecyclerView.class);
    target.ruleTips = Utils.findRequiredViewAsType(source, R.id.rule_tips, "field 'ruleTips'", TextView.class);
    target.timeTips = Utils.findRequiredViewAsType(source, R.id.time_tips, "field 'timeTips'", TextView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'historyLayout'", LinearLayout.class);
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'historyRv'", RecyclerView.class);
    // more_btn is both a bound field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'moreBtn' and method 'onClick'");
    target.moreBtn = Utils.castView(view, R.id.more_btn, "field 'moreBtn'", LinearLayout.class);
    view7f090429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // submit_btn is only a click target and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    view7f090698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PicPrescribingFragment target = this.target;
    // Nulling target after this check makes a second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.drugTypeRv = null;
    target.ruleTips = null;
    target.timeTips = null;
    target.imageRv = null;
    target.historyLayout = null;
    target.historyRv = null;
    target.moreBtn = null;

    view7f090429.setOnClickListener(null);
    view7f090429 = null;
    view7f090698.setOnClickListener(null);
    view7f090698 = null;
  }
}
