/*
 * Binds the five view fields of PatientFragment. The constructor finds the radio group, both tab
 * buttons, the indicator and the ViewPager by id in the inflated view and assigns them, and unbind
 * sets them back to null. The null checks on the tab buttons in PatientFragment's receiver cover
 * the period after this clearing.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsabex.zhiliaoyoufang.R;

public class PatientFragment_ViewBinding implements Unbinder {
    private PatientFragment target;
    
    @UiThread
    public PatientFragment_ViewBinding(PatientFragment target, View source) {
        this.target = target;
        
        target.mMenuGroup = Utils.findRequiredViewAsType(source, R.id.top_tab_radiogroup, "field 'mMenuGroup'", RadioGroup.class);
        target.tab_radio_0 = Utils.findRequiredViewAsType(source, R.id.tab_radio_0, "field 'tab_radio_0'", RadioButton.class);
        target.tab_radio_1 = Utils.findRequiredViewAsType(source, R.id.tab_radio_1, "field 'tab_radio_1'", RadioButton.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.top_indicator, "field 'mIndicator'", ImageView.class);
        // Each lookup fails with the quoted field description if the id is absent or the view has
        // another type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.parient_viewpager, "field 'mViewPager'", ViewPager.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        PatientFragment target = this.target;
        // Clearing target on the first call makes a second unbind throw rather than null the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mMenuGroup = null;
        target.tab_radio_0 = null;
        target.tab_radio_1 = null;
        target.mIndicator = null;
        target.mViewPager = null;
    }
}
