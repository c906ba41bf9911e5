package com.dorsabex.zhiliaoyoufang.fragment;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.PrescribingDrugAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.OverweightTipsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.SignComfirmDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.SiteNoticeTimeLengthDialog;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.oral_btn)
    TextView oralBtn;
    @BindView(R.id.external_btn)
    TextView externalBtn;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;
    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;
    @BindView(R.id.label_open_btn)
    TextView labelOpenBtn;
    @BindView(R.id.label_close_btn)
    TextView labelCloseBtn;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;

    List<AuxiliaryModel> fuliaoList;
    List<LabelModel> methodList;
    List<Medicals> patentTemplateList;
    List<Medicals> templateList;

    private PrescribingDrugAdapter prescribingDrugAdapter;

    /**
     * This decides which patient and phone checks apply in showConfirmDialog.
     */
    private int current_prescribing = 2;
    /**
     * A value of 1 requires an external method to be selected, and 0 enables the maximum_max
     * check.
     */
    private int is_external=0;

    private TempPrescribingModel tempModel;


    /**
     * Resets both print buttons to the grey unselected style.
     */
    private void clearPrintBtnState() {
        printOpenBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        printOpenBtn.setTextColor(Color.parseColor("#999999"));
        printCloseBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        printCloseBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Resets both label buttons to the grey unselected style.
     */
    private void clearLableBtnState() {
        labelOpenBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        labelOpenBtn.setTextColor(Color.parseColor("#999999"));
        labelCloseBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        labelCloseBtn.setTextColor(Color.parseColor("#999999"));

    }

    /**
     * Resets both oral and external buttons to the grey unselected style.
     */
    private void clearProxyBtnState() {

        oralBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        oralBtn.setTextColor(Color.parseColor("#999999"));
        externalBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        externalBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Resets both concentrate buttons to the grey unselected style.
     */
    private void clearConcentrateBtnState() {

        concentrateHoneyBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        concentrateHoneyBtn.setTextColor(Color.parseColor("#999999"));
        concentrateWaterBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        concentrateWaterBtn.setTextColor(Color.parseColor("#999999"));

    }

    //展示提醒时长弹看显示并选择
    private void showNoticeTimeLengthDialog() {
        SiteNoticeTimeLengthDialog dialog = new SiteNoticeTimeLengthDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("患者随访时间")
                .setTipsText("*设定时间为患者签收后的天数，系统将提醒患者向您反馈用药效果。")
                .setData(CommonUtils.noticeTimeList)
                .setCustomOkBtnText("保存")
                .setCustomCancleBtnText("取消")
                .setOnClickListener(new SiteNoticeTimeLengthDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster(int position) {
                        // The selected value is stored in CommonUtils and its label is shown in
                        // the field.
                        CommonUtils.setNoticeTimeSelect(CommonUtils.noticeTimeList.get(position).getValue());
                        noticeTimeLength.setText(CommonUtils.noticeTimeList.get(position).getLabelName());

                    }

                });
    }



    //检验医生签名和确认
    private void showConfirmDialog() {

        String diagnoseStr = diagnose.getText().toString().trim();
        String dialecticsStr = dialectial.getText().toString().trim();
        int gramCount = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        String phone = phoneNumEt.getText().toString().trim();
        String state45678SingleUse = state45678SingleUseEt.getText().toString().trim();

        // The phone number is required and format-checked only when current_prescribing is 3 or 7.
        if ((current_prescribing == 3 || current_prescribing == 7) && (StringUtils.isNull(phone) || !StringUtils.isPhoneNum(phone))) {
            showToast("请输入正确的手机号");
            return;
        }

        // Patient name, sex and age are required except when current_prescribing is 1 or 6.
        if (!(current_prescribing == 1 || current_prescribing == 6)) {

            if (StringUtils.isNull(patientNameEt.getText().toString().trim())) {
                showToast("请输入患者姓名（15个汉字以内）");
                return;
            } else if (StringUtils.isNull(patientSexTv.getText().toString().trim())
                    || StringUtils.isNull(patientAgeEt.getText().toString().trim().replace("岁", ""))) {
                showToast("请完善患者信息");
                return;
            }
        }

        if (diagnoseStr.length() == 0) {
            showToast("请填写诊断");
            return;
        }

        // An empty diagnosis gets its own message above, so this catches a single character.
        if (diagnoseStr.length() < 2) {
            showToast("请输入2-20字诊断");
            return;
        }

        // Syndrome differentiation is required only when doctor_type is 0.
        if (User.getInstance().getDoctor_type() == 0) {
            if (dialecticsStr.length() == 0) {
                showToast("请填写辨证");
                return;
            }
            if (dialecticsStr.length() < 2) {
                showToast("请输入2-20字辨证");
                return;
            }
        }


        // State 9 checks patentTemplateList and other states check templateList. An empty list
        // stops here, before any other check.
        if (tempModel.getSupplier().getState() == 9 ? patentTemplateList.size() == 0 : templateList.size() == 0) {
            showToast("请添加" + (tempModel.getSupplier().getState() == 9 ? "药品" : "药材"));
            return;
        }


        // All herb checks below run only when state is not 9. State 9 goes straight to the submit
        // step after the list check.
        if (tempModel.getSupplier().getState() != 9) {

            for (Medicals medicals : templateList) {
                // A zero amount on any herb blocks submission before any state-specific check.
                if (medicals.getAmount() == 0) {
                    showToast("剂量请输入大于0的整数");
                    return;
                }

            }

            if (tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2)) {
                // External use needs at least one selected method; the builder only detects
                // whether any was selected.
                if (is_external==1) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (LabelModel labelModel : methodList) {
                        if (labelModel.isSelect()) {
                            stringBuilder.append(labelModel.getLabelName()).append(",");

                        }
                    }

                    if (StringUtils.isNull(stringBuilder.toString())) {
                        showToast("请选择外用方法");
                        return;
                    }
                }

                if (tempModel.getSupplier().getState() == 1) {

                    // A non-empty tip means the state 1 minimum total is not met, and it is shown
                    // as is.
                    String minTip = minTotalNumTip();

                    if (StringUtils.notNull(minTip)) {
                        showToast(minTip);
                        return;

                    }

                }

            } else {
                if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
                    if (StringUtils.isNull(state45678SingleUse)) {
                        showToast("每次服用不能为空");
                        return;
                    }


                    // For state 4, a zero sum of auxiliary values means no auxiliary was added.
                    int writeTreatyCount = 0;
                    for (AuxiliaryModel auxiliaryModel : fuliaoList) {
                        writeTreatyCount = writeTreatyCount + auxiliaryModel.getValue();
                    }
                    if (writeTreatyCount == 0) {
                        showToast("请添加辅料");
                        return;
                    }

                    int writeCount = 0;

                    for (Medicals medicals : templateList) {
                        // Each herb's amount times transform is rounded up on its own before
                        // summing. For example, two herbs of 10 with transform 1.25 give 13 + 13 =
                        // 26, not 25.
                        double g = Math.ceil(medicals.getAmount() * medicals.getTransform());
                        writeCount = writeCount + (int) g;
                    }
                    if (writeCount < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">药材总量低于起做量</font>，请调整药材总量。"), "修改药材");
                        return;
                    }


                } else if (tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8)) {
                    if (StringUtils.isNull(state45678SingleUse)) {
                        showToast("每次服用不能为空");
                        return;
                    }
                    int weight = 0;
                    Iterator<Medicals> iterator = templateList.iterator();
                    while (iterator.hasNext()) {
                        weight += iterator.next().getAmount();
                    }
                    // The total is the sum of herb amounts times gramCount. For example, herbs of
                    // 10 and 20 with a count of 5 give 150, which is compared with minimum_amount.
                    int totalG = (int) weight * gramCount;
                    // These branches differ only in the form name shown in the message.
                    if (tempModel.getSupplier().getState() == 5) {

                        if (totalG < tempModel.getSupplier().getMinimum_amount()) {
                            gaofang200("", Html.fromHtml("<font color=\"#dc6142\">蜜丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                            return;
                        }

                    } else if (tempModel.getSupplier().getState() == 6) {

                        if (totalG < tempModel.getSupplier().getMinimum_amount()) {
                            gaofang200("", Html.fromHtml("<font color=\"#dc6142\">水丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                            return;
                        }
                    } else if (tempModel.getSupplier().getState() == 7) {

                        if (totalG < tempModel.getSupplier().getMinimum_amount()) {
                            gaofang200("", Html.fromHtml("<font color=\"#dc6142\">水蜜丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                            return;
                        }
                    } else if (tempModel.getSupplier().getState() == 13) {

                        if (totalG < tempModel.getSupplier().getMinimum_amount()) {
                            gaofang200("", Html.fromHtml("<font color=\"#dc6142\">浓缩丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                            return;
                        }
                    } else if (tempModel.getSupplier().getState() == 8) {

                        if (totalG < tempModel.getSupplier().getMinimum_amount()) {
                            gaofang200("", Html.fromHtml("<font color=\"#dc6142\">散剂</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                            return;
                        }
                    }
                }
            }


            // This loop collects zero-priced herbs and, for states 0, 1 and 2 in oral use only,
            // herbs above maximum_max.
            StringBuffer nodrugBuffer = new StringBuffer();
            List<Medicals> medicalsList = new ArrayList<>();
            for (Medicals medicals : templateList) {
                if (medicals.getUnit_price() == 0) {
                    nodrugBuffer.append(medicals.getName()).append("、");
                }
                if (tempModel.getSupplier().getState() == 0 || tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                    if (is_external== 0) {
                        if (medicals.getAmount() > medicals.getMaximum_max()) {
                            medicalsList.add(medicals);
                        }
                    }
                }
            }

            // The maximum check is reported before the missing-drug check, and only the first
            // failure is shown.
            if (medicalsList.size() > 0) {
                maximumTip(medicalsList);
                return;
            }

            if (StringUtils.notNull(nodrugBuffer.toString())) {
                // The substring drops the trailing separator after the last name.
                drugError("药方缺药", nodrugBuffer.toString().substring(0, nodrugBuffer.length() - 1) + "缺药，请修改药方", "修改药材");
                return;
            }

            boolean isOverWeight = false;
            boolean hasOverWeight = false;

            // The routine_max overweight check applies only to states 1 and 2.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {

                List<Medicals> overweightList = new ArrayList<>();

                for (Medicals medicals : templateList) {
                    if (medicals.getAmount() > medicals.getRoutine_max()) {
                        isOverWeight = true; //单药料超标

                        if (medicals.getSign() == 0) {
                            hasOverWeight = true; //有未确认的超重药
                            overweightList.add(medicals);
                        }

                    }
                }

                // Unsigned overweight herbs open the confirmation dialog, and submission waits for
                // its result.
                if (hasOverWeight) {
                    overweightDrugListDialog(overweightList);
                    return;
                }

                // Overweight herbs with no stamp block submission, except for login type 1118482.
                if (isOverWeight && StringUtils.isNull(User.getInstance().getZhiliao_stamp())) {//超量但未开通签名服务
                    if (User.getInstance().getLoginType(mActivity) != 1118482) {
                        showToast("药品超量，请完成超量签名确认");
                        return;
                    }

                }

            }
        }

        // Login type 1118482 submits directly, without the signing dialog.
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            submitOrderManager("");
        } else {

            SignComfirmDialog signComfirmDialog = new SignComfirmDialog(mActivity);

            // This avoids showing a window on a destroyed activity.
            if (mActivity.isDestroyed()) {
                return;
            }
            signComfirmDialog.show();
            signComfirmDialog.setOnClickListener(new SignComfirmDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    // A pre_psw_status of 0 submits without asking for a password.
                    if (User.getInstance().getPre_psw_status() == 0) {
                        submitOrderManager("");
                    } else {
                        showPwdDialog("");
                    }
                }

                @Override
                public void cancelBtnOnClickLinster() {

                }

            });
        }

    }


    private void overweightDrugListDialog(List<Medicals> medicals) {
        OverweightTipsDialog overweightTipsDialog = new OverweightTipsDialog(mActivity);
        overweightTipsDialog.show();
        overweightTipsDialog.setData(medicals, 1.0).setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // These are the same Medicals objects held in templateList, so setting sign here
                // lets the re-run of showConfirmDialog pass the unsigned-overweight check.
                for (Medicals medical : medicals) {
                    if (medical.getAmount() > medical.getRoutine_max()) {
                        medical.setSign(1);
                    }
                }
                prescribingDrugAdapter.notifyDataSetChanged();

                // Validation restarts from the top, so the earlier checks are applied again before
                // submitting.
                showConfirmDialog();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                // Cancelling sends the doctor back to edit the drugs instead of submitting.
                gotoEditDrugActivity(tempModel.getMedicals());
            }

        });


    }

    /**
     * This is a single-button dialog: the cancel text is empty and the ok button takes the full
     * weight. Ok always leads to drug editing.
     */
    private void gaofang200(String title, Spanned content, String canBtn) {
        CustomDialog customDialog = new CustomDialog(mActivity);

        if (mActivity.isDestroyed()) {
            return;
        }
        customDialog.show();
        customDialog.setCustomTitleText(title)
                .setCustomContentText(content)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText(canBtn)
                .setCustomOkBtnWeight(1.0F);

        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }

        });
    }

}
