package com.dorsabex.zhiliaoyoufang.fragment;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import java.util.List;

/**
 * Prescription form fragment. saveData() copies the form into the PrescribingSaveData singleton
 * and persists it; the refresh methods update tip texts and visibility from tempModel's supplier
 * state.
 */
public class PrescribingFragment extends BaseFragment {
    /**
     * Static, so every instance persists under the same name. saveData() passes it as the save
     * key.
     */
    public static String SAVE_NAME = "";

    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.drug_total_fee_layout)
    LinearLayout drugTotalFeeLayout;
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.predict_tv)
    TextView predictTv;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;

    List<AuxiliaryModel> fuliaoList;
    List<LabelModel> labelList;
    List<LabelModel> methodList;
    List<Medicals> patentTemplateList;
    List<Medicals> templateList;

    private String pid = "";
    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";
    private TempPrescribingModel tempModel;
    private int content_flag, print_set, label_set, cost_set, brew_flag, pack_value;
    /**
     * Stays -1 unless assigned elsewhere. saveData() only stores it when tempModel has at least
     * one medical.
     */
    private int serviceFeeScale = -1;
    private int current_prescribing = 2;
    private int is_external = 0;
    private int nsw_type = 15;

    /**
     * Field order matters only in that persistence and keyboard hiding come last, after every
     * value has been set on the singleton.
     */
    private void saveData() {
        // The phone number is stored only for prescribing modes 3 and 7.
        if (current_prescribing == 3 || current_prescribing == 7) {
            PrescribingSaveData.getInstance().setMobile(phoneNumEt.getText().toString().trim());
        }
        if (StringUtils.notNull(pid))
            PrescribingSaveData.getInstance().setPid(pid);

        // Modes 1 and 6 take the patient from the pid/nickname fields. Every other mode reads the
        // editable patient inputs.
        if (current_prescribing == 1 || current_prescribing == 6) {
            PrescribingSaveData.getInstance().setPatientName(nickname);
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientSex));
            PrescribingSaveData.getInstance().setPatientAge(patientAge);
        } else {
            PrescribingSaveData.getInstance().setPatientName(patientNameEt.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientSex(patientSexTv.getText().toString().trim());
            // Strips the "岁" suffix, so "35岁" is stored as "35".
            PrescribingSaveData.getInstance().setPatientAge(patientAgeEt.getText().toString().trim().replace("岁",""));
        }

        // Without a supplier, none of the state-dependent values below are stored, including
        // diagnosis and counts.
        if (tempModel != null && tempModel.getSupplier() != null) {
            // Only states 1, 4, 5, 6, 7, 8 and 13 store pack_value. Only state 4 also stores the
            // fuliao list as JSON. Other states store neither.
            if (tempModel.getSupplier().getState() == 1) {
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 4) {
                PrescribingSaveData.getInstance().setFuliao(JSON.toJSONString(fuliaoList));
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 5) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7
                || tempModel.getSupplier().getState() == 13
                || tempModel.getSupplier().getState() == 8) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            }
            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplier().getSupplyId());
            PrescribingSaveData.getInstance().setDiagnose(diagnose.getText().toString().trim());
            PrescribingSaveData.getInstance().setDialectial(dialectial.getText().toString().trim());
            PrescribingSaveData.getInstance().setIs_external(is_external);
            PrescribingSaveData.getInstance().setNsw_type(nsw_type);
            // The emptiness check does not guard parseInt. Non-empty text must be a plain integer,
            // or a NumberFormatException is thrown.
            if (StringUtils.notNull(totalCountEt.getText().toString().trim()))
                PrescribingSaveData.getInstance().setTotle_num(Integer.parseInt(totalCountEt.getText().toString().trim()));
            // States 1–3 take the dose count from the bout field. If that field is empty, they
            // fall through to the day/single-use branch instead.
            if ((tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) && StringUtils.notNull(boutCountTv.getText().toString().trim())) {
                PrescribingSaveData.getInstance().setSingle_num(Integer.parseInt(boutCountTv.getText().toString().trim()));
            } else {
                // State 9 stores neither day_num nor single_num. A hidden (GONE) field stores 0
                // whatever its text, but only when that text is non-empty.
                if (tempModel.getSupplier().getState() != 9) {
                    if (StringUtils.notNull(dayCountTv.getText().toString().trim()))
                        PrescribingSaveData.getInstance().setDay_num(dayCountTv.getVisibility() == View.GONE ? 0 : Integer.parseInt(dayCountTv.getText().toString().trim()));
                    if (StringUtils.notNull(state45678SingleUseEt.getText().toString().trim()))
                        PrescribingSaveData.getInstance().setSingle_num(state45678SingleUseEt.getVisibility() == View.GONE ? 0 : Integer.parseInt(state45678SingleUseEt.getText().toString().trim()));
                }
            }
        }

        PrescribingSaveData.getInstance().setAdvice(remarkEt.getText().toString().trim());
        String strDoctorFee = doctorFeeTv.getText().toString().trim();
        // The "免费" label is mapped to "0" before moneyToNum.
        strDoctorFee = strDoctorFee.equals("免费") ? "0" : strDoctorFee;
        PrescribingSaveData.getInstance().setDoctorFee(StringUtils.moneyToNum(strDoctorFee));
        if (tempModel != null && tempModel.getMedicals() != null && tempModel.getMedicals().size() > 0) {
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
        }
        //服用方法
        StringBuilder builderUsage = new StringBuilder();
        // methodList and labelList must be non-null. Each selected label is appended with a
        // trailing comma.
        for (LabelModel model : methodList) {
            if (model.isSelect()) {
                builderUsage.append(model.getLabelName());
                builderUsage.append(",");
            }
        }
        // Drops the final comma. For example, "A,B," becomes "A,B". With no selection the stored
        // value is "".
        PrescribingSaveData.getInstance().setPres_usage(StringUtils.notNull(builderUsage.toString()) ? builderUsage.toString().substring(0, builderUsage.toString().length() - 1) : "");

        //忌口
        StringBuilder builderAbstain = new StringBuilder();
        for (LabelModel model : labelList) {
            if (model.isSelect()) {
                builderAbstain.append(model.getLabelName());
                builderAbstain.append(",");
            }
        }
        PrescribingSaveData.getInstance().setAbstain(StringUtils.notNull(builderAbstain.toString()) ? builderAbstain.toString().substring(0, builderAbstain.toString().length() - 1) : "");


        PrescribingSaveData.getInstance().setContent_flag(content_flag);
        PrescribingSaveData.getInstance().setPrint_set(print_set);
        PrescribingSaveData.getInstance().setLabel_set(label_set);
        PrescribingSaveData.getInstance().setCost_set(cost_set);
        PrescribingSaveData.getInstance().setBrew_flag(brew_flag);

        PrescribingSaveData.getInstance().setFollow_sheet_days(CommonUtils.getCurrentNoticeTimeData().getValue());

        // Persists only after all setters above have run.
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        Util.hideInput(mActivity);
    }

    /**
     * 刷新膏方重量
     */
    private void refreshSalveWeight() {
        String unitStr = "";
        if (tempModel!=null && tempModel.getSupplier()!=null) {
            // Is_granule 1 labels the amount as granules. Any other value labels it as slices.
            if (tempModel.getSupplier().getIs_granule() == 1) {
                unitStr = "颗粒";
            } else {
                unitStr = "饮片";
            }
            // States 4, 5, 6, 7, 8 and 13 need getPlaster() to be non-null. Any other state leaves
            // the tip text unchanged.
            if (tempModel.getSupplier().getState() == 4) {
                gaofangTipsTv.setText(Html.fromHtml("*膏方需整体制作，请按总量选择克数，"
                        + unitStr
                        + "<font color=\"#dc6142\"><b>"
                        + tempModel.getSupplier().getMinimum_amount()
                        + "g</b></font>起做。<br>"
                        + "*药方中根茎类；胶类材料越多，出膏率与质量越好。<br>"
                        + "*预计出膏量：<font color=\"#dc6142\"><b>"
                        + tempModel.getPlaster().getQuality_min()
                        + "g~"
                        + tempModel.getPlaster().getQuality_max()
                        + "g</b></font>"
                        + "（出膏量约为药材总重的"
                        + tempModel.getSupplier().getLoss()
                        + ")，仅供参考。"));

                // Only state 4 recomputes the usage-days estimate after its tip text is set.
                refreshUsageDay();

            } else if (tempModel.getSupplier().getState() == 5) {
                gaofangTipsTv.setText(Html.fromHtml("*蜜丸需整体制作，请按总量选择克数，"
                        + unitStr
                        + "<font color=\"#dc6142\"><b>"
                        + tempModel.getSupplier().getMinimum_amount()
                        + "g</b></font>起做。"
                        + "<br>*预计总量:"
                        + "<font color=\"#dc6142\"><b>"
                        + tempModel.getPlaster().getQuality_min()
                        + "g~"
                        + tempModel.getPlaster().getQuality_max()
                        + "g</b></font>"
                        + "（出丸量约为药材总重的"
                        + tempModel.getSupplier().getLoss()
                        + "），仅供参考。"));

            } else if (tempModel.getSupplier().getState() == 6) {
                gaofangTipsTv.setText(Html.fromHtml("*水丸需整体制作，请按总量选择克数，"
                        + unitStr
                        + "<font color=\"#dc6142\"><b>"
                        + tempModel.getSupplier().getMinimum_amount()
                        + "g</b></font>起做。"
                        + "<br>*预计总量:"
                        + "<font color=\"#dc6142\"><b>"
                        + tempModel.getPlaster().getQuality_min()
                        + "g~"
                        + tempModel.getPlaster().getQuality_max()
                        + "g</b></font>"
                        + "（出丸量约为药材总重的"
                        + tempModel.getSupplier().getLoss()
                        + "），仅供参考。"));
            } else if (tempModel.getSupplier().getState() == 7) {
                gaofangTipsTv.setText(Html.fromHtml("*水蜜丸需整体制作，请按总量选择克数，"
                        + unitStr
                        + "<font color=\"#dc6142\"><b>"
                        + tempModel.getSupplier().getMinimum_amount()
                        + "g</b></font>起做。"
                        + "<br>*预计总量:"
                        + "<font color=\"#dc6142\"><b>"
                        + tempModel.getPlaster().getQuality_min()
                        + "g~"
                        + tempModel.getPlaster().getQuality_max()
                        + "g</b></font>"
                        + "（出丸量约为药材总重的"
                        + tempModel.getSupplier().getLoss()
                        + "），仅供参考。"));
            } else if (tempModel.getSupplier().getState() == 13) {
                gaofangTipsTv.setText(Html.fromHtml("*浓缩丸需整体制作，请按总量选择克数，"
                        + unitStr
                        + "<font color=\"#dc6142\"><b>"
                        + tempModel.getSupplier().getMinimum_amount()
                        + "g</b></font>起做。"
                        + "<br>*预计总量:"
                        + "<font color=\"#dc6142\"><b>"
                        + tempModel.getPlaster().getQuality_min()
                        + "g~"
                        + tempModel.getPlaster().getQuality_max()
                        + "g</b></font>"
                        + "（出丸量约为药材总重的"
                        + tempModel.getSupplier().getLoss()
                        + "），仅供参考。"));
            } else if (tempModel.getSupplier().getState() == 8) {
                gaofangTipsTv.setText(Html.fromHtml("*散剂需整体制作，请按总量选择克数，"
                        + unitStr
                        + "<font color=\"#dc6142\"><b>"
                        + tempModel.getSupplier().getMinimum_amount()
                        + "g</b></font>起做。"
                        + "<br>*预计总量:"
                        + "<font color=\"#dc6142\"><b>"
                        + tempModel.getPlaster().getQuality_min()
                        + "g~"
                        + tempModel.getPlaster().getQuality_max()
                        + "g</b></font>"
                        + "（出粉量约为药材总重的"
                        + tempModel.getSupplier().getLoss()
                        + "），仅供参考。"));
            }
        }
    }

    private void refreshUsageDay() {
        if (tempModel!=null && tempModel.getSupplier()!=null && tempModel.getSupplier().getState() == 4) {
            String tempSingleUse = state45678SingleUseEt.getText().toString().trim();
            // An empty or zero single use skips the estimate and leaves predictTv as it was. The
            // day count must be a non-zero integer, or the division below fails.
            if (!StringUtils.isNull(tempSingleUse) && Integer.parseInt(tempSingleUse)!=0) {
                // External use (is_external != 0) takes its unit from wy_signle_num when present.
                // Otherwise the unit comes from signle_num.
                String unit = (is_external == 0 || tempModel.getSupplier().getWy_signle_num() == null
                        ? tempModel.getSupplier().getSignle_num() : tempModel.getSupplier().getWy_signle_num()).getUnit();
                String tempDay = dayCountTv.getText().toString().trim();
                // Example: single use 10 and 3 days give tempUse 30. Quality 600–900 then gives
                // minDay 20 and maxDay 30, shown as "20~30".
                int tempUse = Integer.parseInt(tempSingleUse) * Integer.parseInt(tempDay); //单次用量*天数
                // Integer division truncates, so 599/30 gives 19.
                int minDay = tempModel.getPlaster().getQuality_min() / tempUse;
                int maxDay = tempModel.getPlaster().getQuality_max() / tempUse;
                String strDay = "";
                // A zero minimum shows "0" even when maxDay is above zero. Equal bounds show a
                // single number.
                if (minDay == 0)
                    strDay = "0";
                else
                    strDay = minDay == maxDay ? (minDay + "") : (minDay + "~" + maxDay);

                state45678SingleUnitTv.setText(unit);
                predictTv.setVisibility(View.VISIBLE);
                predictTv.setText(Html.fromHtml("约服 <font color=\"#dc6142\">" + strDay + "</font> 天"));
            }
        }
    }

    private void refreshTotalFee() {
        // Assumes tempModel and its supplier are non-null. State 9 checks patentTemplateList;
        // every other state checks templateList.
        drugTotalFeeLayout.setVisibility((tempModel.getSupplier().getState() == 9 ? patentTemplateList.size() > 0 : templateList.size() > 0) ? View.VISIBLE : View.GONE);
    }

}
