package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.application.ZlApplication;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.util.AppStatus;

/**
 * Launcher. Marks the app as started normally, then routes: the guide on the first run, otherwise
 * the main screen when signed in or the sign-in screen when not. It is also where ZlApplication
 * restarts the app after the process was recreated.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before BaseActivity.onCreate checks it; every other screen then runs normally.
        ZlApplication.APP_STATUS = AppStatus.STATUS_NORMAL;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_layout;
    }

    @Override
    protected void initData() {
        // GuideActivity writes false here when it opens; an absent key means the guide was never
        // shown.
        if (SPUtils.init(getApplicationContext()).getBoolean("isFristLogin", true)) {
            startActivity(new Intent(this, GuideActivity.class));
        } else if (User.getInstance().isLogin(getApplicationContext())) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
