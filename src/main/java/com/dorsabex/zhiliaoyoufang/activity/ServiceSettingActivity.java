/*
 * Service-settings screen that opens the greeting, picture-service, phone-service and drug-site
 * screens. initData sets the title and chooses the drug-site hint by the prescription-password
 * status. All four navigation taps pass the same gate first: a doctor login whose account status
 * is not 4, 7 or 8 gets the verification dialog instead, and other login types always pass.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;

public class ServiceSettingActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.drug_site_tips)
    TextView drugSiteTips;

    @Override
    protected int getLayoutId() {
        return R.layout.service_setting_layout;
    }

    @Override
    protected void initData() {
        title.setText("服务设置");
        // Status 0 gives the hint without the prescription-password item; any other value includes
        // it.
        drugSiteTips.setText(User.getInstance().getPre_psw_status() == 0 ?
                "设置医事服务费默认比例、随访" : "设置开方密码、医事服务费默认比例、随访");

    }

    @OnClick({R.id.btn_left,
            R.id.welcome_message_btn,
            R.id.pic_service_btn,
            R.id.phone_service_btn,
            R.id.drug_site_btn})
    public void onClick(View view) {
        // Drops repeat taps before any navigation or gate check runs.
        if (isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.welcome_message_btn:
                // Example: a doctor login with status 3 gets the dialog and stays here; status 4,
                // 7 or 8, or a non-doctor login, opens the greeting screen.
                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7
                        && User.getInstance().getStatus() != 8 && User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_DOCTOR) {
                    CommonUtils.showVerifyDialog(this);
                    return;
                }
                startActivity(new Intent(ServiceSettingActivity.this, GreetingSiteActivity.class));
                break;
            case R.id.pic_service_btn:
                // Same gate as the greeting button, here before the picture-service screen.
                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7
                        && User.getInstance().getStatus() != 8 && User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_DOCTOR) {
                    CommonUtils.showVerifyDialog(this);
                    return;
                }
                startActivity(new Intent(ServiceSettingActivity.this, IMSiteActivity.class));
                break;
            case R.id.phone_service_btn:
                // Same gate, here before the phone-service screen.
                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7
                        && User.getInstance().getStatus() != 8 && User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_DOCTOR) {
                    CommonUtils.showVerifyDialog(this);
                    return;
                }
                startActivity(new Intent(ServiceSettingActivity.this, PhoneSiteActivity.class));
                break;
            case R.id.drug_site_btn:
                // Same gate, here before the drug-site screen.
                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7
                        && User.getInstance().getStatus() != 8 && User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_DOCTOR) {
                    CommonUtils.showVerifyDialog(this);
                    return;
                }
                startActivity(new Intent(ServiceSettingActivity.this, DrugSiteActivity.class));
                break;
        }

    }
}
