/*
 * Binds the three view fields of PatientDrugListFragment. The constructor finds the RecyclerView,
 * refresh layout and search bar by id in the inflated view and assigns them, and unbind sets them
 * back to null.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class PatientDrugListFragment_ViewBinding implements Unbinder {
    private PatientDrugListFragment target;
    
    @UiThread
    public PatientDrugListFragment_ViewBinding(PatientDrugListFragment target, View source) {
        this.target = target;
        
        // Each lookup fails with the quoted field description if the id is absent or the view has
        // another type.
        target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        PatientDrugListFragment target = this.target;
        // Clearing target on the first call makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.checkinRv = null;
        target.refreshLayout = null;
        target.searchLayout = null;
    }
}
