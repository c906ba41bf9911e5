package com.dorsabex.zhiliaoyoufang.fragment;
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
import com.dorsabex.zhiliaoyoufang.bean.SingleNumModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.TotalNumModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import java.util.ArrayList;
import java.util.List;

public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.drug_store_name)
    TextView drugStoreName;
    @BindView(R.id.drug_type_icon)
    View drugTypeIcon;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.yiqing_tip_tv)
    TextView yiqingTipTv;
    @BindView(R.id.yiqing_tip_parent)
    LinearLayout yiqingTipParent;
    @BindView(R.id.child_tips)
    TextView childTips;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.total_money_name_tv)
    TextView totalMoneyNameTv;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;


    /**
     * Static, so it is shared by every instance; initPrescribingData reads it once and sets it
     * back to false, so one request resets one load only.
     */
    public static boolean restoreUseInfo = false;

    private int pack_value;
    private int brew_flag;
    private TempPrescribingModel tempModel;
    private int serviceFeeScale = -1;       //服务费比例，默认-1
    private int current_prescribing = 2;

    List<PackModel> packageList;            //包装

    private FuliaoAdapter fuliaoAdapter;
    List<AuxiliaryModel> fuliaoList;        //辅料

    String doctorFee = "0";                 //处方 医生开方费信息， 默认为0

    List<LabelModel> methodList;        //方法集合
    List<LabelModel> labelList;         //禁忌集合


    private String beforeDrugTypeName = "";
    /**
     * 0 means "no". The saved-data store uses -1 for "not saved", so 0 here is a real choice.
     */
    private int is_external = 0;    //是否无源饮片  0否
    private int nsw_type = 15;


    /**
     * 检查缺药（单价为0）的药品，提示去修改药方
     */
    private void checkPatentDrug(List<Medicals> medicals) {
        StringBuilder builder = new StringBuilder();
        List<Medicals> normalDrugList = new ArrayList<>();
        for (Medicals medical : medicals) {
            if (medical.getUnit_price() == 0.0) {
                builder.append(medical.getName());
                builder.append("、");
                continue;
            }
            normalDrugList.add(medical);
        }
        if (StringUtils.notNull(builder.toString())) {
            // Cuts off the trailing "、". For example "A、B、" becomes "A、B". The builder is never
            // empty at this point.
            String content = "<font color=\"#dc4249\">" + builder.toString().substring(0, builder.toString().length() - 1)
                    + "</font>药品缺药，请修改药方或更换药房";
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.show();
            // An empty cancel text together with weight 1.0 leaves "去修改" as the only choice.
            dialog.setCustomTitleText("药品缺药").setCustomContentText(content).setCustomCancleBtnText("")
                    .setCustomOkBtnText("去修改").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                    .setCustomOkBtnWeight(1.0F);
            dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    // Only the priced medicines are passed on, so the out-of-stock ones are
                    // dropped from the prescription being edited.
                    gotoEditDrugActivity(normalDrugList);
                }

                @Override
                public void cancelBtnOnClickLinster() {
                }
            });
        }
    }

    /**
     * 刷新药房信息及提交按钮状态
     */
    private void refreshStoreInfo() {
        drugTypeIcon.setBackgroundResource(CommonUtils.getDrugTypeIcon(tempModel.getSupplier().getState()));
        beforeDrugTypeName = tempModel.getSupplier().getState_name();
        drugStoreName.setText(tempModel.getSupplier().getShot_name());
        // State 9 shows a total price label. Every other state shows a price per dose.
        totalMoneyNameTv.setText(tempModel.getSupplier().getState() == 9 ? "药品价格：" : "每剂药价：");
        // While the pharmacy has paused orders (suspend_order == 1), submit is made unclickable
        // and shown in the faded colour. Otherwise both are restored.
        if (tempModel.getSupplier().getSuspend_order() == 1) {
            //暂停接单
            yiqingTipParent.setVisibility(View.VISIBLE);
            yiqingTipTv.setText(tempModel.getSupplier().getSuspend_order_msg());
            submitBtn.setClickable(false);
            submitBtn.setBackgroundResource(R.drawable.circle_f8c3b6_22_bg);
        } else {
            yiqingTipParent.setVisibility(View.GONE);
            submitBtn.setClickable(true);
            submitBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
        }
    }

    /**
     * Fills the form with saved values first and template (tempModel) values second. A saved value
     * counts as missing when it is empty, 0, or -1, depending on the field.
     */
    private void initPrescribingData() {


        initConfirmData();
        // The watcher is detached before the text is set in code and reattached afterwards, so
        // filling the form does not run the typing logic. The age field follows the same pattern.
        if (patientNameTextWatcher != null) {
            patientNameEt.removeTextChangedListener(patientNameTextWatcher);
        }
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientName())) {
            patientNameEt.setText(PrescribingSaveData.getInstance().getPatientName());
        } else {
            patientNameEt.setText(tempModel.getNickname());
        }
        // Runs before the age block because the age block reads nameTips visibility.
        checkPatientNameTips(patientNameEt.getText().toString().trim());

        if (patientNameTextWatcher != null) {
            patientNameEt.addTextChangedListener(patientNameTextWatcher);
        }

        //判断是否保存了性别的值
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientSex())) {
            patientSexTv.setText(PrescribingSaveData.getInstance().getPatientSex());
        } else {
            patientSexTv.setText(CommonUtils.getGender(tempModel.getGender()));
        }
        //判断是否保存了年龄
        if (patientAgeTextWatcher != null) {
            patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
        }

        String age = "";
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAge())) {
            age = PrescribingSaveData.getInstance().getPatientAge();
            // The saved age holds digits only. "岁" is added just for display, and the plain value
            // goes to parseInt below.
            patientAgeEt.setText(PrescribingSaveData.getInstance().getPatientAge() + "岁");
        } else {
            if (tempModel.getAge() != null && StringUtils.notNull(tempModel.getAge())) {
                age = tempModel.getAge();
                patientAgeEt.setText(tempModel.getAge() + "岁");
            }
        }
        if (patientAgeTextWatcher != null) {
            patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
        }

        if (StringUtils.notNull(age)) {
            int nowAge = Integer.parseInt(age);
            // Ages 0 to 6 show the child tip. Any other age hides it and keeps the tips parent
            // visible only while the name tip is showing. An empty age changes neither.
            if (nowAge <= 6 && nowAge >= 0) {
                //提醒语
                patientInfoTipsParent.setVisibility(View.VISIBLE);
                childTips.setVisibility(View.VISIBLE);
            } else {
                childTips.setVisibility(View.GONE);
                boolean isShowParent = nameTips.getVisibility() == View.VISIBLE ? true : false;
                patientInfoTipsParent.setVisibility(isShowParent ? View.VISIBLE : View.GONE);
            }
        }

        //判断是否保存了诊断
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getDiagnose())) {
            diagnose.setText(PrescribingSaveData.getInstance().getDiagnose());
        } else {
            diagnose.setText(tempModel.getDiagnose());
        }
        //判断是否保存了辩证
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getDialectial())) {
            dialectial.setText(PrescribingSaveData.getInstance().getDialectial());
        } else {
            dialectial.setText(tempModel.getDialectial());
        }
        //是否有保存手机号码
        if (current_prescribing == 3 || current_prescribing == 7) {
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getMobile())) {
                phoneNumEt.setText(PrescribingSaveData.getInstance().getMobile());
            }
        }

        if (restoreUseInfo) {//恢复默认
            // Restoring defaults skips every saved usage, packing, count and auxiliary value
            // below. Fees, notes and print settings are still restored after this branch.
            restoreDefaultValue(tempModel.getSupplier().getState());
            restoreUseInfo = false;
        } else {

            //判断是否保存了无源配方的方式
            if (PrescribingSaveData.getInstance().getNsw_type() != 0) {
                nsw_type = PrescribingSaveData.getInstance().getNsw_type();
            } else {
                nsw_type = tempModel.getSupplier().getNsw_type();
            }

            setNswTypeBtnState(nsw_type);

            //判断是否保存了包装信息   假如保存了  那么就选中保存的哪个包装
            PackModel selectPackModel = null;
            // Packaging and brew flag are restored only for these supplier states. A saved pack
            // value of 0 means nothing was saved.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5
                    || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                if (PrescribingSaveData.getInstance().getPack_value() != 0) {
                    // Exactly one package ends up selected. If no value matches, all are
                    // deselected and selectPackModel stays null.
                    for (PackModel packModel : packageList) {
                        if (packModel.getValue() == PrescribingSaveData.getInstance().getPack_value()) {
                            pack_value = packModel.getValue();
                            packModel.setSelect(true);
                            selectPackModel = packModel;
                        } else {
                            packModel.setSelect(false);
                        }
                    }
                }
                if (PrescribingSaveData.getInstance().getBrew_flag() != 0) {
                    brew_flag = PrescribingSaveData.getInstance().getBrew_flag();
                }
            }

            //无源饮片
            if (PrescribingSaveData.getInstance().getIs_external() != -1) {
                is_external = PrescribingSaveData.getInstance().getIs_external();
            } else {
                is_external = tempModel.getIs_external();
            }

            //无源饮片且有对应的设定时取wy_开头的值，否则取普通值
            TotalNumModel wy_totle_num = null;
            // The wy_ settings are used only when is_external is non-zero and the supplier
            // provides them. For example, with is_external = 1 and a null getWy_totle_num(), the
            // normal getTotle_num() is used.
            wy_totle_num = (is_external == 0 || tempModel.getSupplier().getWy_totle_num() == null ? tempModel.getSupplier().getTotle_num() : tempModel.getSupplier().getWy_totle_num());
            DayNumModel wy_day_num = null;
            wy_day_num = (is_external == 0 || tempModel.getSupplier().getWy_day_num() == null ? tempModel.getSupplier().getDay_num() : tempModel.getSupplier().getWy_day_num());
            SingleNumModel wy_signle_num = null;
            wy_signle_num = (is_external == 0 || tempModel.getSupplier().getWy_signle_num() == null ? tempModel.getSupplier().getSignle_num() : tempModel.getSupplier().getWy_signle_num());


            // State 4 always has a total of 1. State 9 leaves the total, day and single-use fields
            // untouched.
            if (tempModel.getSupplier().getState() == 4) {
                //固定为1
                totalCountEt.setText("1");
            } else if (tempModel.getSupplier().getState() != 9) {
                if (PrescribingSaveData.getInstance().getTotle_num() != 0) {
                    totalCountEt.setText(String.valueOf(PrescribingSaveData.getInstance().getTotle_num()));
                } else {
                    totalCountEt.setText(wy_totle_num.getDefault_num() + "");
                }
            }

            // States 1 and 2 fix the day count at 1. The saved single_num goes into the bout
            // count, with its default taken from the day-num model.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                //一次一付
                dayCountTv.setText("1");
                if (PrescribingSaveData.getInstance().getSingle_num() != 0) {
                    boutCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                } else {
                    boutCountTv.setText(wy_day_num.getDefault_num() + "");
                }
            } else if (tempModel.getSupplier().getState() != 9) {
                if (PrescribingSaveData.getInstance().getDay_num() != 0) {
                    dayCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getDay_num()));
                } else {
                    dayCountTv.setText(wy_day_num.getDefault_num() + "");
                }

                if (PrescribingSaveData.getInstance().getSingle_num() != 0) {
                    state45678SingleUseEt.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                } else {
                    state45678SingleUseEt.setText(wy_signle_num.getAmount() + "");
                }
                state45678SingleUnitTv.setText(wy_signle_num.getUnit());
                // Packaging, usage info and salve weight are refreshed only for states other than
                // 1, 2 and 9, after the counts above have been set.
                packageRefreshUsageInfo(tempModel.getSupplier().getState(), selectPackModel, false);
                refreshSalveWeight();
            }

            //辅料
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getFuliao()) && tempModel.getSupplier().getState() == 4) {
                List<AuxiliaryModel> list = JSON.parseObject(PrescribingSaveData.getInstance().getFuliao(), new TypeReference<List<AuxiliaryModel>>() {
                });
                boolean haveAnoValue = false;
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < fuliaoList.size(); j++) {
                        if (fuliaoList.get(j).getAux_id().equals(list.get(i).getAux_id())) {
                            // getMax() is a numeric string. For example, with max "10" a saved
                            // value of 12 counts as out of range.
                            if (list.get(i).getValue() > Integer.parseInt(fuliaoList.get(j).getMax())) {
                                fuliaoList.get(j).setValue(0);//超过了最高值则设置为0
                                haveAnoValue = true;
                            } else {
                                fuliaoList.get(j).setValue(list.get(i).getValue());
                            }
                        }
                    }
                }
                // A single out-of-range entry zeroes every auxiliary item, including entries
                // already copied from the save.
                if (haveAnoValue) {//有一项值不在范围内，则全部恢复为0
                    for (AuxiliaryModel auxiliaryModel : fuliaoList) {
                        auxiliaryModel.setValue(0);
                    }
                }
                fuliaoAdapter.notifyDataSetChanged();
            }

            //特殊用法
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getPres_usage())) {
                StringBuilder methodSb = new StringBuilder();
                for (LabelModel label : methodList) {
                    // A label is selected when its name appears anywhere in the saved string. The
                    // trailing comma is removed before display.
                    if (PrescribingSaveData.getInstance().getPres_usage().contains(label.getLabelName())) {
                        label.setSelect(true);
                        methodSb.append(label.getLabelName());
                        methodSb.append(",");
                    }
                }
                methodTv.setText(StringUtils.isNull(methodSb.toString()) ? ("") : (methodSb.toString().substring(0, methodSb.toString().length() - 1)));
            }


            //禁忌用药
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getAbstain())) {
                StringBuilder methodSb = new StringBuilder();
                for (LabelModel label : labelList) {
                    if (PrescribingSaveData.getInstance().getAbstain().contains(label.getLabelName())) {
                        label.setSelect(true);
                        methodSb.append(label.getLabelName());
                        methodSb.append(",");
                    }
                }
                tabooTv.setText(StringUtils.isNull(methodSb.toString()) ? ("") : (methodSb.toString().substring(0, methodSb.toString().length() - 1)));
            }
        }
        // Runs after both branches, so the usage buttons always reflect the final is_external.
        setUsageBtnState(is_external, false);

        //判断是否保存了 医嘱建议
        remarkEt.setText(PrescribingSaveData.getInstance().getAdvice());

        //判断是否保存了备注信息
        factoryRemarkTv.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPharmacy_notes()) ? ("") : (PrescribingSaveData.getInstance().getPharmacy_notes()));

        //设置用药说明
        refreshContentFlagInfo(PrescribingSaveData.getInstance().getContent_flag());

        //打印信息设置
        refreshPrintSetState(PrescribingSaveData.getInstance().getPrint_set() != -1 ? PrescribingSaveData.getInstance().getPrint_set() : tempModel.getPrint_set());

        //标签设置
        refreshLabelSetState(PrescribingSaveData.getInstance().getLabel_set() != -1 ? PrescribingSaveData.getInstance().getLabel_set() : tempModel.getContent_label());

        //费用说明设置
        refreshCostSetState(PrescribingSaveData.getInstance().getCost_set() != -1 ? PrescribingSaveData.getInstance().getCost_set() : tempModel.getContent_cost());

        //回访信息
        if (PrescribingSaveData.getInstance().getFollow_sheet_days() != 0) {
            CommonUtils.setNoticeTimeSelect(PrescribingSaveData.getInstance().getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        } else {
            // Falls back in order: saved days, then template days, then the user's default when
            // the template has 0.
            CommonUtils.setNoticeTimeSelect(tempModel.getFollow_sheet_days() == 0 ? User.getInstance().getFollow_sheet_days() : tempModel.getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }


        //服务费信息    恢复默认的服务费比例的钱
        int save_serviceNum = PrescribingSaveData.getInstance().getServiceFeeScale();
        // -1 means no saved scale. The default is stored back into the save data, so the next load
        // takes the else branch.
        if (save_serviceNum == -1) {
            //设置默认比例
            this.serviceFeeScale = (current_prescribing == 1 || tempModel.getSupplier().getSupply_type() == 1 ? 1 : 0) != 0 ? User.getInstance().getProportion() : tempModel.getProportion();
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
            // The ".00" replace drops whole-number decimals. For example "12.00" is shown as "12".
            serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee() / 100)).replace(".00", ""));

        } else {
            // When add_fee_state is 1, the template proportion overrides the saved one and
            // serviceFeeScale keeps its current value.
            save_serviceNum = tempModel.getAdd_fee_state() == 1 ? tempModel.getProportion() : save_serviceNum;

            if (tempModel.getSupplier().getState() != 9) {
                // Searches the range from the end, and the first matching proportion sets the fee
                // text. With no match, or in state 9, the fee text is left as it was.
                for (int i = tempModel.getRange().size() - 1; i >= 0; i--) {
                    if (save_serviceNum == tempModel.getRange().get(i).getProportion()) {
                        this.serviceFeeScale = tempModel.getAdd_fee_state() == 1 ? this.serviceFeeScale : save_serviceNum;
                        serviceFee.setText(StringUtils.moneyFormat(tempModel.getRange().get(i).getValue() + "").replace(".00", ""));
                        break;
                    }
                }
            }
        }

        //开方费信息
        if (current_prescribing != 6) {
            doctorFee = PrescribingSaveData.getInstance().getDoctorFee() + "";
            doctorFeeTv.setText(PrescribingSaveData.getInstance().getDoctorFee() == 0 ? "免费" : StringUtils.moneyFormat(String.valueOf(PrescribingSaveData.getInstance().getDoctorFee())).replace(".00", ""));
        }

        //药房有变动  剂量要重新变化
        if (tempModel.getModify_supplier() == 1) {
            getDrugType();
            showToast("当前药房暂不可用，请重新更换药房。");
        }
    }

}
