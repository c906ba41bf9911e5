/*
 * Shows the account cancellation entry screen, where the user must tick an agreement box before
 * the next button leads to DestoryVerifyActivity. The tick state lives only in isCheck, which also
 * picks the icon and the next button's background. Another button opens the agreement text in
 * CustomWebView.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;

public class DestoryAccountActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.next_btn)
    TextView nextBtn;

    @BindView(R.id.protocol_select_icon)
    View protocolSelectIcon;
    /**
     * Starts false, so the next button does nothing until the box has been ticked; each tap on the
     * box flips it.
     */
    private boolean isCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.destory_account_layout;
    }

    @Override
    protected void initData() {
        title.setText("账户注销");

    }

    @OnClick({R.id.btn_left, R.id.protocol_btn, R.id.destory_account_protocol_btn, R.id.next_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.protocol_btn: //协议
                Intent intent = new Intent(this, CustomWebView.class);
                // The page title is passed as an empty string.
                intent.putExtra("title", "");
                intent.putExtra("url", "https://app-server.example/user/cancel-protocol");
                startActivity(intent);
                break;
            case R.id.destory_account_protocol_btn: //勾选同意注销协议
                isCheck = !isCheck;
                protocolSelectIcon.setBackgroundResource(isCheck ? R.drawable.default_radio_current_icon : R.drawable.default_radio_normal_icon);
                nextBtn.setBackgroundResource(isCheck ? R.drawable.circle_dc6142_4_bg : R.drawable.circle_e1e2e5_4_bg);
                break;
            case R.id.next_btn:
                // Only this case is guarded against fast repeat taps; the toggle and back buttons
                // act on every tap.
                if (isFastClick()) {
                    return;
                }

                // With the box unticked, a tap on next is ignored without any message.
                if (isCheck)
                    startActivity(new Intent(this, DestoryVerifyActivity.class));
                break;
        }
    }
}
