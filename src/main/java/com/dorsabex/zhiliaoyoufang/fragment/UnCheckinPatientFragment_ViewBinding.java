/*
 * Assigns UnCheckinPatientFragment's four bound view fields from the inflated layout and sets them
 * back to null on unbind. No click listeners are attached, so unbind only resets fields. The
 * fragment's request callbacks check refreshLayout and noneLayout for null because of this
 * clearing. A second unbind throws.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class UnCheckinPatientFragment_ViewBinding implements Unbinder {
    /**
     * This is set to null by unbind to mark the binding as cleared.
     */
    private UnCheckinPatientFragment target;

    public UnCheckinPatientFragment_ViewBinding(UnCheckinPatientFragment target, View source) {
        this.target = target;

        target.uncheckinRv = Utils.findRequiredViewAsType(source, R.id.uncheckin_rv, "field 'uncheckinRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.noneLayout = Utils.findRequiredViewAsType(source, R.id.uncheckin_none_layout, "field 'noneLayout'", ConstraintLayout.class);
        // noneImage is looked up as a plain View, so no cast is applied.
        target.noneImage = Utils.findRequiredView(source, R.id.none_image, "field 'noneImage'");
    }

    @Override
    public void unbind() {
        UnCheckinPatientFragment target = this.target;
        // Calling unbind after the binding is cleared throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.uncheckinRv = null;
        target.refreshLayout = null;
        target.noneLayout = null;
        target.noneImage = null;
    }
}
