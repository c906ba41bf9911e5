/*
 * Confirmation screen for a submitted photo prescription. The back button and the finish button
 * both set result code 1101 and close it, unless isFastClick() is true.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;

public class PicPrescribingSuccessActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @Override
    protected void initData() {
        title.setText("拍照开方");
    }

    @OnClick({R.id.btn_left, R.id.finish_btn})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        // Both ids fall through to the same branch, so either way out gives the caller the same
        // result.
        switch (view.getId()) {
            case R.id.btn_left:
            case R.id.finish_btn:
                setResult(1101);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pic_prescribing_success_layout;
    }
}
