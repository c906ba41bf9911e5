package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.application.ZlApplication;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.TimeMolel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.AppStatus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.TreeMap;

/**
 * Launcher. Marks the app as started normally, asks for the newest version, then routes: the guide
 * on the first run, otherwise the main screen when signed in or the sign-in screen when not. It is
 * also where ZlApplication restarts the app after the process was recreated.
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
        checkVersion();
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

    /**
     * Tells the server the version this is and keeps its answer in User: force above 0 marks a newer
     * version (2: it must be installed), which the "mine" tab and AboutActivity show; About's
     * "check update" opens CustomUpdateDialog, which downloads dUrl.
     */
    private void checkVersion() {
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("version", Util.getVersion(this));
        OkGo.<TimeMolel>post("https://app-server.example/app/comm/check-version")
                .params(SecurityUtils.createParams(this, map))
                .execute(new ModelCallback<TimeMolel>(this, TimeMolel.class) {
                    @Override
                    public void onSuccess(Response<TimeMolel> response) {
                        TimeMolel model = response.body();
                        User.getInstance().cv = model.getCv();
                        User.getInstance().dUrl = model.getdUrl();
                        User.getInstance().force = model.getForce();
                        User.getInstance().upDescription = model.getUpDescription();
                        User.getInstance().showReport = model.isShowReport();
                    }
                });
    }
}
