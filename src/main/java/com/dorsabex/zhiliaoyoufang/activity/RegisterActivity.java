/*
 * Collects a doctor's details and an SMS code, then registers the account. onClick routes taps,
 * and the SMS button calls getSmsCode. When that request succeeds it starts countDown, a worker
 * thread that posts messages to RegisterHandler, and only that handler changes the button's text
 * and clickability on the main thread. register validates the inputs and posts them; on success it
 * stores the returned user, signs in to the IM service, opens MainActivity and broadcasts before
 * finishing. onDestroy stops the countdown loop and drops queued messages.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.pickerview.OptionsPickerView;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.UserInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TreeMap;

/**
 * Registers a new doctor with name, job title, department, institution and a phone number checked
 * by SMS code. The new account is signed in as a doctor and MainActivity opens; the registersuccess
 * broadcast closes the sign-in screen behind it.
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.real_name_et)
    EditText realNameEt;
    @BindView(R.id.job_title_btn)
    RelativeLayout jobTitleBtn;
    @BindView(R.id.job_title_tv)
    TextView jobTitleTv;
    @BindView(R.id.job_title_arrow)
    View jobTitleArrow;
    @BindView(R.id.department_et)
    EditText departmentEt;
    @BindView(R.id.hospital_name_et)
    EditText hospitalNameEt;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.sms_code_et)
    EditText smsCodeEt;
    @BindView(R.id.send_sms_code_btn)
    LinearLayout sendSmsCodeBtn;
    @BindView(R.id.sms_code_btn_text)
    TextView smsCodeBtnText;
    @BindView(R.id.secret_cb)
    CheckBox secretCb;
    @BindView(R.id.register_btn)
    TextView registerBtn;

    /**
     * Seconds left before the SMS button can be used again; the worker thread decrements it, and
     * the handler reads it when a countdown message runs, not when the message was sent.
     */
    private int remainingTime = 60;
    /**
     * Loop condition for the countdown thread; the handler clears it when the countdown ends and
     * onDestroy clears it too, after which the loop exits at its next check.
     */
    private boolean isRun = true;
    /**
     * Message codes for RegisterHandler: COUNTDOWN shows the seconds left and blocks the button,
     * NORMAL restores the button.
     */
    private static final int SMSBTN_COUNTDOWN = 0;
    private static final int SMSBTN_NORMAL = 1;
    /**
     * Created with this activity; it is the only path by which countdown state reaches the views.
     */
    private RegisterHandler handler = new RegisterHandler(this);

    /**
     * Only a weak reference is held, so queued countdown messages do not keep a finished screen
     * alive.
     */
    static class RegisterHandler extends Handler {
        /**
         * The only reference to the activity; get() returns null once the activity has been
         * collected.
         */
        WeakReference<RegisterActivity> weakReference;

        public RegisterHandler(RegisterActivity registerActivity) {
            this.weakReference = new WeakReference<>(registerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // After the activity has been collected, the message is passed to the base Handler
            // without touching any views.
            RegisterActivity activity = weakReference.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case SMSBTN_NORMAL:
                    // Clearing isRun here lets the next successful code request set it true again
                    // before a new countdown thread starts.
                    activity.isRun = false;
                    activity.smsCodeBtnText.setText("获取验证码");
                    activity.smsCodeBtnText.setBackgroundResource(R.drawable.stroke_dc6142_12_bg);
                    activity.sendSmsCodeBtn.setClickable(true);
                    break;
                case SMSBTN_COUNTDOWN:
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
        return R.layout.register_layout;
    }

    @Override
    protected void initData() {
        title.setText("注册");
        StringUtils.inputChineseFilter(realNameEt, 6);
    }

    @OnClick({R.id.btn_left, R.id.job_title_btn, R.id.send_sms_code_btn, R.id.secret_check_btn_parent,
            R.id.btn_protocol, R.id.btn_secrecy, R.id.register_btn})
    public void onClick(View view) {
        // Taps that isFastClick reports as repeats are dropped, so one tap opens one picker, page
        // or request.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.job_title_btn:
                // The keyboard is hidden first so it does not cover the picker.
                Util.hideInput(this);
                showJobTitlePicker(CommonUtils.jobTitleList);
                break;
            case R.id.send_sms_code_btn:
                getSmsCode();
                break;
            case R.id.secret_check_btn_parent:
                // The row around the checkbox toggles it too, so a tap anywhere on the agreement
                // row flips the box.
                secretCb.setChecked(!secretCb.isChecked());
                break;
            case R.id.btn_protocol:
                // The title extra is empty, and only the URL differs between the agreement page
                // and the privacy page.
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
            case R.id.register_btn:
                Util.hideInput(this);
                register();
                break;
        }
    }

    private void showJobTitlePicker(final List<String> list) {
        // The current title is preselected; with no match the first entry is.
        int select = 0;
        // The loop does not stop at a match, so with duplicate entries the last equal one is
        // preselected.
        for (int i = 0; i < list.size(); i++) {
            if (jobTitleTv.getText().toString().trim().equals(list.get(i))) {
                select = i;
            }
        }
        OptionsPickerView jobTitlePicker = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the same list handed to setPicker, so the chosen entry is
                // written back to the job title text that register() later reads.
                if (list != null && list.size() > 0) {
                    jobTitleTv.setText(list.get(options1));
                }
            }
        }).setTitleText("选择职称").setSelectOptions(select).build();
        jobTitlePicker.setPicker(list);
        jobTitlePicker.show();
    }

    /**
     * 获取验证码
     */
    private void getSmsCode() {
        String mobile = phoneNumEt.getText().toString().trim();
        // An empty phone number (after trimming) stops here, before any dialog or request.
        if (StringUtils.isNull(mobile)) {
            showToast("请输入手机号");
            return;
        }
        showLoadingDialog();
        // Focus moves to the code field while the request is in flight.
        smsCodeEt.requestFocus();
        // The parameters go through SecurityUtils.createParams with the application context rather
        // than being posted as they are; register() builds its request the same way.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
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
                        isRun = true;
                        countDown();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Each failure path also closes the loading dialog; the countdown is not
                        // started, so the button stays usable for a retry.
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
            // Because the loop re-checks isRun only after each one-second sleep, clearing it in
            // onDestroy ends the thread within about a second.
            try {
                while (isRun) {
                    if (remainingTime > 0) {
                        Message message = new Message();
                        message.what = SMSBTN_COUNTDOWN;
                        handler.sendMessage(message);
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
     * Checks run in order and the first failure shows a toast and sends nothing.
     */
    private void register() {
        final String realName = realNameEt.getText().toString().trim();
        final String jobTitle = jobTitleTv.getText().toString().trim();
        final String department = departmentEt.getText().toString().trim();
        final String hospital = hospitalNameEt.getText().toString().trim();
        final String mobile = phoneNumEt.getText().toString().trim();
        final String code = smsCodeEt.getText().toString().trim();

        // The trimmed name needs at least two characters, so a single character fails this check.
        if (StringUtils.isNull(realName) || realName.length() < 2) {
            ToastUtil.show("请输入正确的姓名");
            return;
        }
        // The job title comes from the text the picker writes, not from a free input.
        if (StringUtils.isNull(jobTitle)) {
            ToastUtil.show("请选择职称");
            return;
        }
        if (StringUtils.isNull(department)) {
            ToastUtil.show("请填写正确的科室");
            return;
        }
        if (StringUtils.isNull(hospital)) {
            ToastUtil.show("请填写正确的医疗机构名称");
            return;
        }
        if (StringUtils.isNull(mobile)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (StringUtils.isNull(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        // The agreement box is checked last, after all fields, so a missing field is reported
        // before the agreement.
        if (!secretCb.isChecked()) {
            ToastUtil.show("请先阅读并同意用户协议和隐私政策");
            return;
        }

        // Keys go in a TreeMap, so they reach createParams sorted by key rather than in insertion
        // order.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("name", realName);
        treeMap.put("job_title", jobTitle);
        treeMap.put("department", department);
        treeMap.put("hospital", hospital);
        treeMap.put("mobile", mobile);
        treeMap.put("code", code);

        showLoadingDialog();
        OkGo.<String>post("https://api.clinic.example/app/user/register")
                .params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        // The new account is signed in the same way as a doctor's login.
                        UserInfoModel model = JSON.parseObject(response.body(), UserInfoModel.class);
                        // The IM login uses the uid from the parsed model and the token read from
                        // User after setUserInfo has stored the new model.
                        User.getInstance().setUserInfo(getApplicationContext(), model);
                        User.getInstance().setLogin(getApplicationContext(), true);
                        User.getInstance().setLoginType(getApplicationContext(), Constants.LOGIN_TYPE_DOCTOR);
                        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(model.getUid()),
                                User.getInstance().getIm_token(getApplicationContext())));
                        // MainActivity is started before the broadcast and finish(), so a new
                        // screen is already on its way while the sign-in screen closes in
                        // response.
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                        Intent intent = new Intent();
                        intent.setAction("com.dorsabex.zhiliaoyoufang.registersuccess");
                        sendBroadcast(intent);
                        finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isRun is cleared so the countdown thread leaves its loop at its next check, and queued
        // messages are removed so none runs against this screen.
        isRun = false;
        handler.removeCallbacksAndMessages(null);
    }
}
