/*
 * Lets the user request a patient export by email. Pressing export checks that the trimmed address
 * is non-empty and well formed, then shows a confirmation dialog. Only the OK button posts the
 * address to the export endpoint, and success is reported with a toast.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.TreeMap;

/**
 * 导出患者
 */
public class ExportPatientActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.tips_tv)
    TextView tipsTv;

    @Override
    protected int getLayoutId() {
        return R.layout.export_patient_layout;
    }

    @Override
    protected void initData() {
        this.title.setText("患者导出");
        // The tip is built as HTML so the button name inside it is rendered in bold.
        StringBuffer tips = new StringBuffer();
        tips.append("1、请输入您的正确邮箱，点击<b>【申请导出】</b>进行提交；");
        this.tipsTv.setText(Html.fromHtml(tips.toString()));

    }

    @OnClick({R.id.btn_left, R.id.btn_export})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_export:
                exportTips();
                break;
        }
    }

    /**
     * 点击导出后的提示
     */
    private void exportTips() {
        // The input is trimmed first, so an entry of only spaces counts as empty. The emptiness
        // check comes before the format check so each case gets its own message.
        final String emailAddress = email.getText().toString().trim();
        if (StringUtils.isNull(emailAddress)) {
            showToast("请填写您的邮箱");
            return;
        }
        if (!StringUtils.isEmail(emailAddress)) {
            showToast("请填写正确的邮箱");
            return;
        }

        // The dialog is created before the destroyed check, but it is only shown while the
        // activity is still alive.
        CustomDialog dialog = new CustomDialog(this);
        if (isDestroyed()) {
            return;
        }
        dialog.show();
        dialog.setCustomTitleText("温馨提示")
                .setCustomContentText("导出数据涉及患者隐私，仅可作为您个人管理患者用途，如有信息泄露行为，由此行为产生的一切后果，其责任由医生个人承担")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        // Only OK starts the export request. Cancel just closes the dialog without doing anything
        // else.
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                exportPatient(emailAddress);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 申请导出患者
     */
    private void exportPatient(String emailAddress) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("email", emailAddress);

        OkGo.<String>post("https://api.example/app/patient/export")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // On failure, handling is left to the base callback.
                        showToast("申请成功，请勿重复申请");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


}
