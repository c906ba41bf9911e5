/*
 * Certificate registration screen: one button asks the BJCA SDK to download a certificate for the
 * current user's mobile number and reports the JSON result. Status "0" opens the signature
 * management screen and closes this one, status "3000" goes to onUserCancel, and any other status
 * toasts the SDK message.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;

import org.json.JSONObject;

/**
 * 处方签章注册
 */

public class YwxRegisterActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.ywx_register_layout;
    }

    @Override
    protected void initData() {
        title.setText("处方签章注册");
    }

    @OnClick({R.id.btn_left, R.id.site_sign_btn})
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // The download is keyed by the mobile number from the User singleton, so that value
            // must be set before this button is pressed.
            case R.id.site_sign_btn:
                //证书下载
                BJCASDK.getInstance().certDown(this, "YOUR_CLIENT_ID", User.getInstance().getMobile(), new YWXListener() {

                    // optString returns an empty string for missing keys, so the equals checks
                    // cannot hit null. A malformed response throws and is caught silently, so the
                    // user sees nothing.
                    public void callback(String responseJson) {
                        JSONObject jsonObject;
                        String status;
                        String message;
                        try {
                            jsonObject = new JSONObject(responseJson);
                            status = jsonObject.optString("status");
                            message = jsonObject.optString("message");
                            if (status.equals("0")) {
                                //下载证书成功，跳转至管理界面
                                startActivity(new Intent(YwxRegisterActivity.this,YwxSignManageActivity.class));
                                // Finishing after starting the management screen removes this
                                // screen from the back stack, so back does not return to
                                // registration.
                                finish();
                            } else if (status.equals("3000")) {
                                onUserCancel(responseJson);
                            } else {
                                // If the response has no message key, the toast text is empty.
                                showToast(message);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                break;
        }
    }

    /**
     * Receives the raw response for status "3000" and takes no action with it.
     */
    private void onUserCancel(String responseJson){
        //用户取消
    }
}
