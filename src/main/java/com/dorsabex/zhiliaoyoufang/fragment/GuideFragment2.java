/*
 * One guide page: it inflates guide2_layout and nothing more, since initData and onClick are
 * empty, so it loads no data and handles no clicks.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;

/**
 * 引导页fragment2
 */

public class GuideFragment2 extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.guide2_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
