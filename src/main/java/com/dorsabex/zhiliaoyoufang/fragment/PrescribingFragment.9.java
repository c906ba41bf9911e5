package com.dorsabex.zhiliaoyoufang.fragment;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.FuliaoAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;
import com.dorsabex.zhiliaoyoufang.bean.DayNumModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.PackModel;
import com.dorsabex.zhiliaoyoufang.bean.RangeModel;
import com.dorsabex.zhiliaoyoufang.bean.SingleNumModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.TotalNumModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import java.util.ArrayList;
import java.util.List;

public class PrescribingFragment extends BaseFragment {

    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;

    @BindView(R.id.taboo_tv)
    TextView tabooTv;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;
    @BindView(R.id.child_tips)
    TextView childTips;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.drug_store_name)
    TextView drugStoreName;
    @BindView(R.id.drug_type_icon)
    View drugTypeIcon;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.total_money_name_tv)
    TextView totalMoneyNameTv;
    @BindView(R.id.yiqing_tip_parent)
    LinearLayout yiqingTipParent;
    @BindView(R.id.yiqing_tip_tv)
    TextView yiqingTipTv;



    List<LabelModel> methodList;
    List<LabelModel> labelList;
    List<PackModel> packageList;
    List<AuxiliaryModel> fuliaoList;
    private FuliaoAdapter fuliaoAdapter;
    private TempPrescribingModel tempModel;
    private int brew_flag;
    private int pack_value;
    /**
     * -1 means no rate has been chosen yet.
     */
    private int serviceFeeScale = -1;
    private int current_prescribing = 2;
    private String beforeDrugTypeName = "";
    public static boolean restoreUseInfo = false;
    private int is_external = 0;
    private int nsw_type = 15;
    String doctorFee = "0";


    //检查缺药（单价为0）的药品
    private void checkPatentDrug(List<Medicals> medicals){
        StringBuilder sb = new StringBuilder();
        List<Medicals> normalDrugList = new ArrayList<>();
        for (Medicals medical : medicals) {
            if(medical.getUnit_price() == 0){
                sb.append(medical.getName()).append("、");
            }else{
                normalDrugList.add(medical);
            }
        }
        if(StringUtils.notNull(sb.toString())) {
            // Drops the trailing "、" separator.
            String drugNames = sb.toString().substring(0, sb.toString().length() - 1);
            String content ="<font color=\"#dc4249\">" + drugNames + "</font>药品缺药，请修改药方或更换药房";
            final CustomDialog dialog = new CustomDialog(mActivity);
            dialog.show();
            dialog.setCustomTitleText("药品缺药").setCustomContentText(content)
                    .setCustomCancleBtnText("").setCustomOkBtnText("去修改")
                    .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setCustomOkBtnWeight(1);
            dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    gotoEditDrugActivity(normalDrugList);
                }

                @Override
                public void cancelBtnOnClickLinster() {

                }
            });
        }
    }

    //刷新药房信息
    private void refreshStoreInfo(){
        drugTypeIcon.setBackgroundResource(CommonUtils.getDrugTypeIcon(tempModel.getSupplier().getState()));
        beforeDrugTypeName = tempModel.getSupplier().getState_name();
        drugStoreName.setText(tempModel.getSupplier().getShot_name());
        // State 9 shows a total drug price, while other states show a price per dose.
        totalMoneyNameTv.setText(tempModel.getSupplier().getState() == 9 ? "药品价格：" : "每剂药价：");
        // A suspended supplier disables submit and shows its message; otherwise submit is
        // re-enabled.
        if(tempModel.getSupplier().getSuspend_order() == 1){
            yiqingTipParent.setVisibility(View.VISIBLE);
            yiqingTipTv.setText(tempModel.getSupplier().getSuspend_order_msg());
            submitBtn.setClickable(false);
            submitBtn.setBackgroundResource(R.drawable.circle_f8c3b6_22_bg);
        }else{
            yiqingTipParent.setVisibility(View.GONE);
            submitBtn.setClickable(true);
            submitBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
        }
    }

    //确定界面值
    private void initPrescribingData(){
        initConfirmData();

        // The watcher is detached while the field is filled in code so the restored name does not
        // count as a user edit. The name tip is therefore checked by hand and the watcher is
        // re-attached afterwards.
        if(patientNameTextWatcher != null){
            patientNameEt.removeTextChangedListener(patientNameTextWatcher);
        }
        if(StringUtils.notNull(PrescribingSaveData.getInstance().getPatientName())){
            patientNameEt.setText(PrescribingSaveData.getInstance().getPatientName());
        }else {
            patientNameEt.setText(tempModel.getNickname());
        }
        checkPatientNameTips(patientNameEt.getText().toString().trim());
        if(patientNameTextWatcher != null){
            patientNameEt.addTextChangedListener(patientNameTextWatcher);
        }
        if(StringUtils.notNull(PrescribingSaveData.getInstance().getPatientSex())){
            patientSexTv.setText(PrescribingSaveData.getInstance().getPatientSex());
        }else{
            patientSexTv.setText(CommonUtils.getGender(tempModel.getGender()));
        }
        String patientAge = "";
        // The age watcher is detached for the same reason: only user typing should reach it.
        if(patientAgeTextWatcher != null){
            patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
        }

        if(StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAge())){
            patientAge = PrescribingSaveData.getInstance().getPatientAge();
            patientAgeEt.setText(PrescribingSaveData.getInstance().getPatientAge()+"岁");
        }else if(tempModel.getAge() != null && StringUtils.notNull(tempModel.getAge())){
            patientAge = tempModel.getAge();
            patientAgeEt.setText(tempModel.getAge()+"岁");
        }
       if(patientAgeTextWatcher != null){
           patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
       }
        if(StringUtils.notNull(patientAge)){
            // The saved or template age must be a plain integer string, because parseInt throws on
            // anything else. The "岁" suffix goes only into the field, so the raw value is parsed
            // here. When no age is known, the tip visibility is left as it was.
            int age = Integer.parseInt(patientAge);
            if(age<=6&&age>=0){
                patientInfoTipsParent.setVisibility(View.VISIBLE);
                childTips.setVisibility(View.VISIBLE);
            }else{
                childTips.setVisibility(View.GONE);
                patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE ? View.VISIBLE :View.GONE);
            }
        }
        if(StringUtils.notNull(PrescribingSaveData.getInstance().getDiagnose())){
            diagnose.setText(PrescribingSaveData.getInstance().getDiagnose());
        }else {
            diagnose.setText(tempModel.getDiagnose());
        }

        if(StringUtils.notNull(PrescribingSaveData.getInstance().getDialectial())){
            dialectial.setText(PrescribingSaveData.getInstance().getDialectial());
        }else {
            dialectial.setText(tempModel.getDialectial());
        }
        // The mobile number is restored only for prescribing modes 3 and 7.
        if((current_prescribing == 3||current_prescribing == 7) && StringUtils.notNull(PrescribingSaveData.getInstance().getMobile())){
            phoneNumEt.setText(PrescribingSaveData.getInstance().getMobile());
        }
        // This is a static one-shot flag shared by all instances. It is cleared after one restore
        // so later calls use the saved values again.
        if(restoreUseInfo){
            restoreDefaultValue(tempModel.getSupplier().getState());
            restoreUseInfo = false;
        }else{
            //浓淡型
            if(PrescribingSaveData.getInstance().getNsw_type() != 0){
                nsw_type = PrescribingSaveData.getInstance().getNsw_type();
            }else{
                nsw_type = tempModel.getSupplier().getNsw_type();
            }
            setNswTypeBtnState(nsw_type);
            //包装类型、制作跟随用户选择
            PackModel currentPackage = null;
            // Saved package and brew choices apply only to these states; other states keep their
            // current values.
            if( tempModel.getSupplier().getState() == 1 ||
                    tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 ||
                    tempModel.getSupplier().getState() == 6 ||
                    tempModel.getSupplier().getState() == 7 ||
                    tempModel.getSupplier().getState() == 13 ||
                    tempModel.getSupplier().getState() == 8){
                // Only a saved package whose value matches is selected, and every other package is
                // deselected. With no match, all are deselected, currentPackage stays null and
                // pack_value keeps its old value.
                if(PrescribingSaveData.getInstance().getPack_value()!= 0){
                    for (int i = 0; i < packageList.size(); i++) {
                        PackModel model= packageList.get(i);
                        if(model.getValue() == PrescribingSaveData.getInstance().getPack_value()){
                            pack_value =   model.getValue();
                            currentPackage = model;
                            packageList.get(i).setSelect(true);
                        }else{
                            packageList.get(i).setSelect(false);
                        }
                    }
                }
                if(PrescribingSaveData.getInstance().getBrew_flag() != 0){
                    brew_flag = PrescribingSaveData.getInstance().getBrew_flag();
                }
            }
            // -1 means not saved; 0 is a real choice here, so it cannot serve as the unset marker.
            if(PrescribingSaveData.getInstance().getIs_external() != -1){
                is_external = PrescribingSaveData.getInstance().getIs_external();
            }else{
                is_external = tempModel.getIs_external();
            }
            // For external use, the wy_ limits are used when the supplier provides them; otherwise
            // the normal limits apply.
            TotalNumModel totalNumModel = is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null ? tempModel.getSupplier().getWy_totle_num() : tempModel.getSupplier().getTotle_num();
            DayNumModel dayNumModel = is_external != 0 && tempModel.getSupplier().getWy_day_num() != null ? tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();
            SingleNumModel singleNumModel = is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null ? tempModel.getSupplier().getWy_signle_num() : tempModel.getSupplier().getSignle_num();
            //总剂数
            if(tempModel.getSupplier().getState() == 4){
                totalCountEt.setText("1");
            }else if(tempModel.getSupplier().getState() == 9){
            }else{
                // 如果有保存的数值则显示，否则显示默认值
                if(PrescribingSaveData.getInstance().getTotle_num() != 0){
                    totalCountEt.setText(String.valueOf(PrescribingSaveData.getInstance().getTotle_num()));
                }else{
                    totalCountEt.setText(""+totalNumModel.getDefault_num());
                }
            }
            // States 1 and 2 fix the day count at 1 and show the single amount in the bout field,
            // using the day default.
            if(tempModel.getSupplier().getState() == 1|| tempModel.getSupplier().getState() == 2){
                dayCountTv.setText("1");
                if(PrescribingSaveData.getInstance().getSingle_num() != 0){
                    boutCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                }else{
                    boutCountTv.setText(""+dayNumModel.getDefault_num());
                }
            }else if(tempModel.getSupplier().getState() == 9){
            }else{
                if(PrescribingSaveData.getInstance().getDay_num() != 0){
                    dayCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getDay_num()));
                }else{
                    dayCountTv.setText(""+dayNumModel.getDefault_num());
                }
                if(PrescribingSaveData.getInstance().getSingle_num() != 0){
                    state45678SingleUseEt.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                }else{
                    state45678SingleUseEt.setText(""+singleNumModel.getAmount());
                }
                state45678SingleUnitTv.setText(singleNumModel.getUnit());
                        // The package and weight refresh runs only for states other than 1, 2 and
                        // 9.
                        packageRefreshUsageInfo(tempModel.getSupplier().getState(), currentPackage, false);
                //刷新制作完毕后药材重量
                refreshSalveWeight();
            }

            // 刷新辅料状态
            if(StringUtils.notNull(PrescribingSaveData.getInstance().getFuliao()) &&
                    tempModel.getSupplier().getState() == 4){
                // Saved items are matched to the current list by aux_id, and saved items with no
                // match are ignored. If any saved amount is above the server's max, every item is
                // cleared, including ones already restored. max must be an integer string.
                List<AuxiliaryModel> periodsFuliaoList = JSON.parseObject(PrescribingSaveData.getInstance().getFuliao(), new TypeReference<List<AuxiliaryModel>>(){});
                boolean needReset = false;
                for (int i = 0; i < periodsFuliaoList.size(); i++) {
                    for (int j = 0; j < fuliaoList.size(); j++) {
                        if(fuliaoList.get(j).getAux_id().equals(periodsFuliaoList.get(i).getAux_id())){
                            if( periodsFuliaoList.get(i).getValue() > Integer.parseInt(fuliaoList.get(j).getMax())){
                                //当本地存储的辅料数大于服务器返回的辅料数最大，设置辅料全部为未选状态。
                                fuliaoList.get(j).setValue(0);
                                needReset = true;
                            }else{
                                fuliaoList.get(j).setValue(periodsFuliaoList.get(i).getValue());
                            }
                        }
                    }
                }
                if(needReset){
                    for (AuxiliaryModel fuliaoModel : fuliaoList) {
                        fuliaoModel.setValue(0);
                    }
                }
                fuliaoAdapter.notifyDataSetChanged();
            }
            //服用方式
            if(StringUtils.notNull(PrescribingSaveData.getInstance().getPres_usage())){
                StringBuilder selectSb = new StringBuilder();
                for (LabelModel labelModel : methodList) {
                    // Matching uses substring containment on the saved string, so a label
                    // contained in another saved label is also selected. Labels are only ever
                    // selected here, never cleared, and the trailing comma is trimmed.
                    if(PrescribingSaveData.getInstance().getPres_usage().contains(labelModel.getLabelName())){
                        labelModel.setSelect(true);
                        selectSb.append(labelModel.getLabelName()).append(",");
                    }
                }
                methodTv.setText(StringUtils.isNull(selectSb.toString()) ? "" : selectSb.toString().substring(0,selectSb.toString().length()-1));
            }
            //忌口
            if(StringUtils.notNull(PrescribingSaveData.getInstance().getAbstain())){
                StringBuilder selectSb = new StringBuilder();
                for (LabelModel label : labelList) {
                    if(PrescribingSaveData.getInstance().getAbstain().contains(label.getLabelName())){
                        label.setSelect(true);
                        selectSb.append(label.getLabelName()).append(",");
                    }
                }
                tabooTv.setText(StringUtils.isNull(selectSb.toString()) ? "" : selectSb.toString().substring(0,selectSb.toString().length()-1));
            }
        }
        //给药类型
        setUsageBtnState(is_external,false);
        //备注
        remarkEt.setText(PrescribingSaveData.getInstance().getAdvice());
        //药房备注
        factoryRemarkTv.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPharmacy_notes()) ? "":PrescribingSaveData.getInstance().getPharmacy_notes());
        refreshContentFlagInfo(PrescribingSaveData.getInstance().getContent_flag());


        // -1 means not saved for the print, label and cost settings, and the template value is
        // used instead.
        refreshPrintSetState(PrescribingSaveData.getInstance().getPrint_set() != -1 ? PrescribingSaveData.getInstance().getPrint_set() : tempModel.getPrint_set());
        //标签
        refreshLableSetState(PrescribingSaveData.getInstance().getLabel_set() != -1 ? PrescribingSaveData.getInstance().getLabel_set() : tempModel.getContent_label());
        //核算
        refreshCostSetState(PrescribingSaveData.getInstance().getCost_set() != -1 ? PrescribingSaveData.getInstance().getCost_set() : tempModel.getContent_cost());
        //复查时间
        if(PrescribingSaveData.getInstance().getFollow_sheet_days() != 0){
            CommonUtils.setNoticeTimeSelect(PrescribingSaveData.getInstance().getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }else{
            CommonUtils.setNoticeTimeSelect(tempModel.getFollow_sheet_days() == 0 ? User.getInstance().getFollow_sheet_days() : tempModel.getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }
        //服务费
        int selectProportion = PrescribingSaveData.getInstance().getServiceFeeScale();
        // -1 means no rate has been saved yet. Writing the default back means the next call takes
        // the saved-rate branch.
        if(selectProportion == -1){
            //未保存费率时使用默认费率
            serviceFeeScale = current_prescribing == 1 ? User.getInstance().getProportion() : tempModel.getProportion();
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
            // Removing ".00" shows whole amounts without cents, for example "12.00" becomes "12".
            serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee()/100)).replace(".00",""));
        }else{
            // With add_fee_state 1 the template proportion overrides the saved one for display
            // only; serviceFeeScale is not changed.
            if(tempModel.getAdd_fee_state() == 1){
                selectProportion = tempModel.getProportion();
            }
            if(tempModel.getSupplier().getState() != 9){
                // The range list is scanned from the end, so when several entries share a
                // proportion the last one sets the fee. If none matches, or the state is 9, the
                // fee text keeps its previous value.
                for (int i = tempModel.getRange().size()-1; i >=0; i--) {
                    if(selectProportion == ((RangeModel) tempModel.getRange().get(i)).getProportion()){
                       if(tempModel.getAdd_fee_state() != 1){
                           serviceFeeScale = selectProportion;
                       }
                        serviceFee.setText(StringUtils.moneyFormat("" + ((RangeModel) tempModel.getRange().get(i)).getValue()).replace(".00",""));
                        break;
                    }
                }
            }
        }
        //医生服务费
        if(current_prescribing != 6){
            doctorFee = String.valueOf(PrescribingSaveData.getInstance().getDoctorFee());
            doctorFeeTv.setText(PrescribingSaveData.getInstance().getDoctorFee() == 0 ? "免费" :StringUtils.moneyFormat(String.valueOf(PrescribingSaveData.getInstance().getDoctorFee())).replace(".00",""));
        }
        // 提示
        if(tempModel.getModify_supplier() == 1){
            getDrugType();
            showToast("当前药房暂不可用，请重新更换药房。");
        }
    }
}
