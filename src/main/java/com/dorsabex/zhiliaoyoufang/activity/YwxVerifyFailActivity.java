/*
 * Screen shown when certificate verification fails. It keeps the registration title, and besides
 * going back it only offers a button that hands off to CommonUtils.showServiceDialog.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;

/**
 * 认证失败
 */

public class YwxVerifyFailActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.ywx_verify_fail_layout;
    }

    @Override
    protected void initData() {
        // Uses the same title as the registration screen.
        title.setText("处方签章注册");
    }

    @OnClick({R.id.btn_left, R.id.call_phone_btn})
    public void onClick(View view) {
        // Skips rapid repeat taps, so the service dialog is not opened twice.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.call_phone_btn:
                CommonUtils.showServiceDialog(this);
                break;
        }
    }

}
