/*
 * Closes the user's account after identity checks: the user enters a real name and ID card number,
 * requests an SMS code, then submits all three to cancel the account. Both requests first check
 * the fields, then show a loading dialog and post parameters built by SecurityUtils.createParams
 * through OkGo. A successful code request starts a background thread that counts down one second
 * at a time and posts messages to SmscodeHandler, which updates the send button on the main
 * thread. The countdown state is static, and a generation counter lets a newer countdown or
 * onDestroy stop an older thread. A successful cancellation logs out of the NIM client, clears the
 * stored user and restarts at the login screen.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

public class DestoryVerifyActivity extends BaseActivity {
    /**
     * Message codes for SmscodeHandler: NORMAL restores the send button, and COUNTDOWN shows the
     * seconds left and disables the button.
     */
    private static final int SMSBTN_NORMAL = 1;
    private static final int SMSBTN_COUNTDOWN = 0;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.real_name_et)
    EditText realNameEt;
    @BindView(R.id.idcard_et)
    EditText idcardEt;
    @BindView(R.id.sms_code_et)
    EditText smsCodeEt;
    @BindView(R.id.send_btn)
    TextView sendBtn;
    @BindView(R.id.destory_btn)
    TextView destoryBtn;
    /**
     * Countdown state is static, so every instance of this screen shares it; countdownGen changes
     * only under the class lock.
     */
    private static int remainingTime = 60;
    private static boolean isRun = true;
    /**
     * Generation of the newest countdown; a running countdown thread stops once this no longer
     * equals the value it started with.
     */
    private static int countdownGen = 0;
    /**
     * Generation this instance last started, or -1 if it started none; countdownGen starts at 0
     * and each run takes at least 1, so -1 never matches.
     */
    private int startedCountdownGen = -1;
    /**
     * Created during construction, which Android does on the main thread, so its messages are
     * handled there and may touch views.
     */
    private SmscodeHandler handler = new SmscodeHandler(this);

    @Override
    protected void initData() {
        title.setText("账户注销");
    }

    @OnClick({R.id.btn_left, R.id.destory_btn, R.id.send_btn})
    public void onClick(View v) {
        // isFastClick comes from BaseActivity; when it returns true, the tap is dropped before any
        // request starts.
        if (isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.destory_btn:
                destoryAccount();
                break;
            case R.id.send_btn:
                getSmsCode();
                break;
        }
    }

    private void getSmsCode() {
        String name = realNameEt.getText().toString().trim();
        String idCard = idcardEt.getText().toString().trim();

        if (StringUtils.isNull(name)) {
            showToast("请输入真实姓名");
            return;
        }
        if (StringUtils.isNull(idCard)) {
            showToast("请输入身份证号");
            return;
        }

        smsCodeEt.requestFocus();
        showLoadingDialog();
        // TreeMap keeps the keys in sorted order (id_card before name) when they are handed to
        // SecurityUtils.createParams, which builds the posted parameters.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("name", name);
        params.put("id_card", idCard);
        OkGo.<String>post("https://api.example/app/user/get-cancel-code")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DestoryVerifyActivity.this.dismissDialog();
                        DestoryVerifyActivity.this.showToast("验证码已发送");
                        // Resets the shared state before starting, since an earlier run may have
                        // left isRun false and remainingTime at 0.
                        remainingTime = 60;
                        isRun = true;
                        countDown();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The super calls run StringCallback's own failure handling; the loading
                        // dialog is then closed on both failure paths overridden here.
                        super.onError(response);
                        DestoryVerifyActivity.this.dismissDialog();
                    }

                    @Override
                    public void onResultFail(String errorCode, String msg) {
                        super.onResultFail(errorCode, msg);
                        DestoryVerifyActivity.this.dismissDialog();
                    }
                });
    }

    private void destoryAccount() {
        String name = realNameEt.getText().toString().trim();
        String idCard = idcardEt.getText().toString().trim();
        String smsCode = smsCodeEt.getText().toString().trim();

        if (StringUtils.isNull(name)) {
            showToast("请输入真实姓名");
            return;
        }
        if (StringUtils.isNull(idCard)) {
            showToast("请输入身份证号");
            return;
        }
        if (StringUtils.isNull(smsCode)) {
            showToast("请输入验证码");
            return;
        }

        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("name", name);
        params.put("id_card", idCard);
        // The typed code is sent with the name and ID card currently in the fields.
        params.put("code", smsCode);
        OkGo.<String>post("https://api.example/app/user/cancel")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DestoryVerifyActivity.this.dismissDialog();
                        // The account is gone: sign out as the logout and the expired-login paths
                        // do, and leave no screen of it behind the login screen.
                        DestoryVerifyActivity.this.showToast("账户已注销");
                        NIMClient.getService(AuthService.class).logout();
                        User.getInstance().clearUserInfo(getApplicationContext());
                        Intent exit = new Intent();
                        // Broadcasts the exit action to any receiver registered under it.
                        exit.setAction("com.dorsabex.zhiliaoyoufang.exitreceiver");
                        sendBroadcast(exit);
                        Intent login = new Intent(DestoryVerifyActivity.this, LoginActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                        // FLAG_ACTIVITY_NEW_TASK; together they start the login screen in a fresh
                        // task with the old activities removed.
                        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(login);
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DestoryVerifyActivity.this.dismissDialog();
                    }
                });
    }

    private void countDown() {
        // Each call claims a new generation under the class lock, which makes any earlier
        // countdown thread stop at its next check.
        final int gen;
        synchronized (DestoryVerifyActivity.class) {
            gen = ++countdownGen;
            remainingTime = 60;
        }
        // Remembered so that onDestroy stops only a countdown this instance started.
        startedCountdownGen = gen;
        new Thread(() -> {
            try {
                while (isRun) {
                    // isEnd is true while time remains. Starting from 60, the thread shows 60s,
                    // 59s … 1s, one second apart; after the decrement to 0 it sends NORMAL, so the
                    // button stays disabled for about 60 seconds.
                    if (isEnd(remainingTime)) {
                        Message message = new Message();
                        message.what = SMSBTN_COUNTDOWN;
                        // The handler reads remainingTime when it processes the message, not when
                        // the message is sent, so the number shown is the value current on the
                        // main thread at that moment.
                        handler.sendMessage(message);
                        Thread.sleep(1000);
                        synchronized (DestoryVerifyActivity.class) {
                            // Checked after the sleep: if a newer countDown or onDestroy has
                            // bumped countdownGen, this thread exits without decrementing.
                            if (gen != countdownGen) {
                                break;
                            }
                            remainingTime--;
                        }
                    } else {
                        Message message = new Message();
                        message.what = SMSBTN_NORMAL;
                        handler.sendMessage(message);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this screen's countdown, unless a newer one has taken over.
        synchronized (DestoryVerifyActivity.class) {
            if (startedCountdownGen == countdownGen) {
                // Bumping the generation makes this screen's thread exit after its current sleep
                // instead of posting more messages.
                countdownGen++;
            }
        }
    }

    /**
     * Returns true while seconds is positive; 0 or below ends the countdown.
     */
    private boolean isEnd(int seconds) {
        return seconds > 0 ? true : false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.destory_verify_layout;
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a finished activity
     * strongly reachable.
     */
    static class SmscodeHandler extends Handler {
        WeakReference<DestoryVerifyActivity> weakReference;

        public SmscodeHandler(DestoryVerifyActivity destoryVerifyActivity) {
            weakReference = new WeakReference<>(destoryVerifyActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            DestoryVerifyActivity activity = weakReference.get();
            switch (msg.what) {
                case SMSBTN_NORMAL:
                    // Clearing isRun also makes any countdown thread still looping exit at its
                    // next check.
                    isRun = false;
                    activity.sendBtn.setText("获取验证码");
                    activity.sendBtn.setTextColor(weakReference.get().getResources().getColor(R.color._0f85e8));
                    activity.sendBtn.setClickable(true);
                    break;
                case SMSBTN_COUNTDOWN:
                    activity.sendBtn.setText(remainingTime + "s");
                    activity.sendBtn.setTextColor(weakReference.get().getResources().getColor(R.color._999));
                    // Disabling clicks during the countdown blocks another code request until
                    // NORMAL arrives.
                    activity.sendBtn.setClickable(false);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
