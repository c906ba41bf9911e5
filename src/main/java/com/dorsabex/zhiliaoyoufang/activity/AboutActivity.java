/*
 * Shows the About screen: initData fills the title, the installed version and the update dot, and
 * onClick routes each bound control to a web page, the update dialog, cache clearing, account
 * deletion or closing. The User singleton drives both the dot and the update button: a force value
 * above zero means an update is offered, and a force of 2 empties the dialog's cancel text. Clicks
 * are dropped while isFastClick reports a rapid repeat.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomUpdateDialog;

import java.util.Map;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.beian_btn)
    TextView beianBtn;
    @BindView(R.id.new_icon)
    View newIcon;
    @BindView(R.id.btn_clear_cache)
    LinearLayout btnClearCache;

    @Override
    protected void initData() {
        title.setText("关于");
        versionTv.setText("v" + Util.getAppVersionName(this,"com.dorsabex.zhiliaoyoufang"));
        // The dot shows only when force is above zero, the same test the update button uses in
        // onClick.
        newIcon.setVisibility(User.getInstance().force > 0 ? View.VISIBLE : View.GONE);
        // setFlags replaces the whole flag set, so anti-aliasing is turned back on afterwards for
        // the underlined text.
        beianBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        beianBtn.getPaint().setAntiAlias(true);
    }

    @OnClick({R.id.btn_clear_cache,R.id.btn_about, R.id.btn_left, R.id.btn_update, R.id.btn_protocol, R.id.btn_secrecy,
            R.id.btn_destory,R.id.beian_btn, R.id.title_text})
    public void onClick(View view) {
        // Every bound control, the back button included, is ignored on a repeated tap.
        if (isFastClick()) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_clear_cache:
                clearCache();
                break;
            case R.id.btn_about:
                // The about, protocol, privacy and filing entries all open CustomWebView with an
                // empty title and a fixed page address in the url extra.
                intent = new Intent(this, CustomWebView.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "https://doctor.app.example/user/doctor-introduce");
                startActivity(intent);
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_protocol:
                intent = new Intent(this, CustomWebView.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "https://doctor.app.example/user/protocol");
                startActivity(intent);
                break;
            case R.id.btn_secrecy:
                intent = new Intent(this, CustomWebView.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "https://doctor.app.example/user/privacy-policy");
                startActivity(intent);
                break;
            case R.id.btn_update:
                // With force above zero the dialog opens and the toast is skipped; otherwise the
                // toast says the app is current.
                if (User.getInstance().force > 0) {
                    showUploadDialog();
                    return;
                }
                showToast("当前已是最新版本");
                break;
            case R.id.beian_btn:
                intent = new Intent(this, CustomWebView.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "https://beian.miit.gov.cn/");
                startActivity(intent);
                break;
            case R.id.btn_destory:
                // 医助登录身份
                if (User.getInstance().getLoginType(mContext)==Constants.LOGIN_TYPE_ASSISTANT) {
                    // Assistant logins stop here, before the account-deletion screen opens.
                    showToast("医助身份不能使用");
                    return;
                }
                startActivity(new Intent(this,DestoryAccountActivity.class));
                break;
        }
    }

    private void showUploadDialog() {
        CustomUpdateDialog dialog = new CustomUpdateDialog(mContext);
        dialog.show();
        // Texts are set after show(); force 2 gives an empty cancel label, any other value gives
        // 取消.
        dialog.setCustomTitleText("版本更新")
                .setCustomContentText(User.getInstance().upDescription)
                .setCustomCancleBtnText(User.getInstance().force == 2 ? "" : "取消");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.about_layout;
    }

    private void clearCache() {
        // Glide's disk cache has to be cleared off the main thread, hence the new thread, while
        // clearMemory runs on the calling thread.
        new Thread(() -> Glide.get(AboutActivity.this).clearDiskCache()).start();
        Glide.get(AboutActivity.this).clearMemory();
        // Only preference entries whose key contains prescribing_ are removed; other saved values
        // stay.
        Map<String,?> maps = SPUtils.init(this).getAll();
        for (Map.Entry<String, ?> entry : maps.entrySet()) {
            if (entry.getKey().contains("prescribing_")) {
                SPUtils.init(this).remove(entry.getKey());
            }
        }
    }

}
