/*
 * Runs the settings screen, where the user can switch the push-message flag, open password
 * settings, or log out. initData sets the switch drawable from the flag on the User singleton.
 * onClick checks login type and account status before the push and password actions. pushSite
 * posts the flipped flag and writes it back to User only after the server accepts it. Logout goes
 * through a confirmation dialog into userLogout, which clears session state, broadcasts an exit
 * action and returns to LoginActivity.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.database.commonwords.WordsDataBase;
import com.dorsabex.zhiliaoyoufang.database.contact.PatientDataBase;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.GB21DialectialOptionalDataBase;
import com.dorsabex.zhiliaoyoufang.database.message.MessageDataBase;
import com.dorsabex.zhiliaoyoufang.nim.api.NimUIKit;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.TreeMap;

public class SiteActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.push_site_btn)
    View pushSiteBtn;

    @Override
    protected int getLayoutId() {

        return R.layout.site_layout;
    }

    @Override
    protected void initData() {

        title.setText("设置");
        // A flag of 1 shows the closed drawable and any other value shows the open one. pushSite's
        // success callback uses the same mapping, so the switch and the stored flag stay in step.
        pushSiteBtn.setBackgroundResource(User.getInstance().getUnpush_message() == 1 ? R.drawable.prescription_switch_close : R.drawable.prescription_switch_open);

    }

    @OnClick({R.id.push_site_btn, R.id.btn_left, R.id.pwd_site_btn, R.id.logout_btn})
    public void onClick(View view) {

        // Taps that isFastClick rejects are dropped before any branch runs.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.push_site_btn:
                // Assistant logins get a toast and stop here, so they never reach the status check
                // or the verify dialog.
                if (User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }
                // Only statuses 4, 7 and 8 pass. Any other status opens the verify dialog and
                // sends nothing.
                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8) {
                    CommonUtils.showVerifyDialog(SiteActivity.this);
                    return;
                }
                pushSite();
                break;
            case R.id.pwd_site_btn:
                // The password entry uses the same two checks, in the same order, as the push
                // switch.
                if (User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                    return;
                }
                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8) {
                    CommonUtils.showVerifyDialog(SiteActivity.this);
                    return;
                }
                startActivity(new Intent(SiteActivity.this, PwdSiteActivity.class));
                break;
            case R.id.logout_btn:
                showExitDialog();
                break;
        }
    }

    /**
     * Flips the flag: 0 becomes 1, and any non-zero value becomes 0. The new value is sent as
     * "stype". User and the switch change only in onSuccess, so a failed request leaves both as
     * they were. The loading dialog closes on both paths.
     */
    private void pushSite() {

        showLoadingDialog();
        // Declared final so the anonymous callback can read the value it sent.
        final int unpush_message;
        if (User.getInstance().getUnpush_message() == 0) {
            unpush_message = 1;
        } else {
            unpush_message = 0;
        }

        TreeMap<Object, Object> listNames = new TreeMap<Object, Object>();
        listNames.put("stype", unpush_message);
        PostRequest request = OkGo.<String>post("https://doctor.example/app/user/unpush-message").params(SecurityUtils.createParams(this, listNames));
        request.execute(new StringCallback<String>(SiteActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {

                User.getInstance().setUnpush_message(unpush_message);
                pushSiteBtn.setBackgroundResource(unpush_message == 1 ? R.drawable.prescription_switch_close : R.drawable.prescription_switch_open);
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {

                // Runs StringCallback's own error handling before the loading dialog is closed.
                super.onError(response);
                dismissDialog();
            }
        });
    }


    private void showExitDialog() {

        // Only the OK button continues to userLogout. The cancel handler is empty.
        final CustomDialog customDialog = new CustomDialog(SiteActivity.this);
        customDialog.show();
        customDialog.setCustomTitleText("").setCustomContentText("确认退出登录？").setCustomContentSizeGravity(SiteActivity.this, 18, Gravity.CENTER)
                .setCustomContentBlod(true).setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {

                userLogout();
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Only doctor logins post the logout request, sign out of NIM and clear JPush notifications.
     * That request's result is not awaited, so local cleanup runs right away whether it succeeds
     * or fails. Every login type then clears the prescribing data, user info and database
     * instances, broadcasts the exit action, opens LoginActivity and finishes.
     */
    private void userLogout() {

        if (User.getInstance().getLoginType(mContext) == Constants.LOGIN_TYPE_DOCTOR) {
            TreeMap<Object, Object> o = new TreeMap<>();
            // The parameters are built here, before clearUserInfo runs below, so anything
            // createParams reads from the current session is still there. An empty map still goes
            // through createParams.
            PostRequest request = OkGo.<String>post("https://doctor.example/app/user/logout").params(SecurityUtils.createParams(this, o));
            request.execute(new  StringCallback<String>(SiteActivity.this){
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<String> response) {
                }
            });

            NIMClient.getService(AuthService.class).logout();
            NimUIKit.logout();
            JPushInterface.clearAllNotifications(getApplicationContext());
        }

        // Local state is cleared before the broadcast and the new LoginActivity, so neither one
        // sees the old user's data.
        PrescribingSaveData.getInstance().clear();
        User.getInstance().clearUserInfo(getApplicationContext());//用户登出之后清空信息
        clearDatabaseInstance();
        Intent intent = new Intent();
        // Broadcasts the exit action so any receiver registered for it can close. This happens
        // after cleanup and before this screen finishes.
        intent.setAction("com.dorsabex.zhiliaoyoufang.exitreceiver");
        sendBroadcast(intent);
        startActivity(new Intent(SiteActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * Drops each database singleton so the next login opens its own instances instead of the
     * previous user's.
     */
    private void clearDatabaseInstance() {
        //用户登出之后，清除旧用户的数据库实例
        WordsDataBase.clearInstance();
        PatientDataBase.clearInstance();
        GB21DialectialOptionalDataBase.clearInstance();
        MessageDataBase.clearInstance();
    }
}
