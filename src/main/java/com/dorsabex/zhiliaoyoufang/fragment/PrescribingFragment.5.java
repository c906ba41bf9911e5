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
import java.util.List;

/**
 * Prescription entry screen. showConfirmDialog validates the fields in a fixed order and stops at
 * the first failure with a toast or dialog.
 */
public class PrescribingFragment extends BaseFragment {


    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;

    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;

    @BindView(R.id.total_count_et)
    EditText totalCountEt;

    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;

    @BindView(R.id.cost_open_btn)
    TextView costOpenBtn;
    @BindView(R.id.cost_close_btn)
    TextView costCloseBtn;


    @BindView(R.id.label_open_btn)
    TextView labelOpenBtn;
    @BindView(R.id.label_close_btn)
    TextView labelCloseBtn;

    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;

    @BindView(R.id.oral_btn)
    TextView oralBtn;
    @BindView(R.id.external_btn)
    TextView externalBtn;

    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;

    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;


    List<Medicals> templateList;
    /**
     * Drug list used instead of templateList when the supplier state is 9.
     */
    List<Medicals> patentTemplateList;
    List<AuxiliaryModel> fuliaoList;
    List<LabelModel> methodList;
    /**
     * Prescribing mode. It decides which patient fields are required in showConfirmDialog.
     */
    private int current_prescribing = 2;

    private int is_external = 0; //0-内服，1-外用

    private PrescribingDrugAdapter prescribingDrugAdapter;

    private TempPrescribingModel tempModel;


    /**
     * 清空标签按钮状态
     */
    private void clearLableBtnState(){
        labelOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        labelOpenBtn.setTextColor(Color.parseColor("#999999"));
        labelCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        labelCloseBtn.setTextColor(Color.parseColor("#999999"));
    }


    /**
     * 清空花费按钮状态
     */
    private void clearCostBtnState(){
        costOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        costOpenBtn.setTextColor(Color.parseColor("#999999"));
        costCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        costCloseBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 清空打印按钮状态
     */
    private void clearPrintBtnState(){
        printOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printOpenBtn.setTextColor(Color.parseColor("#999999"));
        printCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printCloseBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 清空内服外用按钮状态
     */
    private void clearProxyBtnState(){
        oralBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        oralBtn.setTextColor(Color.parseColor("#999999"));
        externalBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        externalBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 清空浓缩方式状态
     */
    private void clearConcentrateBtnState(){
        concentrateHoneyBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateHoneyBtn.setTextColor(Color.parseColor("#999999"));
        concentrateWaterBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateWaterBtn.setTextColor(Color.parseColor("#999999"));
    }


    private void showNoticeTimeLengthDialog(){
        SiteNoticeTimeLengthDialog siteNoticeTimeLengthDialog = new SiteNoticeTimeLengthDialog(mActivity);
        siteNoticeTimeLengthDialog.show();
        // The title, data and listener are set after show().
        siteNoticeTimeLengthDialog.setCustomTitleText("患者随访时间").setTipsText("*设定时间为患者签收后的天数，系统将提醒患者向您反馈用药效果。")
                .setData(CommonUtils.noticeTimeList).setCustomOkBtnText("保存").setCustomCancleBtnText("取消").setOnClickListener(new SiteNoticeTimeLengthDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster(int position) {
                // The position indexes the same noticeTimeList passed to setData. The stored value
                // and the shown label come from the same entry.
                CommonUtils.setNoticeTimeSelect(CommonUtils.noticeTimeList.get(position).getValue());
                noticeTimeLength.setText(CommonUtils.noticeTimeList.get(position).getLabelName());
            }
        });
    }


    /**
     * 校验处方信息，通过后提交处方
     */
    private void showConfirmDialog(){
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialecticsStr = dialectial.getText().toString().trim();
        int totalNum = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        String phoneNum = phoneNumEt.getText().toString().trim();
        String state45678SingleUse = state45678SingleUseEt.getText().toString().trim();
        // A phone number is required only in prescribing modes 3 and 7.
        if(current_prescribing == 3 || current_prescribing == 7){
            if(StringUtils.isNull(phoneNum)||!StringUtils.isPhoneNum(phoneNum)) {
                showToast("请输入正确的手机号");
                return;
            }
        }
        // Patient name, sex and age are skipped only in modes 1 and 6. The default mode, 2,
        // requires them.
        if(current_prescribing != 1 && current_prescribing != 6){
            String patientName = patientNameEt.getText().toString().trim();
            if(StringUtils.isNull(patientName)){
                showToast("请输入患者姓名（15个汉字以内）");
                return;
            }
            String patientSex = patientSexTv.getText().toString().trim();
            // A "岁" suffix is stripped, so an age field holding only that suffix counts as empty.
            String patientAge = patientAgeEt.getText().toString().trim().replace("岁","");
            if(StringUtils.isNull(patientSex) || StringUtils.isNull(patientAge)){
                showToast("请完善患者信息");
                return;
            }
        }

        if(diagnoseStr.length() == 0){
            showToast("请填写诊断");
            return;
        }else {
            // Only the 2-character lower bound is enforced here. The upper bound in the message is
            // not checked in this method.
            if(diagnoseStr.length()<2){
                showToast("请输入2-20字诊断");
                return;
            }
        }
        // Dialectics is required only when doctor_type is 0.
        if(User.getInstance().getDoctor_type()==0) {
            if (dialecticsStr.length() == 0) {
                showToast("请填写辨证");
                return;
            } else {
                if (dialecticsStr.length() < 2) {
                    showToast("请输入2-20字辨证");
                    return;
                }
            }
        }
        // State 9 validates patentTemplateList. All other states validate templateList.
        if(tempModel.getSupplier().getState() == 9){
            if(patentTemplateList.size()==0){
                showToast("请添加" + (tempModel.getSupplier().getState() == 9 ? "药品" : "药材"));
                return;
            }
        }else {
            if(templateList.size() == 0){
                showToast("请添加" + (tempModel.getSupplier().getState() == 9 ? "药品" : "药材"));
                return;
            }else{
                for(Medicals model : templateList){
                    if(model.getAmount() == 0){
                        // Only a zero dose is rejected here. Other amounts pass on to the later
                        // checks.
                        showToast("剂量请输入大于0的整数");
                        return;
                    }
                }
            }
        }


        if(tempModel!=null&&tempModel.getSupplier()!=null&&(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2)){
            // External use on states 1 and 2 needs at least one selected method. The joined labels
            // are only tested for emptiness, so the trailing comma does not matter.
            if(is_external == 1){
                StringBuilder methodLabel = new StringBuilder();
                for(LabelModel method : methodList){
                    if(method.isSelect())methodLabel.append(method.getLabelName()).append(",");
                }
                if(StringUtils.isNull(methodLabel.toString())){
                    showToast("请选择外用方法");
                    return;
                }
            }
            if(tempModel.getSupplier().getState() == 1){
                // A non-empty tip string means the state 1 total is below its minimum and blocks
                // submission.
                String minTotalNumTip = minTotalNumTip();
                if(StringUtils.notNull(minTotalNumTip)){
                    showToast(minTotalNumTip);
                    return;
                }
            }
        }else {
            if(tempModel!=null&&tempModel.getSupplier()!=null&&tempModel.getSupplier().getState() == 4){
                if(StringUtils.isNull(state45678SingleUse)){
                    showToast("每次服用不能为空");
                    return;
                }
                // The sum of the values is tested, not the list size. A list whose entries are all
                // 0 counts as no excipient.
                int fuLiaoAmount = 0;
                for(AuxiliaryModel model : fuliaoList){
                    fuLiaoAmount += model.getValue();
                }
                if(fuLiaoAmount == 0){
                    showToast("请添加辅料");
                    return;
                }

                int medicineAmount = 0;
                for(Medicals model : templateList){
                    // The compound assignment casts each rounded-up double back to int, and each
                    // herb is rounded on its own. For example, amount 10 with transform 0.35 gives
                    // 3.5, which adds 4, so the total can exceed the unrounded sum.
                    medicineAmount += Math.ceil(model.getAmount()*model.getTransform());
                }
                // For state 4 the rounded, transformed herb total must reach the supplier minimum.
                if(medicineAmount < tempModel.getSupplier().getMinimum_amount()){
                    Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">药材总量低于起做量</font>，请调整药材总量。");
                    gaofang200("",titleStr,"修改药材");
                    return;
                }
            }else {
                if(tempModel!=null&&tempModel.getSupplier()!=null&&(tempModel.getSupplier().getState() == 5||tempModel.getSupplier().getState() == 6
                        || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8)){
                    if(StringUtils.isNull(state45678SingleUse)){
                        showToast("每次服用不能为空");
                        return;
                    }
                    // The amounts are summed without transform, unlike state 4 above.
                    int weight = 0;
                    for(Medicals model : templateList){
                        weight += model.getAmount();
                    }
                    // Per-dose herb weight times dose count. For example, three herbs of 10 each
                    // with totalNum 20 gives 600, which is compared with minimum_amount. A
                    // totalNum of 0 makes weight 0, which fails any positive minimum.
                    weight = weight*totalNum;
                    if(tempModel.getSupplier().getState() == 5){
                        if(weight < tempModel.getSupplier().getMinimum_amount()){
                            Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">蜜丸</font>总量"+ tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。");
                            gaofang200("",titleStr,"修改处方");
                            return;
                        }
                    }else if(tempModel.getSupplier().getState() == 6){
                        if(weight < tempModel.getSupplier().getMinimum_amount()){
                            Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">水丸</font>总量"+ tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。");
                            gaofang200("",titleStr,"修改处方");
                            return;
                        }
                    }else if(tempModel.getSupplier().getState() == 7){
                        if(weight < tempModel.getSupplier().getMinimum_amount()){
                            Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">水蜜丸</font>总量"+ tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。");
                            gaofang200("",titleStr,"修改处方");
                            return;
                        }
                    }else if(tempModel.getSupplier().getState() == 13){
                        if(weight < tempModel.getSupplier().getMinimum_amount()){
                            Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">浓缩丸</font>总量"+ tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。");
                            gaofang200("",titleStr,"修改处方");
                            return;
                        }
                    }else {
                        if(tempModel.getSupplier().getState() == 8){
                            if(weight < tempModel.getSupplier().getMinimum_amount()){
                                Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">散剂</font>总量"+ tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。");
                                gaofang200("",titleStr,"修改处方");
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Collects out-of-stock drug names, each followed by "、".
        StringBuffer error = new StringBuffer();
        List<Medicals> maxList = new ArrayList<>();
        //state 9 uses patentTemplateList, so the herb checks below are skipped
        if(tempModel.getSupplier().getState() != 9){
            for(Medicals medicals : templateList){
                // A unit price of 0 is treated as the drug being out of stock. Its name is
                // collected for the message below.
                if(medicals.getUnit_price() == 0){
                    error.append(medicals.getName()).append("、");
                }

                //内服时检查单味药材是否超过最大用量
                if(tempModel.getSupplier().getState() == 0 || tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){
                    if(is_external == 0){
                        if(medicals.getAmount() > medicals.getMaximum_max()){
                            maxList.add(medicals);
                        }
                    }
                }
            }
        }

        // Over-maximum drugs take priority. When any exist, the missing-price message is not shown
        // on this pass.
        if(maxList.size() > 0){
            maximumTip(maxList);
        }else {
            if(StringUtils.notNull(error.toString())){
                // The trailing "、" separator is dropped. error is non-empty here, so length - 1 is
                // at least 0.
                drugError("药方缺药",error.toString().substring(0,error.length()-1) + "缺药，请修改药方","修改药材");
            }else {
                //药材超量检查
                boolean is_over_class = false;
                // is_over_class marks any drug above routine_max. has_unsigned marks only those
                // still unsigned (sign 0).
                boolean has_unsigned = false;
                // The per-drug overdose signing flow applies only to states 1 and 2. Every other
                // state goes straight to submission or the signature confirmation.
                if(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){

                    // Collects only the unsigned over-limit drugs. These are shown in the
                    // overweight dialog for signing.
                    List<Medicals> overDrugList = new ArrayList<>();
                    for(Medicals model : templateList){
                        if(model.getAmount() > model.getRoutine_max()){
                            if(model.getSign() == 0){
                                //超量未签名
                                is_over_class = true;
                                has_unsigned = true;
                                overDrugList.add(model);
                            }else {
                                //超量已签名
                                is_over_class = true;
                            }
                        }
                    }
                    if(has_unsigned){
                        overweightDrugListDialog(overDrugList);
                    }else{
                        // An overdose that was signed item by item still blocks submission when
                        // the doctor has no zhiliao_stamp, except for login type 1118482.
                        if(is_over_class && StringUtils.isNull(User.getInstance().getZhiliao_stamp()) && User.getInstance().getLoginType(mActivity) != 1118482){
                            showToast("药品超量，请完成超量签名确认");
                            return;
                        }else {
                            // This login type submits with an empty password argument and skips
                            // the signature dialog.
                            if(User.getInstance().getLoginType(mActivity) == 1118482){
                                //该登录类型直接提交，不弹签名确认框
                                submitOrderManager("");
                            }else {
                                SignComfirmDialog signComfirmDialog = new SignComfirmDialog(mActivity);
                                // Checked before show() so no dialog window is added for a
                                // destroyed activity.
                                if(mActivity.isDestroyed()){
                                    return;
                                }
                                signComfirmDialog.show();

                                signComfirmDialog.setOnClickListener(new SignComfirmDialog.CustomDialogOnClickListener() {
                                    @Override
                                    public void okBtnOnClickLinster() {
                                        // pre_psw_status 0 submits directly. Any other value asks
                                        // for a password first.
                                        if(User.getInstance().getPre_psw_status() == 0){
                                            //无需输入密码
                                            submitOrderManager("");
                                        }else {
                                            showPwdDialog("");
                                        }
                                    }

                                    @Override
                                    public void cancelBtnOnClickLinster() {

                                    }
                                });
                            }
                        }
                    }
                }else {
                    if(User.getInstance().getLoginType(mActivity) == 1118482){
                        //该登录类型直接提交，不弹签名确认框
                        submitOrderManager("");
                    }else {
                        SignComfirmDialog signComfirmDialog = new SignComfirmDialog(mActivity);
                        if(mActivity.isDestroyed()){
                            return;
                        }
                        signComfirmDialog.show();

                        signComfirmDialog.setOnClickListener(new SignComfirmDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                if(User.getInstance().getPre_psw_status() == 0){
                                    //无需输入密码
                                    submitOrderManager("");
                                }else {
                                    showPwdDialog("");
                                }
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });
                    }
                }

            }

        }

    }

    /**
     * 显示药材超量提示
     */
    private void overweightDrugListDialog(List<Medicals> drugList){
        OverweightTipsDialog overweightTipsDialog = new OverweightTipsDialog(mActivity);
        overweightTipsDialog.show();
        overweightTipsDialog.setData(drugList,1).setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Setting the sign also changes the rows the adapter shows, hence the refresh
                // below.
                for(Medicals medicals : drugList){
                    if(medicals.getAmount() > medicals.getRoutine_max()){
                        medicals.setSign(1);
                    }

                }

                prescribingDrugAdapter.notifyDataSetChanged();

                // Every drug in the list was over routine_max when the dialog opened, so all get
                // sign 1. The re-run then finds no unsigned drug and moves on to the signature
                // confirmation. Without setSign this dialog would reopen on every pass.
                showConfirmDialog();

            }

            @Override
            public void cancelBtnOnClickLinster() {
                //修改处方
                gotoEditDrugActivity(tempModel.getMedicals());
            }
        });
    }

    /**
     * 总量不足提示，确认后跳转修改药材
     */
    private void gaofang200(String titleStr,Spanned context,String btnStr){
        // Every call in this class passes an empty title and puts the message in the content.
        CustomDialog customDialog = new CustomDialog(mActivity);
        if(mActivity.isDestroyed()){
            return;
        }
        customDialog.show();
        // Only the ok action leads anywhere: it opens drug editing.
        customDialog.setCustomTitleText(titleStr).setCustomContentText(context).setCustomCancleBtnText("")
                .setCustomOkBtnText(btnStr).setCustomOkBtnWeight(1);
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                //修改处方
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }


}
