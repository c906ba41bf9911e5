/*
 * Lets the user set, or in reset mode change, the six-digit service password that the labels tie
 * to confirming and sending a prescription. initData reads the intent extra type: 1 turns on reset
 * mode, with the ID-card field and reset labels; any other value, including the default 0, means
 * first setup. The save button runs verify, which checks the inputs locally and then posts them;
 * on success it marks the user as having a prescription password and closes.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.TreeMap;

public class ServicePasswordActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.idcard_title_tv)
    TextView idcardTitle;
    @BindView(R.id.idcard_layout)
    LinearLayout idcardLayout;
    @BindView(R.id.idcard_et)
    EditText idcardEt;
    @BindView(R.id.password_title)
    TextView passwordTitle;

    @BindView(R.id.password_et)
    EditText passwrodEt;
    @BindView(R.id.password_repeat_et)
    EditText passwrodRepeatEt;
    @BindView(R.id.save_btn)
    TextView saveBtn;
    /**
     * True only when the launch extra type is 1; it picks the labels and decides whether id_card
     * is checked and sent.
     */
    private boolean isChange = false;

    @Override
    protected void initData() {
        title.setText("设置服务密码");
        int type = getIntent().getIntExtra("type", 0);
        isChange = type == 1;
        if (isChange) {
            idcardTitle.setVisibility(View.VISIBLE);
            idcardLayout.setVisibility(View.VISIBLE);
            passwordTitle.setText("密码重置（开具药方确认发送时使用）");
            saveBtn.setText("确认修改");
        } else {
            idcardTitle.setVisibility(View.GONE);
            idcardLayout.setVisibility(View.GONE);
            passwordTitle.setText("药方服务密码（开具药方确认发送时使用）");
            saveBtn.setText("保存");
        }

    }

    @OnClick({R.id.btn_left, R.id.save_btn})
    public void onClick(View view) {
        // Repeat taps are dropped here as well as by the debouncing listeners that the binding
        // class attaches.
        if (isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.save_btn:
                verify();
                break;
        }

    }

    /**
     * Checks stop at the first failure: ID digits (reset mode only), password length, confirmation
     * length, then equality. Lengths are measured after trimming and only need to be at least 6,
     * so a 7-character entry passes.
     */
    private void verify() {
        String idCard = idcardEt.getText().toString().trim();
        if (isChange && idCard.length() < 6) {
            showToast("请输入身份证后6位");
            return;
        }

        String password = passwrodEt.getText().toString().trim();
        String repeatPassword = passwrodRepeatEt.getText().toString().trim();
        if (password.length() < 6) {
            showToast("请输入6位数字密码");
            return;
        }
        if (repeatPassword.length() < 6) {
            showToast("请输入6位数字确认密码");
            return;
        }
        if (!password.equals(repeatPassword)) {
            showToast("密码输入不一致");
            return;
        }

        // TreeMap keeps the keys sorted by name before createParams turns them into request
        // parameters.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        if (isChange) {
            treeMap.put("id_card", idCard);
        }
        treeMap.put("new_psw", password);
        treeMap.put("confim_psw", repeatPassword);
        PostRequest request = OkGo.post("https://clinic.example/app/user/set-psw");
        request.params(SecurityUtils.createParams(ServicePasswordActivity.this.getApplicationContext(), treeMap));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                ServicePasswordActivity.this.showToast(isChange ? "重置成功" : "设置成功");
                // Records locally that a password now exists, so the user does not need to be
                // fetched again.
                User.getInstance().setPrescription_psw(1);
                ServicePasswordActivity.this.finish();
            }

            @Override
            public void onError(Response<String> response) {
                // Error handling is left to StringCallback.
                super.onError(response);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.service_password_layout;
    }
}
