/*
 * Handles sign-in: tab switching and input checks run on the main thread, a sent code starts a
 * background countdown thread that changes views only by posting messages to LoginHandler, and a
 * login response is stored in User before the next screen opens. remainingTime and isRun are
 * shared between that thread and the handler. The handler clears isRun when the count ends, and
 * onDestroy clears it to stop the loop. The registersuccess receiver is registered in initData and
 * unregistered in onDestroy, with mReceiverTag making each happen once.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.application.ZlApplication;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.UserInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

/**
 * Sign-in screen, with an SMS-code tab and a password tab. The assistant box signs in as a doctor's
 * assistant instead of as a doctor. A doctor goes straight to MainActivity; an assistant picks a
 * studio in SelectDoctorActivity, whose registersuccess broadcast then closes this screen (as does
 * a finished registration).
 */
public class LoginActivity extends BaseActivity {
    /**
     * Each id must exist in login_layout, or binding fails.
     */
    @BindView(R.id.sms_login_text)
    TextView smsLoginText;
    @BindView(R.id.sms_login_indicator)
    View smsLoginIndicator;
    @BindView(R.id.pwd_login_text)
    TextView pwdLoginText;
    @BindView(R.id.pwd_login_indicator)
    View pwdLoginIndicator;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.sms_code_parent)
    RelativeLayout smsCodeParent;
    @BindView(R.id.sms_code_et)
    EditText smsCodeEt;
    @BindView(R.id.send_sms_code_btn)
    LinearLayout sendSmsCodeBtn;
    @BindView(R.id.sms_code_btn_text)
    TextView smsCodeBtnText;
    @BindView(R.id.pwd_parent)
    RelativeLayout pwdParent;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.secret_cb)
    CheckBox secretCb;
    @BindView(R.id.assistant_login_parent)
    LinearLayout assistantLoginParent;
    @BindView(R.id.assistant_login_cb)
    CheckBox assistantLoginCb;
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.offline_version_tag)
    TextView offlineVersionTag;

    /**
     * True for the SMS-code tab, false for the password tab.
     */
    private boolean isSmsLogin = true;

    /**
     * Seconds left on the code button; set to 60 each time a code is sent and lowered by the
     * countdown thread.
     */
    private int remainingTime = 60;
    /**
     * Loop condition of the countdown thread; cleared by the handler at the end of the count and
     * by onDestroy, and set again before a new countdown.
     */
    private boolean isRun = true;
    /**
     * Message codes for LoginHandler: one redraws the button with the seconds left, the other
     * restores it.
     */
    private static final int SMSBTN_COUNTDOWN = 0;
    private static final int SMSBTN_NORMAL = 1;
    /**
     * Created with the activity, so it uses the main thread's looper and its handleMessage may
     * touch views.
     */
    private LoginHandler handler = new LoginHandler(this);

    /**
     * True while the receiver is registered; checked before registering and before unregistering.
     */
    private boolean mReceiverTag = false;
    private RegisterSuccessReceiver registerSuccessReceiver = new RegisterSuccessReceiver();

    /**
     * Only a weak reference is held, so queued countdown messages do not keep a finished screen
     * alive.
     */
    static class LoginHandler extends Handler {
        WeakReference<LoginActivity> weakReference;

        public LoginHandler(LoginActivity loginActivity) {
            this.weakReference = new WeakReference<>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = weakReference.get();
            // With the activity gone, the message is dropped without touching any view.
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case SMSBTN_NORMAL:
                    // The thread has already returned after sending this message; clearing isRun
                    // keeps the flag in step so the next countdown must set it again.
                    activity.isRun = false;
                    activity.smsCodeBtnText.setText("获取验证码");
                    activity.smsCodeBtnText.setBackgroundResource(R.drawable.stroke_dc6142_12_bg);
                    activity.sendSmsCodeBtn.setClickable(true);
                    break;
                case SMSBTN_COUNTDOWN:
                    // Shows the shared count as it is when the message is handled; the button is
                    // not clickable while counting, so no second code can be asked for.
                    activity.smsCodeBtnText.setText(activity.remainingTime + "s");
                    activity.smsCodeBtnText.setBackgroundResource(R.color.transparent);
                    activity.sendSmsCodeBtn.setClickable(false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    protected void initData() {
        // The offline tag appears only when ZlApplication.isDebug is true.
        offlineVersionTag.setVisibility(ZlApplication.isDebug ? View.VISIBLE : View.GONE);
        // Restores the tab held in isSmsLogin, the SMS tab on first start.
        showLoginMode(isSmsLogin);
        // initData runs again for a new intent, so the receiver is registered only once.
        if (!mReceiverTag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dorsabex.zhiliaoyoufang.registersuccess");
            registerReceiver(registerSuccessReceiver, filter);
            mReceiverTag = true;
        }
    }

    @OnClick({R.id.sms_login_btn, R.id.pwd_login_btn, R.id.send_sms_code_btn, R.id.forgot_pwd_btn,
            R.id.secret_check_btn_parent, R.id.assistant_login_parent, R.id.btn_protocol, R.id.btn_secrecy,
            R.id.login_btn, R.id.register_btn})
    public void onClick(View view) {
        // Taps that isFastClick rejects are ignored for every button here.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.sms_login_btn:
                showLoginMode(true);
                break;
            case R.id.pwd_login_btn:
                showLoginMode(false);
                break;
            case R.id.forgot_pwd_btn:
                // Without a password the code tab is the way in; the password can then be reset
                // from the settings.
                showLoginMode(true);
                break;
            case R.id.send_sms_code_btn:
                getSmsCode();
                break;
            case R.id.secret_check_btn_parent:
                // The whole row toggles the box, not only the box itself.
                secretCb.setChecked(!secretCb.isChecked());
                break;
            case R.id.assistant_login_parent:
                assistantLoginCb.setChecked(!assistantLoginCb.isChecked());
                break;
            case R.id.btn_protocol:
                // The protocol and privacy pages open in CustomWebView with an empty title and the
                // page address in url.
                Intent protocolIntent = new Intent(this, CustomWebView.class);
                protocolIntent.putExtra("title", "");
                protocolIntent.putExtra("url", "https://doctor.app.example/user/protocol");
                startActivity(protocolIntent);
                break;
            case R.id.btn_secrecy:
                Intent secrecyIntent = new Intent(this, CustomWebView.class);
                secrecyIntent.putExtra("title", "");
                secrecyIntent.putExtra("url", "https://doctor.app.example/user/privacy-policy");
                startActivity(secrecyIntent);
                break;
            case R.id.login_btn:
                Util.hideInput(this);
                login();
                break;
            case R.id.register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * Shows the code field for the SMS tab or the password field for the password tab, and marks
     * the chosen tab.
     */
    private void showLoginMode(boolean smsLogin) {
        // login() reads isSmsLogin to choose between code and password, so it must follow the
        // visible tab.
        isSmsLogin = smsLogin;
        smsCodeParent.setVisibility(smsLogin ? View.VISIBLE : View.GONE);
        pwdParent.setVisibility(smsLogin ? View.GONE : View.VISIBLE);
        // Indicators use INVISIBLE, which keeps their space so the tabs do not shift, while the
        // fields use GONE, which removes the hidden one from the layout.
        smsLoginIndicator.setVisibility(smsLogin ? View.VISIBLE : View.INVISIBLE);
        pwdLoginIndicator.setVisibility(smsLogin ? View.INVISIBLE : View.VISIBLE);
        smsLoginText.setTextColor(ContextCompat.getColor(mContext, smsLogin ? R.color._333333 : R.color._999));
        smsLoginText.setTypeface(smsLogin ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        pwdLoginText.setTextColor(ContextCompat.getColor(mContext, smsLogin ? R.color._999 : R.color._333333));
        pwdLoginText.setTypeface(smsLogin ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
    }

    /**
     * 获取验证码
     */
    private void getSmsCode() {
        // A blank number stops here with a toast; no other format check is made.
        String mobile = phoneNumEt.getText().toString().trim();
        if (StringUtils.isNull(mobile)) {
            showToast("请输入手机号");
            return;
        }
        showLoadingDialog();
        // Focus moves to the code field while the request is still out.
        smsCodeEt.requestFocus();
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        // The map goes to SecurityUtils.createParams, whose result is sent as the request
        // parameters.
        treeMap.put("mobile", mobile);
        OkGo.<String>post("https://api.clinic.example/app/user/get-code")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        showToast("验证码已发送");
                        // The countdown starts only once the server has sent the code.
                        remainingTime = 60;
                        // A finished earlier countdown leaves isRun false; without setting it
                        // again, the new thread's loop would not run.
                        isRun = true;
                        countDown();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Each failure path calls the callback's own handler first and then closes
                        // the loading dialog; no countdown starts.
                        super.onError(response);
                        dismissDialog();
                    }

                    @Override
                    public void onResultFail(String code, String msg) {
                        super.onResultFail(code, msg);
                        dismissDialog();
                    }
                });
    }

    /**
     * 短信验证码倒计时
     */
    private void countDown() {
        // Views change only through handler messages: one per second from 60 down to 1, then
        // SMSBTN_NORMAL at 0.
        new Thread(() -> {
            try {
                while (isRun) {
                    if (remainingTime > 0) {
                        Message message = new Message();
                        message.what = SMSBTN_COUNTDOWN;
                        handler.sendMessage(message);
                        // The shared count is lowered only after the sleep, so the handler that
                        // reads it for the message just sent still sees the value meant for it.
                        Thread.sleep(1000);
                        remainingTime--;
                    } else {
                        Message message = new Message();
                        message.what = SMSBTN_NORMAL;
                        handler.sendMessage(message);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Checks run in order and the first failure shows a toast and sends nothing: privacy box,
     * phone number, then the code or the password of the current tab.
     */
    private void login() {
        if (!secretCb.isChecked()) {
            showToast("请先阅读并同意用户协议和隐私政策");
            return;
        }
        String mobile = phoneNumEt.getText().toString().trim();
        if (StringUtils.isNull(mobile)) {
            showToast("请输入手机号");
            return;
        }
        // The map holds the mobile plus either the code or the password, chosen by isSmsLogin,
        // never both.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("mobile", mobile);
        if (isSmsLogin) {
            String code = smsCodeEt.getText().toString().trim();
            if (StringUtils.isNull(code)) {
                showToast("请输入验证码");
                return;
            }
            treeMap.put("code", code);
        } else {
            String password = pwdEt.getText().toString().trim();
            if (StringUtils.isNull(password)) {
                showToast("请输入密码");
                return;
            }
            treeMap.put("password", password);
        }
        // Kept as final so the callback follows the choice made at tap time, even if the box
        // changes while the request is out.
        final boolean isAssistant = assistantLoginCb.isChecked();
        // login_type is sent as the string 2 for an assistant and 1 for a doctor.
        treeMap.put("login_type", isAssistant ? "2" : "1");

        showLoadingDialog();
        OkGo.<String>post("https://api.clinic.example/app/user/login")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new DecryptStringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        String body = response.body();
                        if (isAssistant) {
                            // The assistant's token signs the doctor-info request of the studio
                            // picked next.
                            JSONObject jsonObject = JSON.parseObject(body);
                            // Only the token and login type are stored for an assistant; the
                            // doctor's user info is not set here.
                            User.getInstance().setToken(getApplicationContext(), jsonObject.getString("token"));
                            User.getInstance().setLoginType(getApplicationContext(), Constants.LOGIN_TYPE_ASSISTANT);
                            // This screen stays open under SelectDoctorActivity, which gets the
                            // whole body as doctorsInfo and isLogin set to true.
                            Intent intent = new Intent(LoginActivity.this, SelectDoctorActivity.class);
                            intent.putExtra("isLogin", true);
                            intent.putExtra("doctorsInfo", body);
                            startActivity(intent);
                        } else {
                            // The doctor's body maps onto UserInfoModel; user info, the logged-in
                            // flag and the login type are all stored before the IM sign-in reads
                            // its token from User.
                            UserInfoModel model = JSON.parseObject(body, UserInfoModel.class);
                            User.getInstance().setUserInfo(getApplicationContext(), model);
                            User.getInstance().setLogin(getApplicationContext(), true);
                            User.getInstance().setLoginType(getApplicationContext(), Constants.LOGIN_TYPE_DOCTOR);
                            // The IM account is the uid as text, and MainActivity opens without
                            // waiting for the IM login to finish.
                            NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(model.getUid()),
                                    User.getInstance().getIm_token(getApplicationContext())));
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // Unlike the assistant path, the doctor path closes this screen
                            // itself.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }

                    @Override
                    public void onResultFail(String code, String msg) {
                        super.onResultFail(code, msg);
                        dismissDialog();
                    }
                });
    }

    /**
     * Sent after a registration, or after an assistant picked a studio; either way the user is in
     * and this screen is done.
     */
    protected class RegisterSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isRun lets a running countdown leave its loop at its next check, and removing
        // all handler messages drops redraws still queued.
        isRun = false;
        handler.removeCallbacksAndMessages(null);
        // Unregistering only a registered receiver avoids the IllegalArgumentException Android
        // raises for an unknown one.
        if (mReceiverTag) {
            unregisterReceiver(registerSuccessReceiver);
            mReceiverTag = false;
        }
    }
}
