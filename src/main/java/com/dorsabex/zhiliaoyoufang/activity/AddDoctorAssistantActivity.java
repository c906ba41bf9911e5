/*
 * Lets a doctor add a new assistant or edit or delete an existing one on one screen. initData
 * parses a CurrentAssistentInfoModel from the "model" intent extra. It picks add or manage mode by
 * whether the relation's assistant_id is empty, then fills the title, buttons and fields to match.
 * Clicks pass through onClick, which drops fast taps and goes back, asks to confirm a delete,
 * quick-fills from the default channel, or submits. submitAssistant and deleteAssistant post
 * through SecurityUtils.createParams, show a loading dialog, dismiss it on success or error, and
 * close the screen on success.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.CurrentAssistentInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.TreeMap;

/**
 * 添加修改删除医师助手
 */
public class AddDoctorAssistantActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.assistant_name_et)
    EditText assistantNameEt;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.fast_input_btn)
    RelativeLayout fastInputBtn;
    @BindView(R.id.fast_input_text)
    TextView fastInputText;
    @BindView(R.id.add_btn)
    TextView addBtn;
    /**
     * Parsed once in initData and read by every later handler without null checks, so the extra
     * must hold a relation and a default_channel.
     */
    private CurrentAssistentInfoModel model;
    /**
     * True when the relation has no assistant_id; it also decides whether submit sends
     * assistant_id and which success toast is shown.
     */
    boolean isAdd;

    @Override
    protected int getLayoutId() {
        return R.layout.add_doctor_assistant_layout;
    }

    @Override
    protected void initData() {
        model = JSON.parseObject(getIntent().getStringExtra("model"), CurrentAssistentInfoModel.class);
        // Example: an empty assistant_id gives isAdd true, so the title reads "添加医师助手", the delete
        // button is GONE and both fields start blank.
        isAdd = StringUtils.isNull(model.getRelation().getAssistant_id());
        title.setText(isAdd ? "添加医师助手" : "管理医师助手");
        btnRight.setText("删除助手");
        btnRight.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        addBtn.setText(isAdd ? "确定" : "保存修改");
        assistantNameEt.setText(isAdd ? "" : model.getRelation().getAlias());
        phoneNumEt.setText(isAdd ? "" : model.getRelation().getMobile());
        // The quick-fill row is shown only when the default channel has both a name and a mobile,
        // so tapping it never fills a field with a blank value.
        if (StringUtils.isNull(model.getDefault_channel().getName()) ||
                StringUtils.isNull(model.getDefault_channel().getMobile())) {
            fastInputBtn.setVisibility(View.GONE);
        } else {
            fastInputBtn.setVisibility(View.VISIBLE);
            fastInputText.setText("推荐助手：" + model.getDefault_channel().getName() + "，" +
                    model.getDefault_channel().getMobile());
        }
        // Checks the phone format as soon as the field loses focus, before the user taps submit.
        phoneNumEt.setOnFocusChangeListener(phoneNumEtFocusChangeListener);//设置输入框失去焦点回调事件
    }

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.fast_input_btn, R.id.add_btn})
    public void onClick(View v) {
        // Taps that isFastClick reports as too quick are ignored before any branch runs.
        if (isFastClick()) {//快速点击
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left://返回
                finish();
                break;
            case R.id.btn_right://删除助手
                showDeleteDialog();
                break;
            case R.id.fast_input_btn://快捷输入
                // Only fills the two inputs; nothing is sent until add_btn is tapped, so the user
                // can still edit.
                assistantNameEt.setText(model.getDefault_channel().getName());
                phoneNumEt.setText(model.getDefault_channel().getMobile());
                break;
            case R.id.add_btn:
                submitAssistant();
                break;
        }
    }

    /**
     * 删除确认框
     */
    private void showDeleteDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentText("删除后助手无法查看您的工作室信息")
                .setCustomContentSizeGravity(this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确认删除");
        // Only the OK button sends the delete request; the cancel handler is empty.
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {//确认删除
                deleteAssistant();
            }

            @Override
            public void cancelBtnOnClickLinster() {//取消删除

            }
        });
    }

    /**
     * 添加医师助手
     * interface   添加业务医师助手接口
     * method      POST
     * param       name      {string}    助手名称
     * param       mobile    {string}    助手手机号
     */
    private void submitAssistant() {
        // Trimming makes whitespace-only input count as empty in the checks below.
        String name = assistantNameEt.getText().toString().trim();
        String phone = phoneNumEt.getText().toString().trim();
        // The checks run in order: empty name, empty phone, then phone format. The first failure
        // shows a toast and returns before the loading dialog appears.
        if (StringUtils.isNull(name)) {
            showToast("请输入助手姓名");
            return;
        }
        if (StringUtils.isNull(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!StringUtils.isPhoneNum(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        showLoadingDialog();
        // TreeMap keeps the keys in natural order (assistant_id, mobile, name) when they are
        // handed to SecurityUtils.createParams.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("name", name);
        map.put("mobile", phone);
        // Both modes post to the same endpoint; the only difference is whether assistant_id is
        // present.
        if (!isAdd) {
            map.put("assistant_id", model.getRelation().getAssistant_id());
        }
        OkGo.<String>post("https://api.clinic.example/app/assistant/assistant-opt")
                .params(SecurityUtils.createParams(mContext.getApplicationContext(), map))
                .execute(new DecryptStringCallback<String>(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response body is not read; success only dismisses the loading
                        // dialog, shows a toast for the current mode and closes the screen.
                        dismissDialog();
                        showToast(isAdd ? "添加成功" : "保存成功");
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Runs the base callback's error handling first, then dismisses the
                        // loading dialog so the form stays open for another try.
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * 删除医师助手
     * interface   删除医师助手接口
     * method      POST
     * param       assistant_id     {string}    助手id
     */
    private void deleteAssistant() {
        // Reachable only from the confirm dialog behind btn_right, which is visible only in manage
        // mode, so assistant_id comes from an existing relation.
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("assistant_id", model.getRelation().getAssistant_id());
        OkGo.<String>post("https://api.clinic.example/app/assistant/assistant-del")
                .params(SecurityUtils.createParams(mContext.getApplicationContext(), map))
                .execute(new DecryptStringCallback<String>(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        showToast("删除成功");
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * On blur, a non-empty number that fails isPhoneNum shows a toast. An empty field stays silent
     * and is left to submitAssistant, and any exception is swallowed.
     */
    View.OnFocusChangeListener phoneNumEtFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try {
                if (!hasFocus) {
                    // unbind sets phoneNumEt to null, so a focus change after unbinding would
                    // otherwise dereference null.
                    if (phoneNumEt != null) {
                        String mTmp = phoneNumEt.getText().toString().trim();
                        if (StringUtils.notNull(mTmp)) {
                            if (!StringUtils.isPhoneNum(mTmp)) {
                                showToast("请输入正确的手机号");
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };
}
