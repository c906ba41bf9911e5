/*
 * Input-panel action that shows the outpatient icon and time label. Its click handler is empty, so
 * tapping it does nothing.
 */
package com.dorsabex.zhiliaoyoufang.nim.action;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.nim.business.session.actions.BaseAction;

/**
 * 门诊
 */

public class TimeAction extends BaseAction {

    private static final String TAG = "LocationAction";


    public TimeAction() {
        super(R.drawable.im_plus_outpatient,R.string.input_panel_time);

    }

    @Override
    public void onClick() {

    }

}
