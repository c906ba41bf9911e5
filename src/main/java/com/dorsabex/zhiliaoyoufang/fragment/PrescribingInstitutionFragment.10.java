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

public class PrescribingInstitutionFragment extends BaseFragment {
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.brew_pack_tv)
    TextView brewPackTv;
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.dot_tv)
    TextView dotTv;
    @BindView(R.id.external_btn)
    TextView externalBtn;
    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.oral_btn)
    TextView oralBtn;
    @BindView(R.id.pay_hide_btn)
    TextView payHideBtn;
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_use_name_tv)
    TextView state45678SingleUseTv;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.total_count_unit_tv)
    TextView totalCountUnitTv;
    @BindView(R.id.use_type_name)
    TextView useTypeName;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;
    private String pid = "";
    private String mobile = "";
    private int serviceFeeScale = -1;
    private int pack_value;
    private int current_prescribing = 2;
    /**
     * 用法：0=口服，1=外用
     */
    private int is_external = 0;
    private int nsw_type = 15;
    private int brew_flag;
    private int content_flag;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private FuliaoAdapter fuliaoAdapter;
    List<PackModel> packageList;
    List<String> signleList;
    List<AuxiliaryModel> fuliaoList;
    private TempPrescribingModel tempModel;

    /**
     * 刷新 煎药建议 / 包装类型 的显示内容
     */
    private void refreshBrewPackTvInfo() {
        String brewStr = "";
        String packName = "";
        boolean notFound = true;
        for (PackModel packModel : packageList) {
            // Pack usage is numbered from 1, so oral (is_external 0) matches usage 1 and external
            // (1) matches usage 2. If several packs match, the last one in the list supplies the
            // name.
            if (packModel.getValue() == pack_value && packModel.getUsage() == is_external + 1) {
                packName = packModel.getName();
                notFound = false;
            }
        }
        // 当前包装不匹配当前用法时，改用默认包装
        if (notFound) {
            for (PackModel packModel : packageList) {
                if (packModel.getIsDefault() == 1) {
                    packModel.setSelect(true);
                    if (packModel.getUsage() == is_external + 1) {
                        pack_value = packModel.getValue();
                        packName = packModel.getName();
                        brewPackTv.setText(packModel.getName());
                    }
                    continue;
                }
                packModel.setSelect(false);
            }
        }
        // With no supplier nothing below runs, and any text set in the fallback loop stays as it
        // is.
        if (tempModel != null && tempModel.getSupplier() != null) {
            if (tempModel.getSupplier().getState() == 1) {
                // A supplier whose default total has dj 0 cannot offer the proxy-decoction hint,
                // so brew_flag 2 is reset to 0 and only the pack name is shown.
                if (tempModel.getSupplier().getDefault_totle_num().getDj() == 0 && brew_flag == 2) {
                    brew_flag = 0;
                }
                StringBuilder builder = new StringBuilder();
                // 0 shows just the pack name, 1 adds the self-decoction hint and 2 adds the
                // proxy-decoction hint.
                if (brew_flag != 0) {
                    if (brew_flag == 1) {
                        brewStr = "推荐自煎；";
                    } else if (brew_flag == 2) {
                        brewStr = "推荐代煎；";
                    }
                    builder.append(brewStr);
                }
                builder.append(packName);
                brewTitle.setText("煎药建议：");
                brewPackTv.setText(builder.toString());
            } else {
                brewTitle.setText("包装类型：");
                brewPackTv.setText(packName);
            }
        }
    }

    /**
     * flag 0 selects oral and 1 selects external. Any other value leaves is_external unchanged but
     * still runs every refresh below. tempModel and its supplier must be non-null here.
     */
    private void setUsageBtnState(int flag, boolean initData) {
        switch (flag) {
            case 0:
                clearProxyBtnState();
                oralBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                oralBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                is_external = 0;
                methodParentLayout.setVisibility(View.GONE);
                break;
            case 1:
                clearProxyBtnState();
                externalBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                externalBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                is_external = 1;
                if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                    methodParentLayout.setVisibility(View.VISIBLE);
                } else {
                    methodParentLayout.setVisibility(View.GONE);
                }
                break;
        }
        // is_external must be set before the adapter and refreshBrewPackTvInfo run, because both
        // read it.
        prescribingDrugAdapter.setIs_external(is_external);
        prescribingDrugAdapter.notifyDataSetChanged();
        refreshBrewPackTvInfo();
        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
            if (is_external == 1) {
                useTypeName.setText("次使用");
            } else {
                useTypeName.setText("次服用");
            }
        } else if (tempModel.getSupplier().getState() == 8) {
            // refreshBrewPackTvInfo may have just replaced pack_value with the default for the new
            // usage, so this looks up the first pack with the updated value.
            for (PackModel packModel : packageList) {
                if (packModel.getValue() == pack_value) {
                    packageRefreshUsageInfo(tempModel.getSupplier().getState(), packModel, initData);
                    break;
                }
            }
        }
        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
            // The wy_ configs apply only to external use and only when the supplier provides them.
            // Otherwise the oral config is used.
            TotalNumModel totalNumModel = is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null ? tempModel.getSupplier().getWy_totle_num() : tempModel.getSupplier().getTotle_num();// 获取tab的总数配置内容
            DayNumModel dayNumModel = is_external != 0 && tempModel.getSupplier().getWy_day_num() != null ? tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();// 获取服用次数配置内容
            // 处理用法切换时，总数输入框内容
            int totalCount = Integer.parseInt(totalCountEt.getText().toString().trim());
            if (totalCount < totalNumModel.getMin() || totalCount > totalNumModel.getMax()) {
                //剂数值如果不在配置的区间内时，处理为默认值
                totalCountEt.setText("" + totalNumModel.getDefault_num());
            }

            // 处理用法切换时，服用次数输入框内容
            int dayCount = Integer.parseInt(boutCountTv.getText().toString().trim());
            // The list is read as ascending with its ends as the bounds, so it must not be empty.
            // With ["1","2","3"], a current value of 4 falls back to the default.
            if (dayCount < Integer.parseInt(dayNumModel.getList().get(0)) || dayCount > Integer.parseInt(dayNumModel.getList().get(dayNumModel.getList().size() - 1))) {
                //服用次数值如果不在配置的区间内时，处理为默认值
                boutCountTv.setText("" + dayNumModel.getDefault_num());
            }

            // The picker choices are replaced only after the current value has been checked
            // against the new range.
            signleList.clear();
            signleList.addAll(dayNumModel.getList());
        }
    }

    /**
     * 设置 浓缩物 按钮 状态
     *
     * @param type 浓缩物
     */
    private void setNswTypeBtnState(int type) {
        // 14 selects the water button and 15 the honey button. Any other value leaves both the
        // buttons and nsw_type untouched.
        switch (type) {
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
     * 根据传回的 content_flag 更新 显示 隐藏金额按钮状态
     *
     * @param contentFlag 传入支付金额详情的状态
     */
    private void refreshContentFlagInfo(int contentFlag) {
        // Clearing first keeps at most one button highlighted. An unknown contentFlag leaves none
        // highlighted and content_flag unchanged.
        clearHideMoneyDetailBtnState();
        switch (contentFlag){
            case 0:
                payHideBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                payHideBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                content_flag = 0;
                break;
            case 1:
                visibleBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                visibleBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                content_flag = 1;
                break;
            case 2:
                hideBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                hideBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                content_flag = 2;
                // Choosing hide also forces the print setting to 1.
                refreshPrintSetState(1);
                break;
        }
    }

    /**
     * @param state  进入单复方录入的类型
     * @param packed 包装item，state 为 8 时传null不处理
     */
    private void packageRefreshUsageInfo(int state, PackModel packed, boolean initData) {
        // Only state 8 reads per-package settings, and a null pack returns without changing
        // anything. Every other state just restores the daily-dose layout and ignores packed.
        if (state == 8) {
            if (packed == null) return;
            // 1 labels the dose as taken and 2, 3 and 5 as used. 4 (sachet) hides the daily and
            // per-dose fields. Other values change no views, but the totals below are still
            // checked.
            switch (packed.getUsage_state()) {
                case 1:
                    totalCountUnitTv.setText("剂，每日");
                    dayCountTv.setVisibility(View.VISIBLE);
                    dayCountUnit.setVisibility(View.VISIBLE);
                    dotTv.setVisibility(View.VISIBLE);
                    state45678SingleLayout.setVisibility(View.VISIBLE);
                    state45678SingleUseTv.setText("每次服用");
                    if (initData) {
                        state45678SingleUseEt.setText(packed.getSignle_num().getAmount() + "");
                    }
                    state45678SingleUnitTv.setText(packed.getSignle_num().getUnit());
                    break;

                case 2:
                case 5:
                    totalCountUnitTv.setText("剂，每日");
                    dayCountTv.setVisibility(View.VISIBLE);
                    dayCountUnit.setVisibility(View.VISIBLE);
                    dotTv.setVisibility(View.VISIBLE);
                    state45678SingleLayout.setVisibility(View.VISIBLE);
                    state45678SingleUseTv.setText("每次使用");
                    if (initData) {
                        state45678SingleUseEt.setText(packed.getSignle_num().getAmount() + "");
                    }
                    state45678SingleUnitTv.setText(packed.getSignle_num().getUnit());
                    break;
                case 3:
                    totalCountUnitTv.setText("剂，每日");
                    dayCountTv.setVisibility(View.VISIBLE);
                    dayCountUnit.setVisibility(View.VISIBLE);
                    dotTv.setVisibility(View.VISIBLE);
                    state45678SingleLayout.setVisibility(View.VISIBLE);
                    state45678SingleUseTv.setText("每次使用");
                    if (initData) {
                        state45678SingleUseEt.setText(packed.getSignle_num().getAmount() + "");
                    }
                    state45678SingleUnitTv.setText(packed.getSignle_num().getUnit());
                    break;
                case 4:
                    totalCountUnitTv.setText("剂，外用香囊");
                    dayCountTv.setVisibility(View.GONE);
                    dayCountUnit.setVisibility(View.GONE);
                    dotTv.setVisibility(View.GONE);
                    state45678SingleLayout.setVisibility(View.GONE);
                    break;
            }
            // 处理包装切换时，总数输入框内容
            int totalCount = Integer.parseInt(totalCountEt.getText().toString().trim());
            if (totalCount < packed.getTotle_num().getMin() || totalCount > packed.getTotle_num().getMax()) {
                //剂数值如果不在配置的区间内时，处理为默认值
                totalCountEt.setText("" + packed.getTotle_num().getDefault_num());
            }
            // 处理包装切换时，服用次数输入框内容
            int dayCount = Integer.parseInt(dayCountTv.getText().toString().trim());
            if (dayCount < Integer.parseInt(packed.getDay_num().getList().get(0)) ||
                    dayCount > Integer.parseInt(packed.getDay_num().getList().get(packed.getDay_num().getList().size() - 1))) {
                //服用次数值如果不在配置的区间内时，处理为默认值
                dayCountTv.setText("" + packed.getDay_num().getDefault_num());
            }

            signleList.clear();
            signleList.addAll(packed.getDay_num().getList());
        } else {
            totalCountUnitTv.setText("剂，每日");
            dayCountTv.setVisibility(View.VISIBLE);
            dayCountUnit.setVisibility(View.VISIBLE);
            dotTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 还原处方信息
     *
     * @param prescribingState 处方类型
     */
    private void restoreDefaultValue(int prescribingState) {
        // State 9 keeps whatever is entered. Nothing is restored.
        if (tempModel.getSupplier().getState() == 9) {
            return;
        }else {
            // A null pack means state 8 returns at once here, while other states get their default
            // layout back.
            packageRefreshUsageInfo(prescribingState, null, false);

            // These configs are chosen from is_external as it stands before the switch below
            // resets it for states 4 to 13.
            TotalNumModel totalNumModel = is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null ? tempModel.getSupplier().getWy_totle_num() : tempModel.getSupplier().getTotle_num();// 获取tab的总数配置内容
            DayNumModel dayNumModel = is_external != 0 && tempModel.getSupplier().getWy_day_num() != null ? tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();// 获取服用次数配置内容
            SingleNumModel singleNumModel = is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null ? tempModel.getSupplier().getWy_signle_num() : tempModel.getSupplier().getSignle_num();// 获取每次服用配置内容

            // States 1 and 2 reset the day count to 1 and take the bout count from config. State 4
            // fixes the total at 1. States not listed keep their current fields.
            switch (prescribingState) {
                case 1:
                case 2:
                    brew_flag = 0;
                    totalCountEt.setText("" + totalNumModel.getDefault_num());
                    dayCountTv.setText("1");
                    boutCountTv.setText("" + dayNumModel.getDefault_num());
                    methodTv.setText("");
                    break;
                case 4:
                    is_external = 0;
                    totalCountEt.setText("1");
                    dayCountTv.setText("" + dayNumModel.getDefault_num());
                    state45678SingleUseEt.setText(singleNumModel.getAmount() + "");
                    state45678SingleUnitTv.setText(singleNumModel.getUnit());
                    refreshSalveWeight();
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 13:
                    is_external = 0;
                    totalCountEt.setText("" + totalNumModel.getDefault_num());
                    dayCountTv.setText("" + dayNumModel.getDefault_num());
                    state45678SingleUseEt.setText(singleNumModel.getAmount() + "");
                    state45678SingleUnitTv.setText(singleNumModel.getUnit());
                    refreshSalveWeight();
                    break;
            }
            // Matching defaults are marked selected, but other packs are not deselected here.
            for (PackModel model : packageList) {
                if (model.getUsage() == is_external + 1 && model.getIsDefault() == 1) {
                    model.setSelect(true);
                }
            }
            signleList.clear();
            signleList.addAll(dayNumModel.getList());
            refreshBrewPackTvInfo();
        }
    }

    /**
     * 用 tempModel 中的处方信息填充 PrescribingSaveData
     */
    private void initConfirmData() {

        // Any exception ends the fill quietly, so PrescribingSaveData may be only partly filled.
        try {
            // Only these prescription types are copied. With the default current_prescribing of 2
            // nothing happens.
            switch (current_prescribing) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 16:
                    // 已有单次用量时不处理
                    if (PrescribingSaveData.getInstance().getSingle_num() != 0) return;
                    PrescribingSaveData.getInstance().setMobile(mobile);
                    PrescribingSaveData.getInstance().setPid(tempModel.getPid());
                    pid = tempModel.getPid();
                    PrescribingSaveData.getInstance().setDiagnose(tempModel.getDiagnosed());
                    PrescribingSaveData.getInstance().setDialectial(tempModel.getDialectialed());
                    PrescribingSaveData.getInstance().setIs_external(tempModel.getIs_external());
                    PrescribingSaveData.getInstance().setConsultation_id(tempModel.getConsultation_id());
                    //处方备注
                    PrescribingSaveData.getInstance().setAdvice(tempModel.getAdviced());
                    PrescribingSaveData.getInstance().setPharmacy_notes(tempModel.getPharmacy_notes());
                    //state 为 9 时只保存医生服务费与备注
                    if (tempModel.getSupplier().getState() != 9) {
                        PrescribingSaveData.getInstance().setTotle_num(tempModel.getTotle_numed());
                        PrescribingSaveData.getInstance().setDay_num(tempModel.getDay_numed());
                        PrescribingSaveData.getInstance().setSingle_num(tempModel.getSignle_numed());
                        //包装类型
                        for (PackModel packModel : packageList) {
                            // If no pack_id matches, pack_value keeps its previous value.
                            if (packModel.getPack_id() == tempModel.getPacked_id()) {
                                packModel.setSelect(true);
                                pack_value = packModel.getValue();
                            }
                        }
                        PrescribingSaveData.getInstance().setPack_value(pack_value);
                        PrescribingSaveData.getInstance().setSingle_use(tempModel.getSignle_numed() + "");

                        PrescribingSaveData.getInstance().setContent_flag(tempModel.getContent_flag());
                        PrescribingSaveData.getInstance().setPrint_set(tempModel.getPrint_set());
                        PrescribingSaveData.getInstance().setBrew_flag(tempModel.getBrew_flag());
                        PrescribingSaveData.getInstance().setFollow_sheet_days(tempModel.getFollow_sheet_days());

                        String abstainStr = tempModel.getAbstained();
                        // Values that StringUtils.notNull rejects are stored as an empty string.
                        PrescribingSaveData.getInstance().setAbstain(!StringUtils.notNull(abstainStr) ? "" : abstainStr);
                        String pres_usage = tempModel.getPres_usaged();
                        PrescribingSaveData.getInstance().setPres_usage(!StringUtils.notNull(pres_usage) ? "" : pres_usage);

                        // Only state 4 carries auxiliary items. Values are copied by matching
                        // aux_id, and items with no match keep their current value.
                        if (tempModel.getSupplier().getState() == 4) {
                            for (int i = 0; i < tempModel.getAuxiliaryed().size(); i++) {
                                for (int j = 0; j < fuliaoList.size(); j++) {
                                    if (fuliaoList.get(j).getAux_id().equals(tempModel.getAuxiliaryed().get(i).getAux_id())) {
                                        fuliaoList.get(j).setValue(tempModel.getAuxiliaryed().get(i).getValue());
                                    }
                                }
                            }
                            fuliaoAdapter.notifyDataSetChanged();
                        }
                        //医生服务费
                        PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                        serviceFeeScale = tempModel.getProportion();
                        PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
                    } else {
                        PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                        // This replaces the advice set above with getAdvice rather than
                        // getAdviced.
                        PrescribingSaveData.getInstance().setAdvice(tempModel.getAdvice());
                    }
                    break;
            }
        } catch (Exception ignored) {

        }
    }
}
