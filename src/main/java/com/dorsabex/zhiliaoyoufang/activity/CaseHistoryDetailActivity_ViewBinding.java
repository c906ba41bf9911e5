/*
 * Binds CaseHistoryDetailActivity's sixteen view fields and its back button to views found in a
 * root view, and clears them in unbind. The two placeholder views are looked up as plain View
 * because their fields are declared as View. The back button routes to the activity's onClick,
 * whose switch only handles btn_left.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class CaseHistoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind then throws.
   */
  private CaseHistoryDetailActivity target;

  /**
   * Only one clickable view is bound, kept so unbind can remove its listener.
   */
  private View btnLeftView;

  public CaseHistoryDetailActivity_ViewBinding(CaseHistoryDetailActivity target) {
    // Defaults the lookup root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CaseHistoryDetailActivity_ViewBinding(final CaseHistoryDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or has an unexpected class, so a
    // layout change that drops or retypes one of these views fails when the activity binds.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose, "field 'diagnose'", TextView.class);
    target.dialectial = Utils.findRequiredViewAsType(source, R.id.dialectial, "field 'dialectial'", TextView.class);
    target.symptom = Utils.findRequiredViewAsType(source, R.id.symptom, "field 'symptom'", TextView.class);
    target.desperateTimesParentLayout = Utils.findRequiredViewAsType(source, R.id.desperate_times_parent_layout, "field 'desperateTimesParentLayout'", LinearLayout.class);
    target.desperateTimes = Utils.findRequiredViewAsType(source, R.id.desperate_times, "field 'desperateTimes'", TextView.class);
    target.allergic = Utils.findRequiredViewAsType(source, R.id.allergic, "field 'allergic'", TextView.class);
    target.using_medicle = Utils.findRequiredViewAsType(source, R.id.using_medicle, "field 'using_medicle'", TextView.class);
    target.caseHistoryImgRv = Utils.findRequiredViewAsType(source, R.id.case_history_img_rv, "field 'caseHistoryImgRv'", RecyclerView.class);
    // Typed lookup is not needed because the fields are declared as View; any view class is
    // accepted.
    target.caseHistoryNone = Utils.findRequiredView(source, R.id.case_history_none, "field 'caseHistoryNone'");
    target.otherImgRv = Utils.findRequiredViewAsType(source, R.id.other_img_rv, "field 'otherImgRv'", RecyclerView.class);
    target.otherImgNone = Utils.findRequiredView(source, R.id.other_img_none, "field 'otherImgNone'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // The debouncing listener filters rapid repeat taps, then passes the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CaseHistoryDetailActivity target = this.target;
    // Guards against a double unbind by checking the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen fields are nulled so the activity no longer references the layout's views.
    target.title = null;
    target.avatarIv = null;
    target.nickname = null;
    target.gender = null;
    target.age = null;
    target.diagnose = null;
    target.dialectial = null;
    target.symptom = null;
    target.desperateTimesParentLayout = null;
    target.desperateTimes = null;
    target.allergic = null;
    target.using_medicle = null;
    target.caseHistoryImgRv = null;
    target.caseHistoryNone = null;
    target.otherImgRv = null;
    target.otherImgNone = null;

    // The listener is removed first because it captures the activity as target.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
