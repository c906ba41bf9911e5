/*
 * Runs the change-login-password screen. The user requests an SMS code for the stored mobile
 * number, types it with a new password twice, and submits. Edits to the three fields recolor and
 * enable the OK button. A successful code request starts a background countdown thread, which
 * posts messages to LoginHandler on the main thread; the handler draws the remaining seconds or
 * restores the send button. The countdown state (remainingTime, isRun, countdownGen) is static and
 * so shared by every instance of this screen, and a generation number lets a newer countdown or
 * onDestroy stop an older thread.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Validator;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

public class PwdSiteActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.sms_code_et)
    EditText smsCodeEt;
    @BindView(R.id.sms_code_btn_text)
    TextView smsCodeBtnText;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.repeat_pwd_et)
    EditText repeatPwdEt;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    /**
     * One watcher is shared by the three input fields, so any edit re-evaluates whether the OK
     * button may be pressed.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshLoginBtnState();
        }
    };
    /**
     * Seconds left in the current countdown; the countdown thread decrements it and the handler
     * reads it when drawing the label.
     */
    private static int remainingTime = 60;
    /**
     * Loop flag for the countdown thread; it is set true before a countdown starts and false when
     * the handler restores the button.
     */
    private static boolean isRun = true;
    private static final int SMSBTN_COUNTDOWN = 0;
    private static final int SMSBTN_NORMAL = 1;
    /** Bumped for each countdown; a countdown thread whose number is no longer current stops. */
    private static int countdownGen = 0;
    /**
     * The generation this instance started, so onDestroy cancels only its own countdown.
     */
    private int startedCountdownGen = -1;
    private LoginHandler handler = new LoginHandler(this);

    /**
     * Holds the activity weakly so queued messages don't keep a finished screen in memory; once
     * the activity is collected, messages go straight to the base handler without touching views.
     */
    static class LoginHandler extends Handler {
        WeakReference<PwdSiteActivity> weakReference;

        public LoginHandler(PwdSiteActivity loginActivity) {
            this.weakReference = new WeakReference<>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            PwdSiteActivity activity = weakReference.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                // The countdown has finished: this stops the loop and makes the send button
                // clickable again with its normal label and outline.
                case SMSBTN_NORMAL:
                    isRun = false;
                    activity.smsCodeBtnText.setText("获取验证码");
                    activity.smsCodeBtnText.setBackgroundResource(R.drawable.stroke_dc6142_12_bg);
                    activity.findViewById(R.id.send_sms_code_btn).setClickable(true);
                    break;
                case SMSBTN_COUNTDOWN:
                    // Shows the seconds left and blocks clicks on the send button while counting.
                    activity.smsCodeBtnText.setText(remainingTime + "s");
                    activity.smsCodeBtnText.setBackgroundResource(R.color.transparent);
                    activity.findViewById(R.id.send_sms_code_btn).setClickable(false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pwd_site_layout;
    }

    @Override
    protected void initData() {
        title.setText("修改登录密码");
        smsCodeEt.addTextChangedListener(textWatcher);
        newPwdEt.addTextChangedListener(textWatcher);
        repeatPwdEt.addTextChangedListener(textWatcher);
    }

    /**
     * The OK button is clickable only when StringUtils.isNull reports none of the three trimmed
     * fields empty; changePwd still repeats the full checks on submit.
     */
    private void refreshLoginBtnState() {
        String smsCode = smsCodeEt.getText().toString().trim();
        String pwd = newPwdEt.getText().toString().trim();
        String pwdAgain = repeatPwdEt.getText().toString().trim();
        if (StringUtils.isNull(smsCode) || StringUtils.isNull(pwd) || StringUtils.isNull(pwdAgain)) {
            okBtn.setBackgroundResource(R.drawable.circle_f8c3b6_22_bg);
            okBtn.setClickable(false);
        } else {
            okBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
            okBtn.setClickable(true);
        }
    }

    @OnClick({R.id.send_sms_code_btn, R.id.btn_left, R.id.ok_btn})
    public void onClick(View v) {
        // isFastClick comes from the base activity; when it reports a quick repeat, the click is
        // dropped.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.ok_btn:
                changePwd();//更换密码
                break;
            case R.id.send_sms_code_btn:
                getSmsCode();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: code present, new password
     * present, password accepted by Validator.isPassword, then both entries equal.
     */
    private void changePwd() {
        String smsCode = smsCodeEt.getText().toString().trim();
        String pwd = newPwdEt.getText().toString().trim();
        String pwdAgain = repeatPwdEt.getText().toString().trim();
        if (StringUtils.isNull(smsCode)) {
            showToast("请输入验证码");
            return;
        }
        if (StringUtils.isNull(pwd)) {
            showToast("请输入新密码");
            return;
        }
        if (!Validator.isPassword(pwd)) {
            showToast("为了保障您的账户安全，密码长度8~16位，数字、字母、字符至少包含两种");
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            showToast("两次输入密码不一致");
            return;
        }
        showLoadingDialog();
        // The parameters go into a TreeMap, so SecurityUtils.createParams receives them ordered by
        // key; the mobile comes from the logged-in User, not from this screen.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("mobile", User.getInstance().getMobile());
        treeMap.put("code", smsCode);
        treeMap.put("password", pwd);
        treeMap.put("second_password", pwdAgain);
        PostRequest<String> request = OkGo
                .<String>post("https://service.example/app/user/set-login-psw")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                showToast("修改成功");
                finish();
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getSmsCode() {
        // Focus moves to the code field while the request is in flight. Only a successful response
        // starts the countdown; an error or a failed result just dismisses the dialog after the
        // callback's default handling.
        String mobile = User.getInstance().getMobile();
        showLoadingDialog();
        smsCodeEt.requestFocus();
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("mobile", mobile);
        PostRequest<String> request = OkGo
                .<String>post("https://service.example/app/user/get-code")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                showToast("验证码已发送");
                // Resetting the time and loop flag before countDown lets a fresh countdown run
                // even after an earlier one set isRun to false.
                remainingTime = 60;
                isRun = true;
                countDown();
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
     * 短信验证码倒计时
     */
    private void countDown() {
        // Incrementing countdownGen under the class lock makes a thread from any earlier countdown
        // exit at its next check, so only the newest thread decrements remainingTime.
        final int gen;
        synchronized (PwdSiteActivity.class) {
            gen = ++countdownGen;
            remainingTime = 60;
        }
        startedCountdownGen = gen;
        new Thread(() -> {
            try {
                // Each pass shows the current value, sleeps one second, then decrements. Starting
                // at 60, the label shows 60s down to 1s; when remainingTime reaches 0, a
                // SMSBTN_NORMAL message restores the button and the thread ends.
                while (isRun) {
                    if (isEnd(remainingTime)) {
                        Message message = new Message();
                        message.what = SMSBTN_COUNTDOWN;
                        handler.sendMessage(message);
                        Thread.sleep(1000);
                        // The generation check and the decrement share the class lock with
                        // countDown and onDestroy, so a superseded thread returns without touching
                        // remainingTime.
                        synchronized (PwdSiteActivity.class) {
                            if (gen != countdownGen) {
                                return;
                            }
                            remainingTime--;
                        }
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued countdown messages are dropped so none reach this destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // Stops this screen's countdown, unless a newer one has taken over.
        synchronized (PwdSiteActivity.class) {
            if (startedCountdownGen == countdownGen) {
                countdownGen++;
            }
        }
    }

    /**
     * True while seconds remain; at 0 or below the countdown ends.
     */
    private boolean isEnd(int time) {
        return time > 0;
    }
}
