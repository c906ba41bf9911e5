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

public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;

    @BindView(R.id.patient_name_et)
    EditText patientNameEt;

    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;

    @BindView(R.id.total_count_et)
    EditText totalCountEt;

    @BindView(R.id.day_count_tv)
    TextView dayCountTv;

    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;

    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;

    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;

    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;

    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;

    @BindView(R.id.remark_et)
    EditText remarkEt;

    @BindView(R.id.predict_tv)
    TextView predictTv;

    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;

    @BindView(R.id.diagnose_et)
    EditText diagnose;

    @BindView(R.id.dialectics_et)
    EditText dialectial;

    @BindView(R.id.drug_total_fee_layout)
    LinearLayout drugTotalFeeLayout;

    /**
     * 保存草稿
     */
    private void saveData() {
        // The phone number is only stored in modes 3 and 7.
        if (current_prescribing == 3 || current_prescribing == 7) {
            PrescribingSaveData.getInstance().setMobile(phoneNumEt.getText().toString().trim());
        }
        if (StringUtils.notNull(pid)) {
            PrescribingSaveData.getInstance().setPid(pid);
        }
        // Modes 1 and 6 take the patient from the loaded fields. Other modes read the inputs, and
        // the age has its "岁" suffix removed so only the number is stored.
        if (current_prescribing == 1 || current_prescribing == 6) {
            PrescribingSaveData.getInstance().setPatientName(nickname);
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientSex));
            PrescribingSaveData.getInstance().setPatientAge(patientAge);
        } else {
            PrescribingSaveData.getInstance().setPatientName(patientNameEt.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientSex(patientSexTv.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientAge(patientAgeEt.getText().toString().trim().replace("岁", ""));
        }

        // Without a template and supplier, none of the supplier-dependent fields are written,
        // including diagnosis and counts. Patient, remark, fee and label fields are still saved.
        if (tempModel != null && tempModel.getSupplier() != null) {
            if (tempModel.getSupplier().getState() == 1) {
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 4) {
                PrescribingSaveData.getInstance().setFuliao(JSON.toJSONString(fuliaoList));
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 5) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 6  || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            }

            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplier().getSupplyId());

            PrescribingSaveData.getInstance().setDiagnose(diagnose.getText().toString().trim());
            PrescribingSaveData.getInstance().setDialectial(dialectial.getText().toString().trim());

            PrescribingSaveData.getInstance().setIs_external(is_external);
            PrescribingSaveData.getInstance().setNsw_type(nsw_type);
            // An empty total is not parsed, so the setter is skipped. Any other text must be a
            // plain integer.
            if (StringUtils.notNull(totalCountEt.getText().toString().trim()))
                PrescribingSaveData.getInstance().setTotle_num(Integer.parseInt(totalCountEt.getText().toString().trim()));

            // States 1 to 3 take the single count from the bout field. Every other state, and
            // states 1 to 3 with an empty bout field, fall through to the day and single-use
            // fields.
            if ((tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3)
                    && StringUtils.notNull(boutCountTv.getText().toString().trim())) {
                PrescribingSaveData.getInstance().setSingle_num(Integer.parseInt(boutCountTv.getText().toString().trim()));
            } else {
                // State 9 saves neither a day count nor a single count.
                if (tempModel.getSupplier().getState() != 9) {
                    if (StringUtils.notNull(dayCountTv.getText().toString().trim()))
                        PrescribingSaveData.getInstance().setDay_num(dayCountTv.getVisibility() == View.GONE ? 0 : Integer.parseInt(dayCountTv.getText().toString().trim()));
                    if (StringUtils.notNull(state45678SingleUseEt.getText().toString().trim()))
                        PrescribingSaveData.getInstance().setSingle_num(state45678SingleUseEt.getVisibility() == View.GONE ? 0 : Integer.parseInt(state45678SingleUseEt.getText().toString().trim()));
                }
            }
        }

        PrescribingSaveData.getInstance().setAdvice(remarkEt.getText().toString().trim());

        // The "免费" label is turned into "0" before it goes through moneyToNum.
        String finalPrice = doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim();
        PrescribingSaveData.getInstance().setDoctorFee(StringUtils.moneyToNum(finalPrice));

        // The fee scale is only stored when the template has at least one medical, so it stays
        // unset for an empty prescription.
        if (tempModel != null && tempModel.getMedicals() != null && tempModel.getMedicals().size() > 0)
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);

        StringBuilder sb = new StringBuilder();
        for (LabelModel temp : methodList) {
            if (temp.isSelect()) {
                sb.append(temp.getLabelName());
                sb.append(",");
            }
        }
        // Drops the trailing comma, so selected labels A and B are saved as "A,B". With nothing
        // selected the builder is empty and "" is saved.
        PrescribingSaveData.getInstance().setPres_usage(StringUtils.notNull(sb.toString()) ? sb.toString().substring(0, sb.toString().length() - 1) : "");

        StringBuilder sb1 = new StringBuilder();
        for (LabelModel temp : labelList) {
            if (temp.isSelect()) {
                sb1.append(temp.getLabelName());
                sb1.append(",");
            }
        }
        // Same joining rule as the usage list: comma-separated selected names, or "" when none are
        // selected.
        PrescribingSaveData.getInstance().setAbstain(StringUtils.notNull(sb1.toString()) ? sb1.toString().substring(0, sb1.toString().length() - 1) : "");
        PrescribingSaveData.getInstance().setContent_flag(content_flag);
        PrescribingSaveData.getInstance().setPrint_set(print_set);
        PrescribingSaveData.getInstance().setLabel_set(label_set);
        PrescribingSaveData.getInstance().setCost_set(cost_set);
        PrescribingSaveData.getInstance().setBrew_flag(brew_flag);
        PrescribingSaveData.getInstance().setFollow_sheet_days(CommonUtils.getCurrentNoticeTimeData().getValue());

        // All setters above write to the shared PrescribingSaveData instance. Saving under
        // SAVE_NAME must come last so the draft includes every field.
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        Util.hideInput(mActivity);
    }

    /**
     * 测算膏方用量
     */
    private void refreshSalveWeight() {
        if (tempModel != null && tempModel.getSupplier() != null) {
            String utils1;
            // An is_granule value of 1 labels the minimum as granules; any other value labels it
            // as pieces.
            if (tempModel.getSupplier().getIs_granule() == 1) {
                utils1 = "颗粒";
            } else {
                utils1 = "饮片";
            }

            // States 4, 5, 6, 7, 13 and 8 each get their own tip text. Any other state leaves the
            // tip view unchanged.
            if (tempModel.getSupplier().getState() == 4) {
                gaofangTipsTv.setText(Html.fromHtml("*膏方需整体制作，请按总量选择克数，" + utils1 + "<font color=\"#dc6142\"><b>" +
                        tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>" +
                        "*药方中根茎类；胶类材料越多，出膏率与质量越好。<br>" +
                        "*预计出膏量：<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min()
                        + "g~" + tempModel.getPlaster().getQuality_max() +
                        "g</b></font>（出膏量约为药材总重的" + tempModel.getSupplier().getLoss() + ")，仅供参考。"));
                // Only state 4 recomputes the day estimate after its tips are set; the pill and
                // powder states do not.
                refreshUsageDay();
            } else if (tempModel.getSupplier().getState() == 5) {
                gaofangTipsTv.setText(Html.fromHtml("*蜜丸需整体制作，请按总量选择克数，" + utils1 + "<font color=\"#dc6142\"><b>" +
                        tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>" +
                        "*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min()
                        + "g~" + tempModel.getPlaster().getQuality_max() +
                        "g</b></font>（出丸量约为药材总重的" + tempModel.getSupplier().getLoss() + "），仅供参考。"));
            } else if (tempModel.getSupplier().getState() == 6) {
                gaofangTipsTv.setText(Html.fromHtml("*水丸需整体制作，请按总量选择克数，" + utils1 + "<font color=\"#dc6142\"><b>" +
                        tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>" +
                        "*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min()
                        + "g~" + tempModel.getPlaster().getQuality_max() +
                        "g</b></font>（出丸量约为药材总重的" + tempModel.getSupplier().getLoss() + "），仅供参考。"));
            } else if (tempModel.getSupplier().getState() == 7) {
                gaofangTipsTv.setText(Html.fromHtml("*水蜜丸需整体制作，请按总量选择克数，" + utils1 + "<font color=\"#dc6142\"><b>" +
                        tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>" +
                        "*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min()
                        + "g~" + tempModel.getPlaster().getQuality_max() +
                        "g</b></font>（出丸量约为药材总重的" + tempModel.getSupplier().getLoss() + "），仅供参考。"));
            } else if (tempModel.getSupplier().getState() == 13) {
                gaofangTipsTv.setText(Html.fromHtml("*浓缩丸需整体制作，请按总量选择克数，" + utils1 + "<font color=\"#dc6142\"><b>" +
                        tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>" +
                        "*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min()
                        + "g~" + tempModel.getPlaster().getQuality_max() +
                        "g</b></font>（出丸量约为药材总重的" + tempModel.getSupplier().getLoss() + "），仅供参考。"));
            } else if (tempModel.getSupplier().getState() == 8) {
                gaofangTipsTv.setText(Html.fromHtml("*散剂需整体制作，请按总量选择克数，" + utils1 + "<font color=\"#dc6142\"><b>" +
                        tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>" +
                        "*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min()
                        + "g~" + tempModel.getPlaster().getQuality_max() +
                        "g</b></font>（出粉量约为药材总重的" + tempModel.getSupplier().getLoss() + "），仅供参考。"));
            }
        }
    }

    /**
     * 刷新膏方用药剂量和服用天数
     */
    private void refreshUsageDay() {
        if (tempModel != null && tempModel.getSupplier() != null
                && tempModel.getSupplier().getState() == 4) {
            String totle_num = state45678SingleUseEt.getText().toString().trim();
            // Skips the estimate when the single-use field is empty or 0, which leaves the
            // previous unit and prediction on screen.
            if (!StringUtils.isNull(totle_num) && Integer.parseInt(totle_num) != 0) {
                // External use takes the wy_signle_num unit when the supplier provides one;
                // otherwise it falls back to signle_num.
                String unit = (is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null
                        ? tempModel.getSupplier().getWy_signle_num() : tempModel.getSupplier().getSignle_num()).getUnit();
                // Integer division truncates both bounds, so with quality_min 500, quality_max
                // 800, a single use of 10 and 3 days, totalSum is 30 and the range shown is 16~26
                // days. Both texts must hold plain integers, or parseInt throws.
                int totalSum = Integer.parseInt(totle_num) * Integer.parseInt(dayCountTv.getText().toString().trim());
                int min = tempModel.getPlaster().getQuality_min() / totalSum;
                int max = tempModel.getPlaster().getQuality_max() / totalSum;
                String day;
                // A minimum of 0 means the batch lasts less than one day at this dose, so "0" is
                // shown instead of a range.
                if (min == 0) {//不足1天
                    day = "0";
                } else if (min == max){//只有一个天数
                    day = min + "";
                } else {
                    day = min + "~" + max;
                }
                state45678SingleUnitTv.setText(unit);
                predictTv.setVisibility(View.VISIBLE);
                predictTv.setText(Html.fromHtml("约服 <font color=\"#dc6142\">" + day + "</font> 天"));
            }
        }
    }

    /**
     * 刷新药费总额是否显示
     */
    private void refreshTotalFee() {
        // State 9 counts the patent template list, and every other state counts templateList.
        // tempModel and its supplier must be non-null here.
        drugTotalFeeLayout.setVisibility((tempModel.getSupplier().getState() == 9 ? patentTemplateList.size() > 0 : templateList.size() > 0) ? View.VISIBLE : View.GONE);
    }

    private String pid = "";
    private int patientSex = 0;
    private String patientAge = "";
    private String nickname = "";
    /**
     * -1 means no scale has been set yet.
     */
    private int serviceFeeScale = -1;
    private int pack_value;

    private TempPrescribingModel tempModel;

    /**
     * Static, so all instances share the draft key passed to saveData.
     */
    public static String SAVE_NAME = "";

    private int current_prescribing = 2;
    private int is_external = 0;
    private int nsw_type = 15;

    private int content_flag;
    private int print_set;
    private int label_set;
    private int cost_set;
    private int brew_flag;

    List<LabelModel> methodList;
    List<LabelModel> labelList;
    List<Medicals> templateList;

    /**
     * 辅料列表
     */
    List<AuxiliaryModel> fuliaoList;

    List<Medicals> patentTemplateList;
}
