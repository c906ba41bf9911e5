/*
 * Prescribing settings screen: shows the service-password entry, the service-fee proportion and
 * the patient follow-up days, all read from the User singleton. Changing the fee or the follow-up
 * days posts the new value to the server; only on success are the on-screen label and the User
 * field updated. The follow-up choice also goes through CommonUtils' shared notice-time selection,
 * which is set from User before it is read or shown. The password entry either opens
 * ServicePasswordActivity directly or first shows a prompt dialog, depending on two User flags.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.pickerview.OptionsPickerView;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.SiteNoticeTimeLengthDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.TreeMap;

public class DrugSiteActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.service_fee_scale_tv)
    TextView serviceFeeScaleTv;
    @BindView(R.id.followup_tv)
    TextView followupTv;
    @BindView(R.id.drug_pwd_parent)
    ConstraintLayout drugPwdParent;

    @Override
    protected void initData() {
        title.setText("开方设置");
        // The password row is hidden when pre_psw_status is 0 and shown for any other value.
        drugPwdParent.setVisibility(User.getInstance().getPre_psw_status() == 0 ? View.GONE : View.VISIBLE);
        // The label is the fixed prefix plus the stored integer proportion, e.g. proportion 10
        // gives "药品费用的 10%"; initServiceFeePicker later matches options against this text.
        serviceFeeScaleTv.setText("药品费用的 " + User.getInstance().getProportion() + "%");
        // The selection is set from the stored days first, because getCurrentNoticeTimeData reads
        // the label from that shared selection.
        CommonUtils.setNoticeTimeSelect(User.getInstance().getFollow_sheet_days());
        followupTv.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
    }

    @OnClick({R.id.btn_left, R.id.drug_pwd_parent, R.id.service_btn_6, R.id.follow_site_btn})
    public void onClick(View v) {
        // A click that isFastClick reports is dropped before any branch runs.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.drug_pwd_parent:
                // It opens the password screen directly when pre_psw_status is 0, or when it is 1
                // and prescription_psw is 1. Every other combination shows the prompt dialog
                // first. Both paths pass prescription_psw as the "type" extra.
                if (User.getInstance().getPre_psw_status() == 0 || (User.getInstance().getPre_psw_status() == 1 && User.getInstance().getPrescription_psw() == 1)) {
                    Intent intent = new Intent(this, ServicePasswordActivity.class);
                    intent.putExtra("type", User.getInstance().getPrescription_psw());
                    startActivity(intent);
                } else {
                    servicePwdTip();
                }
                break;
            case R.id.follow_site_btn:
                showNoticeTimeLengthDialog();
                break;
            case R.id.service_btn_6:
                initServiceFeePicker(User.getInstance().getProportion_list());
                break;
        }
    }

    /**
     * show() is called before the text and weight setters, so the dialog is already created when
     * they run. Cancel only closes it, and OK opens the same password screen as the direct path.
     */
    private void servicePwdTip() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("设置服务密码")
                .setCustomContentText("为保证您的线上药方安全性，须在首次线上开方前设置药方服务密码")
                .setCustomCancleBtnText("取消")
                .setCustomCancleBtnWeight(1)
                .setCustomOkBtnText("去设置")
                .setCustomOkBtnWeight(1);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                Intent intent = new Intent(mContext, ServicePasswordActivity.class);
                intent.putExtra("type", User.getInstance().getPrescription_psw());
                startActivity(intent);
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    //随访时间
    private void showNoticeTimeLengthDialog() {
        // The shared selection is reset from User each time the dialog opens, so it reflects the
        // saved value even if the list's selection was changed elsewhere.
        CommonUtils.setNoticeTimeSelect(User.getInstance().getFollow_sheet_days());
        SiteNoticeTimeLengthDialog dialog = new SiteNoticeTimeLengthDialog(this);
        dialog.show();
        dialog.setCustomTitleText("患者随访时间")
                .setTipsText("*设定时间为患者签收后的天数，系统将提醒患者向您反馈用药效果，开方时可重新调整。")
                .setData(CommonUtils.noticeTimeList)
                .setCustomOkBtnText("保存")
                .setCustomCancleBtnText("取消")
                .setOnClickListener(new SiteNoticeTimeLengthDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster(int position) {
                        // The dialog reports an index into CommonUtils.noticeTimeList, the same
                        // list it was given as data.
                        submitFollowupSheetDay(CommonUtils.noticeTimeList.get(position));
                    }
                });
    }

    /**
     * The selection, the label and User are updated only after the server accepts the value; on
     * error all three keep the old value.
     */
    private void submitFollowupSheetDay(final LabelModel labelModel) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("follow_sheet_days", labelModel.getValue());
        OkGo.<String>post("https://service.example/app/user/set-fs-days")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonUtils.setNoticeTimeSelect(labelModel.getValue());
                        followupTv.setText(labelModel.getLabelName());
                        User.getInstance().setFollow_sheet_days(labelModel.getValue());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //服务费
    private void initServiceFeePicker(final List<String> list) {
        // Picks the last option whose text appears in the current label, or 0 if none does. For
        // example, with the label "药品费用的 10%" and the options ["5%", "10%"], the selection is 1.
        int selection = 0;
        for (int i = 0; i < list.size(); i++) {
            if (serviceFeeScaleTv.getText().toString().trim().contains(list.get(i))) {
                selection = i;
            }
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards against an empty option list, where options1 would not index anything.
                if (list != null && list.size() > 0) {
                    setServiceFeeProportion(options1);
                }
            }
        })
                .setTitleText("")
                .setSelectOptions(selection)
                .build();
        pickerView.setPicker(list);
        // The picker is built and filled first, but showing it is skipped if the activity was
        // destroyed in the meantime.
        if (isDestroyed()) {
            return;
        }
        pickerView.show();
    }

    private void setServiceFeeProportion(int position) {
        // options1 is applied to User's proportion list again, the same list that filled the
        // picker, so index and text agree.
        String proportionStr = (String) User.getInstance().getProportion_list().get(position);
        // The value sent is what StringUtils.getStringNum returns for the option text. onSuccess
        // passes it to Integer.parseInt, which throws NumberFormatException unless it is a plain
        // integer string.
        final String proportion = StringUtils.getStringNum(proportionStr);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("proportion", proportion);

        OkGo.<String>post("https://service.example/app/user/set-proportion")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The label shows the full option text, while User stores only the parsed
                        // integer.
                        serviceFeeScaleTv.setText("药品费用的 " + proportionStr);
                        User.getInstance().setProportion(Integer.parseInt(proportion));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.drug_site_layout;
    }

}
