/*
 * Shows a screen titled 我的账户 whose only handled control is the back button; it closes the activity
 * unless isFastClick reports a repeated tap.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;

public class AccountActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @Override
    protected void initData() {
        title.setText("我的账户");
    }

    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
               finish();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_layout;
    }
}
