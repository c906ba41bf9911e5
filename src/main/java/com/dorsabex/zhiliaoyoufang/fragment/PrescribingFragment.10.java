package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.FuliaoAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PrescribingDrugAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;
import com.dorsabex.zhiliaoyoufang.bean.DayNumModel;
import com.dorsabex.zhiliaoyoufang.bean.PackModel;
import com.dorsabex.zhiliaoyoufang.bean.SingleNumModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.TotalNumModel;
import java.util.List;

/**
 * Holds the prescribing form state. Usage, package and quantity fields depend on the supplier
 * state and on is_external.
 */
public class PrescribingFragment extends BaseFragment {

    //煎药
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.brew_pack_tv)
    TextView brewPackTv;

    /**
     * 1、口服，2、外用
     */
    @BindView(R.id.oral_btn)
    TextView oralBtn;
    @BindView(R.id.external_btn)
    TextView externalBtn;

    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;

    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;
    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;


    //付数
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.total_count_unit_tv)
    TextView totalCountUnitTv;

    //单次使用
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.state45678_single_use_name_tv)
    TextView state45678SingleUseTv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;

    //每日几服
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.dot_tv)
    TextView dotTv;

    //服用
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.method_tv)
    TextView methodTv;

    //打印设置
    @BindView(R.id.pay_hide_btn)
    TextView payHideBtn;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;

    @BindView(R.id.use_type_name)
    TextView useTypeName;


    private PrescribingDrugAdapter prescribingDrugAdapter;
    private FuliaoAdapter fuliaoAdapter;
    List<String> signleList;
    List<PackModel> packageList;
    List<AuxiliaryModel> fuliaoList;
    private String pid = "";
    private TempPrescribingModel tempModel;
    private String mobile = "";
    private int content_flag;
    /**
     * Stays -1 until initConfirmData copies the template proportion.
     */
    private int serviceFeeScale = -1;
    private int current_prescribing = 2;
    //煎药建议：1推荐自煎，2推荐代煎
    private int brew_flag;
    //用法：0口服，1外用
    private int is_external = 0;

    /**
     * Starts at 15, the value the honey button sets.
     */
    private int nsw_type = 15;
    private int pack_value;

    private void refreshBrewPackTvInfo() {
        boolean isClear = true;
        String packStr = "";
        for (int i = 0; i < packageList.size(); i++) {
            if (packageList.get(i).getValue() == pack_value) {
                // Package usage is is_external + 1, so usage 1 is oral and usage 2 is external.
                // Only a package with the current pack_value and the current usage counts as a
                // match, and the last match wins.
                if (packageList.get(i).getUsage() == is_external + 1) {
                    isClear = false;
                    packStr = packageList.get(i).getName();
                }
            }
        }

        // With no match, default packages are marked selected whatever their usage. pack_value and
        // the text change only for a default of the current usage. If there is none, packStr stays
        // "".
        if (isClear) {
            for (int i = 0; i < packageList.size(); i++) {
                if (packageList.get(i).getIsDefault() == 1) {
                    packageList.get(i).setSelect(true);
                    if (packageList.get(i).getUsage() == is_external + 1) {
                        pack_value = packageList.get(i).getValue();
                        packStr = packageList.get(i).getName();
                        brewPackTv.setText(packageList.get(i).getName());
                    }
                } else packageList.get(i).setSelect(false);

            }
        }
        if (tempModel.getSupplier().getState() == 1) {
            // Supplier state 1 with a dj default of 0 turns brew_flag 2 into 0. The field itself
            // changes, so later reads see 0 as well.
            if (tempModel.getSupplier().getDefault_totle_num().getDj() == 0 && brew_flag == 2) {
                brew_flag = 0;
            }
            StringBuilder stringBuilder = new StringBuilder();

            switch (brew_flag) {
                case 0:
                    packStr = stringBuilder.append(packStr).toString();
                    break;
                case 1:
                    packStr = stringBuilder.append("推荐自煎；").append(packStr).toString();
                    break;
                case 2:
                    packStr = stringBuilder.append("推荐代煎；").append(packStr).toString();
                    break;
            }
            brewTitle.setText("煎药建议：");
            brewPackTv.setText(packStr);
        } else {
            brewTitle.setText("包装类型：");
            brewPackTv.setText(packStr);
        }
    }

    /**
     * 处理用法按钮
     *
     * @param type      0口服，1外用
     * @param isDefault true：使用默认值
     */
    private void setUsageBtnState(int type, boolean isDefault) {
        switch (type) {
            case 0:
                clearProxyBtnState();
                oralBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                oralBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                // is_external must be set before the adapter update and refreshBrewPackTvInfo
                // below, because both read it.
                is_external = 0;
                methodParentLayout.setVisibility(View.GONE);
                break;
            case 1:
                clearProxyBtnState();
                externalBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                externalBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                is_external = 1;
                // The method row is shown only for external use with supplier state 1 or 2.
                if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                    methodParentLayout.setVisibility(View.VISIBLE);
                } else methodParentLayout.setVisibility(View.GONE);
                break;
        }
        prescribingDrugAdapter.setIs_external(is_external);
        prescribingDrugAdapter.notifyDataSetChanged();
        refreshBrewPackTvInfo();
        // Supplier states 1 and 2 use the supplier-level ranges. State 8 takes its ranges from the
        // selected package instead.
        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
            useTypeName.setText(is_external == 1 ? "次使用" : "次服用");
        } else if (tempModel.getSupplier().getState() == 8) {
            for (int i = 0; i < packageList.size(); i++) {
                if (packageList.get(i).getValue() == pack_value)
                    packageRefreshUsageInfo(tempModel.getSupplier().getState(), packageList.get(i), isDefault);
            }
        }
        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
            // 外用且配置了外用数值时使用外用数值，否则回退到默认数值
            TotalNumModel totalNum = is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null ?
                    tempModel.getSupplier().getWy_totle_num() : tempModel.getSupplier().getTotle_num();
            DayNumModel dayNum = is_external != 0 && tempModel.getSupplier().getWy_day_num() != null ?
                    tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();
            // The field must hold an integer. Integer.parseInt throws on empty or non-numeric
            // text, and nothing here catches it.
            int currentTotleNum = Integer.parseInt(totalCountEt.getText().toString().trim());
            if (currentTotleNum < totalNum.getMin() || currentTotleNum > totalNum.getMax()) {
                totalCountEt.setText(totalNum.getDefault_num() + "");
            }
            int dayNum2 = Integer.parseInt(boutCountTv.getText().toString().trim());
            // The day list must be non-empty and hold ascending integer strings, since its first
            // and last entries are used as the bounds. With ["1","2","3"], a current value of 5 is
            // reset to the default.
            if (dayNum2 < Integer.parseInt(dayNum.getList().get(0)) || dayNum2 > Integer.parseInt(dayNum.getList().get(dayNum.getList().size() - 1))) {
                boutCountTv.setText(dayNum.getDefault_num() + "");
            }
            // The list is refilled in place rather than replaced, so anything holding the same
            // list reference sees the new options.
            signleList.clear();
            signleList.addAll(dayNum.getList());
        }
    }

    /**
     * 设置浓缩的单选按钮
     *
     * @param nsw_flag
     */
    private void setNswTypeBtnState(int nsw_flag) {
        // Only 14 and 15 are handled. Any other value leaves the buttons and nsw_type as they
        // were.
        switch (nsw_flag) {
            case 14:
                clearConcentrateBtnState();
                concentrateWaterBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                concentrateWaterBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                nsw_type = 14;
                break;
            case 15:
                clearConcentrateBtnState();
                concentrateHoneyBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                concentrateHoneyBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                nsw_type = 15;
                break;
        }

    }

    /**
     * 处理隐藏详情金额按钮
     *
     * @param type
     */
    private void refreshContentFlagInfo(int type) {
        // All three print buttons are cleared first. A type other than 0, 1 or 2 leaves them all
        // cleared and content_flag unchanged.
        clearHideMoneyDetailBtnState();
        switch (type) {
            case 2:
                hideBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                hideBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                content_flag = 2;
                // Only the hide option also updates the print setting.
                refreshPrintSetState(1);
                break;
            case 1:
                visibleBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                visibleBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                content_flag = 1;
                break;
            case 0://付款后隐藏
                payHideBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                payHideBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                content_flag = 0;
                break;
        }
    }

    /**
     * 根据所选包装刷新用法信息
     */
    private void packageRefreshUsageInfo(int state, PackModel model, boolean isDefault) {
        if (state == 8) {
            // restoreDefaultValue passes null here, so for state 8 that call leaves every view
            // untouched.
            if (model == null)
                return;
            switch (model.getUsage_state()) {
                case 1:
                    totalCountUnitTv.setText("剂，每日");
                    dayCountTv.setVisibility(View.VISIBLE);
                    dayCountUnit.setVisibility(View.VISIBLE);
                    dotTv.setVisibility(View.VISIBLE);
                    state45678SingleLayout.setVisibility(View.VISIBLE);
                    state45678SingleUseTv.setText("每次服用");
                    // isDefault controls only whether the single amount is overwritten. The unit
                    // label always follows the package.
                    if (isDefault) {
                        state45678SingleUseEt.setText(model.getSignle_num().getAmount() + "");
                    }
                    state45678SingleUnitTv.setText(model.getSignle_num().getUnit());
                    break;
                case 2:
                case 3:
                    totalCountUnitTv.setText("剂，每日");
                    dayCountTv.setVisibility(View.VISIBLE);
                    dayCountUnit.setVisibility(View.VISIBLE);
                    dotTv.setVisibility(View.VISIBLE);
                    state45678SingleLayout.setVisibility(View.VISIBLE);
                    state45678SingleUseTv.setText("每次使用");
                    if (isDefault) {
                        state45678SingleUseEt.setText(model.getSignle_num().getAmount() + "");
                    }
                    state45678SingleUnitTv.setText(model.getSignle_num().getUnit());
                    break;
                case 4:
                    totalCountUnitTv.setText("剂，外用香囊");
                    dayCountTv.setVisibility(View.GONE);
                    dayCountUnit.setVisibility(View.GONE);
                    dotTv.setVisibility(View.GONE);
                    state45678SingleLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    totalCountUnitTv.setText("剂，每日");
                    dayCountTv.setVisibility(View.VISIBLE);
                    dayCountUnit.setVisibility(View.VISIBLE);
                    dotTv.setVisibility(View.VISIBLE);
                    state45678SingleLayout.setVisibility(View.VISIBLE);
                    state45678SingleUseTv.setText("每次使用");
                    if (isDefault) {
                        state45678SingleUseEt.setText(model.getSignle_num().getAmount() + "");
                    }
                    state45678SingleUnitTv.setText(model.getSignle_num().getUnit());
                    break;
            }
            // The range check runs for every usage_state, including values the switch does not
            // handle.
            int currentTotleNum = Integer.parseInt(totalCountEt.getText().toString().trim());
            if (currentTotleNum < model.getTotle_num().getMin() || currentTotleNum > model.getTotle_num().getMax()) {
                totalCountEt.setText(model.getTotle_num().getDefault_num() + "");
            }
            // This parses dayCountTv even when usage_state 4 has hidden it. A hidden view keeps
            // its text, so that text must still be an integer.
            int dayNum2 = Integer.parseInt(dayCountTv.getText().toString().trim());
            if (dayNum2 < Integer.parseInt(model.getDay_num().getList().get(0)) || dayNum2 > Integer.parseInt(model.getDay_num().getList().get(model.getDay_num().getList().size() - 1))) {
                dayCountTv.setText(model.getDay_num().getDefault_num() + "");
            }
            signleList.clear();
            signleList.addAll(model.getDay_num().getList());
        } else {
            // Outside state 8 the package is ignored, and the day fields are always shown.
            totalCountUnitTv.setText("剂，每日");
            dayCountTv.setVisibility(View.VISIBLE);
            dayCountUnit.setVisibility(View.VISIBLE);
            dotTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 还原默认值
     *
     * @param state
     */
    private void restoreDefaultValue(int state) {
        // State 9 keeps its current values, and nothing is restored.
        if (tempModel.getSupplier().getState() == 9) {
            return;
        }
        packageRefreshUsageInfo(state, null, false);
        // External values are used only when is_external is 1 and the external config exists.
        // Otherwise the default config applies. All three values are picked before the switch,
        // using is_external as it was on entry.
        TotalNumModel totalNum = is_external == 0 ? tempModel.getSupplier().getTotle_num() :
                tempModel.getSupplier().getWy_totle_num() == null ? tempModel.getSupplier().getTotle_num() : tempModel.getSupplier().getWy_totle_num();
        DayNumModel dayNum = is_external == 0 ? tempModel.getSupplier().getDay_num() :
                tempModel.getSupplier().getWy_day_num() == null ? tempModel.getSupplier().getDay_num() : tempModel.getSupplier().getWy_day_num();
        SingleNumModel singleNum =
                is_external == 0 ? tempModel.getSupplier().getSignle_num() :
                        tempModel.getSupplier().getWy_signle_num() == null ? tempModel.getSupplier().getSignle_num() : tempModel.getSupplier().getWy_signle_num();
        switch (state) {
            case 4:
                is_external = 0;
                // State 4 always restores a total of 1, not the configured default.
                totalCountEt.setText("1");
                dayCountTv.setText(dayNum.getDefault_num() + "");
                state45678SingleUseEt.setText(singleNum.getAmount() + "");
                state45678SingleUnitTv.setText(singleNum.getUnit());
                refreshSalveWeight();
                break;
            case 13:
            case 5:
            case 6:
            case 7:
            case 8:
                is_external = 0;
                totalCountEt.setText(totalNum.getDefault_num() + "");
                dayCountTv.setText(dayNum.getDefault_num() + "");
                state45678SingleUseEt.setText(singleNum.getAmount() + "");
                state45678SingleUnitTv.setText(singleNum.getUnit());
                refreshSalveWeight();
                break;
            case 1:
            case 2:
                brew_flag = 0;
                totalCountEt.setText(totalNum.getDefault_num() + "");
                // For states 1 and 2 the configured day default goes to boutCountTv, while
                // dayCountTv is fixed at 1.
                dayCountTv.setText("1");//客户端默认1
                boutCountTv.setText(dayNum.getDefault_num() + "");
                methodTv.setText("");
                break;
        }

        // Only defaults for the current usage are marked selected here. Other entries keep
        // whatever select flag they had.
        for (int i = 0; i < packageList.size(); i++) {
            if (packageList.get(i).getUsage() == is_external + 1) {
                if (packageList.get(i).getIsDefault() == 1) {
                    packageList.get(i).setSelect(true);
                }
            }
        }
        signleList.clear();
        signleList.addAll(dayNum.getList());
        // This runs last so the package text reflects the reset brew_flag and is_external.
        refreshBrewPackTvInfo();
    }

    private void initConfirmData() {
        // Any exception ends the method with no trace. Fields already written to
        // PrescribingSaveData before the failure stay written.
        try {
            // Only these prescribing types load from the template. With the initial value 2,
            // nothing happens.
            if (current_prescribing == 4 ||
                    current_prescribing == 5 ||
                    current_prescribing == 6 ||
                    current_prescribing == 7
                    || current_prescribing == 8 || current_prescribing == 16) {
                // Runs only while the shared single_num is still 0. Once a nonzero single amount
                // is saved in PrescribingSaveData, the template values are not copied over it
                // again.
                if (PrescribingSaveData.getInstance().getSingle_num() != 0)
                    return;
                PrescribingSaveData.getInstance().setMobile(mobile);
                PrescribingSaveData.getInstance().setPid(tempModel.getPid());
                pid = tempModel.getPid();
                PrescribingSaveData.getInstance().setDiagnose(tempModel.getDiagnosed());
                PrescribingSaveData.getInstance().setDialectial(tempModel.getDialectialed());
                PrescribingSaveData.getInstance().setIs_external(tempModel.getIs_external());
                PrescribingSaveData.getInstance().setConsultation_id(tempModel.getConsultation_id());
                PrescribingSaveData.getInstance().setAdvice(tempModel.getAdviced());
                PrescribingSaveData.getInstance().setPharmacy_notes(tempModel.getPharmacy_notes());
                if (tempModel.getSupplier().getState() != 9) {
                    PrescribingSaveData.getInstance().setTotle_num(tempModel.getTotle_numed());
                    PrescribingSaveData.getInstance().setDay_num(tempModel.getDay_numed());
                    PrescribingSaveData.getInstance().setSingle_num(tempModel.getSignle_numed());
                    // If several packages share the template pack_id, the last one sets
                    // pack_value. If none match, pack_value keeps its previous value.
                    for (int i = 0; i < packageList.size(); i++) {
                        if (packageList.get(i).getPack_id() == tempModel.getPacked_id()) {
                            packageList.get(i).setSelect(true);
                            pack_value = packageList.get(i).getValue();
                        }
                    }
                    PrescribingSaveData.getInstance().setPack_value(pack_value);
                    PrescribingSaveData.getInstance().setSingle_use(tempModel.getSignle_numed() + "");
                    PrescribingSaveData.getInstance().setContent_flag(tempModel.getContent_flag());
                    PrescribingSaveData.getInstance().setPrint_set(tempModel.getPrint_set());
                    PrescribingSaveData.getInstance().setBrew_flag(tempModel.getBrew_flag());
                    PrescribingSaveData.getInstance().setFollow_sheet_days(tempModel.getFollow_sheet_days());
                    String abstain = tempModel.getAbstained();
                    // A value that fails StringUtils.notNull is stored as "" instead.
                    PrescribingSaveData.getInstance().setAbstain(!StringUtils.notNull(abstain) ? "" : abstain);
                    String presUsage = tempModel.getPres_usaged();
                    PrescribingSaveData.getInstance().setPres_usage(!StringUtils.notNull(presUsage) ? "" : presUsage);
                    if (tempModel.getSupplier().getState() == 4) {
                        // Each saved auxiliary value is copied onto the entry with the same
                        // aux_id. Ids not found in fuliaoList are ignored.
                        for (int i = 0; i < tempModel.getAuxiliaryed().size(); i++) {
                            for (int j = 0; j < fuliaoList.size(); j++) {
                                if (fuliaoList.get(j).getAux_id().equals(tempModel.getAuxiliaryed().get(i).getAux_id())) {
                                    fuliaoList.get(j).setValue(tempModel.getAuxiliaryed().get(i).getValue());
                                }
                            }
                        }
                        fuliaoAdapter.notifyDataSetChanged();
                    }
                    // The consultation fee is divided by 100 before storing, so 1500 becomes 15.
                    PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                    serviceFeeScale = tempModel.getProportion();
                    PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
                } else {
                    // State 9 stores only the fee and getAdvice, overwriting the getAdviced value
                    // set above.
                    PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                    PrescribingSaveData.getInstance().setAdvice(tempModel.getAdvice());
                }
            }
        } catch (Exception e) {
        }
    }
}
