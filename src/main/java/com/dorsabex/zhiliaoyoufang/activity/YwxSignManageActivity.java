/*
 * Signature management hub with four actions. Certificate details open through the SDK's
 * showCertActivity after the action bar is styled. The stamp screen opens by Intent, and the PIN
 * reset runs through certResetPin. Both SDK callbacks parse status and message from JSON. Status
 * "0" and status "3000" cause no visible action, other statuses toast the message, and parse
 * errors are caught silently.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;

import org.json.JSONObject;

/**
 * 处方签章管理
 */

public class YwxSignManageActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @Override
    protected int getLayoutId() {
        return R.layout.ywx_sign_manage_layout;
    }

    @Override
    protected void initData() {
        title.setText("处方签名管理");
    }

    @OnClick({R.id.btn_left, R.id.cert_detail_btn, R.id.cert_pic_btn, R.id.cert_pwd_btn})
    public void onClick(View view) {
        // Returns early on a rapid repeat tap, so one press cannot open two SDK screens.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.cert_detail_btn:
                // Only this branch sets the action bar style before calling the SDK. The PIN reset
                // branch below calls the SDK without doing so.
                ActionbarBean abb = new ActionbarBean();
                abb.setActionBarColor("#ffffff");    //导航条背景色
                abb.setBackIcon(R.drawable.left_arrow);          //返回键图片
                abb.setStatusBarColor("#ffffff");     //状态色
                BJCASDK.getInstance().changeActionBar(abb);
                BJCASDK.getInstance().showCertActivity(this, "YOUR_CLIENT_ID", new YWXListener() {
                    // optString gives an empty string for missing keys, so a reply without status
                    // falls into the else branch and toasts whatever message is present.
                    public void callback(String jsonString) {
                        JSONObject jsonObject;
                        String status;
                        String message;
                        try {
                            jsonObject = new JSONObject(jsonString);
                            status = jsonObject.optString("status");
                            message = jsonObject.optString("message");
                            if (status.equals("0")) {
                                //成功
                            } else if (status.equals("3000")) {
                                //用户取消
                            } else {
                                showToast(message);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                break;
            // The stamp screen checks for a certificate itself, so no check is made here.
            case R.id.cert_pic_btn:
                //我的手写签名/图章
                startActivity(new Intent(this, YwxMySignActivity.class));
                break;
            // Unlike the details branch, no ActionbarBean is passed to the SDK before
            // certResetPin.
            case R.id.cert_pwd_btn:
                //重置证书PIN码
                BJCASDK.getInstance().certResetPin(this, "YOUR_CLIENT_ID", new YWXListener() {

                    @Override
                    public void callback(String jsonString) {
                        JSONObject jsonObject;
                        String status;
                        String message;
                        try {
                            jsonObject = new JSONObject(jsonString);
                            status = jsonObject.optString("status");
                            message = jsonObject.optString("message");
                            // The success branch is empty, so a completed PIN reset gives no
                            // feedback on this screen.
                            if (status.equals("0")) {
                            } else if (status.equals("3000")) {
                                //用户取消
                            } else {
                                showToast(message);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                break;
        }
    }
}
