package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.FuliaoAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PatentTemplateAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PrescribingDrugAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;
import com.dorsabex.zhiliaoyoufang.bean.ClashListModel;
import com.dorsabex.zhiliaoyoufang.bean.DayNumModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.PackModel;
import com.dorsabex.zhiliaoyoufang.bean.RangeModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the prescription form from the server template in tempModel. Most of the layout switches
 * on the supplier state code.
 */
public class PrescribingFragment extends BaseFragment {

    /**
     * Key under which PrescribingSaveData persists the clash list. It is static, so every instance
     * shares it.
     */
    public static String SAVE_NAME = "";

    List<RangeModel> serviceFeeList;
    List<Medicals> templateList;
    List<Medicals> patentTemplateList;
    List<PackModel> packageList;
    List<LabelModel> methodList;
    List<LabelModel> labelList;
    List<AuxiliaryModel> fuliaoList;
    List<String> signleList;

    /**
     * Compared with pack usage as is_external + 1, so 0 matches usage 1. Any non-zero value also
     * switches day counts to wy_day_num when that is present.
     */
    private int is_external = 0;

    @BindView(R.id.patient_info_tv)
    TextView patientInfo;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.btn_change_service_fee)
    TextView changeServiceFeeBtn;
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.brew_falg_layout)
    RelativeLayout brewFalgLayout;
    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.bout_count_layout)
    LinearLayout boutCountLayout;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;
    @BindView(R.id.patent_other_parent_layout)
    LinearLayout patentOtherParentLayout;
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.concentrate_parent_layout)
    RelativeLayout concentrateParentLayout;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.drug_doctor_fee_ll)
    RelativeLayout drugDoctorFeeLl;
    @BindView(R.id.drug_fee_dividing)
    View drugFeeDividing;
    @BindView(R.id.drug_usage_parent_layout)
    RelativeLayout drugUsageParentLayout;
    @BindView(R.id.fuliao_ll)
    LinearLayout fuliaoLl;
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;
    @BindView(R.id.make_fee_layout)
    RelativeLayout makeFeeLayout;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;
    @BindView(R.id.other_site_patent_layout)
    LinearLayout otherSitePatentLayout;
    @BindView(R.id.predict_tv)
    TextView predictTv;
    @BindView(R.id.service_fee_parent)
    RelativeLayout serviceFeeParent;
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;
    @BindView(R.id.sign_show_parent)
    ConstraintLayout signShowParent;
    @BindView(R.id.sign_tip)
    View signTip;
    @BindView(R.id.taboo_parent_layout)
    RelativeLayout tabooParentLayout;
    @BindView(R.id.tips_message)
    TextView tipsMessage;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.use_type_name)
    TextView useTypeName;

    private FuliaoAdapter fuliaoAdapter;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private PatentTemplateAdapter patentTemplateAdapter;
    private String nickname = "";
    private int pack_value;
    private TempPrescribingModel tempModel;
    /**
     * Set only for supplier state 1 with default_totle_num present. Otherwise they keep their
     * previous values and are not reset to 0.
     */
    int djMinAmount = 0;
    int zjMinAmount = 0;

    /**
     * tempModel must be non-null, because it is dereferenced on the first line. The method then
     * derives every list, visibility and fee from it, and finishes with initPrescribingData and
     * refreshMoney.
     */
    private void initTempInfo() {
        if (StringUtils.notNull(tempModel.getNickname())) {
            nickname = tempModel.getNickname();
            if (patientInfo != null) {
                patientInfo.setText(tempModel.getNickname() + "    " + CommonUtils.getGender(tempModel.getGender()) + "    " + tempModel.getAge() + "岁");
            }
            diagnose.setText(tempModel.getDiagnose());
            dialectial.setText(tempModel.getDialectial());
        }
        // Without bound views, only the patient text is applied. Lists, fees and money are then
        // not refreshed either.
        if (commonPatientParent == null) {
            return;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) commonPatientParent.getLayoutParams();
        if (StringUtils.notNull(tempModel.getMessage())) {
            tipsMessage.setVisibility(View.VISIBLE);      // 显示温馨提示时，调整布局
            lp.setMargins(Util.dp2px(mActivity, 8), Util.dp2px(mActivity, 0), Util.dp2px(mActivity, 8), 0);
            commonPatientParent.setLayoutParams(lp);
            tipsMessage.setText(tempModel.getMessage());
        } else {
            tipsMessage.setVisibility(View.GONE);      // 没有温馨提示，增加顶部间隔
            lp.setMargins(Util.dp2px(mActivity, 8), Util.dp2px(mActivity, 12), Util.dp2px(mActivity, 8), 0);
            commonPatientParent.setLayoutParams(lp);
        }
        refreshStoreInfo();
        // The fee is divided by 100 before formatting, so 1500 shows as 15. Every ".00" in the
        // formatted text is removed, so whole amounts show no decimals.
        serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee() / 100)).replace(".00", ""));
        // Both lists are cleared so that switching between state 9 and other states leaves no
        // stale rows behind the hidden list.
        templateList.clear();
        patentTemplateList.clear();
        if (tempModel.getSupplier().getState() == 9) {  // 专利，直接刷新
            templateRv.setVisibility(View.GONE);
            patentTemplateList.addAll(tempModel.getMedicals());
            patentTemplateRv.setVisibility(patentTemplateList.size() > 0 ? View.VISIBLE : View.GONE);
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentTemplateRv.setVisibility(View.GONE);
            // Each medical is stamped with the supplier state. This mutates the objects held by
            // tempModel itself.
            for (Medicals medical : tempModel.getMedicals()) {
                medical.setState(tempModel.getSupplier().getState());
            }
            templateList.addAll(tempModel.getMedicals());
            templateRv.setVisibility(templateList.size() > 0 ? View.VISIBLE : View.GONE);
            prescribingDrugAdapter.notifyDataSetChanged();
        }
        // Runs after the lists are filled, so totals reflect the new template.
        refreshTotalFee();
        if (tempModel.getSupplier().getState() == 9) {
            gaofangTipsTv.setVisibility(View.GONE);
            fuliaoLl.setVisibility(View.GONE);
            patentOtherParentLayout.setVisibility(View.GONE);
            tabooParentLayout.setVisibility(View.GONE);
            otherSitePatentLayout.setVisibility(View.GONE);
            makeFeeLayout.setVisibility(View.GONE);
            changeServiceFeeBtn.setVisibility(View.GONE);
            checkPatentDrug(tempModel.getMedicals());
        } else {
            patentOtherParentLayout.setVisibility(View.VISIBLE);
            tabooParentLayout.setVisibility(View.VISIBLE);
            otherSitePatentLayout.setVisibility(View.VISIBLE);
            makeFeeLayout.setVisibility(View.VISIBLE);
            changeServiceFeeBtn.setVisibility(View.VISIBLE);
            drugUsageParentLayout.setVisibility(tempModel.getSupplier().getState() == 1 ||
                    tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 8 ? View.VISIBLE : View.GONE);
            concentrateParentLayout.setVisibility(tempModel.getSupplier().getNsw_type() == 0 ? View.GONE : View.VISIBLE);
            User.getInstance().setUsage(tempModel.getBrew());
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 ||
                    tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 ||
                    tempModel.getSupplier().getState() == 8) {
                brewFalgLayout.setVisibility(View.VISIBLE);
                // Only state 1 is labelled as a brewing suggestion. The other states in this group
                // label it as package type.
                brewTitle.setText(tempModel.getSupplier().getState() == 1 ? "煎药建议：" : "包装类型：");
            } else {
                brewFalgLayout.setVisibility(View.GONE);
            }
            packageList.clear();
            packageList.addAll(tempModel.getSupplier().getPack());
            // Every default pack is marked selected. pack_value comes only from a default pack
            // whose usage matches is_external + 1; if several match, the last wins, and if none
            // match, pack_value keeps its old value.
            for (PackModel model : packageList) {
                if (model.getIsDefault() == 1) {
                    model.setSelect(true);
                    if (model.getUsage() == is_external + 1) {
                        pack_value = model.getValue();
                    }
                }
            }
            methodList.clear();
            for (String name : tempModel.getPres_usage()) {
                LabelModel labelModel = new LabelModel();
                labelModel.setSelect(false);
                labelModel.setLabelName(name);
                methodList.add(labelModel);
            }

            // Fixed 40x24dp box versus a wrap-content box. The branches below swap these between
            // the total and day count fields.
            LinearLayout.LayoutParams lpDayCount = new LinearLayout.LayoutParams(Util.dp2px(mActivity, 40), Util.dp2px(mActivity, 24));
            lpDayCount.setMargins(Util.dp2px(mActivity, 4), 0, Util.dp2px(mActivity, 4), 0);
            LinearLayout.LayoutParams lpBoutCount = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dp2px(mActivity, 24));
            lpBoutCount.setMargins(Util.dp2px(mActivity, 6), 0, Util.dp2px(mActivity, 6), 0);

            if (tempModel.getSupplier().getState() == 1) {
                boutCountLayout.setVisibility(View.VISIBLE);
                state45678SingleLayout.setVisibility(View.GONE);
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            } else if (tempModel.getSupplier().getState() == 4) {
                boutCountLayout.setVisibility(View.GONE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                Util.editTextable(totalCountEt, false);
                totalCountEt.setBackgroundResource(R.color.transparent);

            } else if (tempModel.getSupplier().getState() == 5) {
                boutCountLayout.setVisibility(View.GONE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            } else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 ||
                    tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                boutCountLayout.setVisibility(View.GONE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            } else {
                boutCountLayout.setVisibility(View.VISIBLE);
                state45678SingleLayout.setVisibility(View.GONE);
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            }

            // The prediction text appears only in state 4.
            predictTv.setVisibility(tempModel.getSupplier().getState() == 4 ? View.VISIBLE : View.GONE);

            signleList.clear();
            // Day options come from wy_day_num only when the prescription is external and that
            // list exists. Otherwise day_num is used.
            DayNumModel dayNum = is_external == 0 || tempModel.getSupplier().getWy_day_num() == null ?
                    tempModel.getSupplier().getDay_num() : tempModel.getSupplier().getWy_day_num();
            signleList.addAll(dayNum.getList());
            // States 4 to 8 and 13 count in "次", and only state 4 shows the auxiliary list. All
            // other states count in "剂" and hide the make fee; state 3 reads as use rather than
            // taking.
            if (tempModel.getSupplier().getState() == 4) {
                gaofangTipsTv.setVisibility(View.VISIBLE);
                fuliaoLl.setVisibility(View.VISIBLE);
                dayCountUnit.setText("次");
                totalCountEt.setLayoutParams(lpBoutCount);
                dayCountTv.setLayoutParams(lpDayCount);
                dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
                makeFeeLayout.setVisibility(View.VISIBLE);
            } else if (tempModel.getSupplier().getState() == 5) {
                gaofangTipsTv.setVisibility(View.VISIBLE);
                fuliaoLl.setVisibility(View.GONE);
                dayCountUnit.setText("次");
                totalCountEt.setLayoutParams(lpDayCount);
                dayCountTv.setLayoutParams(lpDayCount);
                dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
                makeFeeLayout.setVisibility(View.VISIBLE);
            } else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 ||
                    tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                gaofangTipsTv.setVisibility(View.VISIBLE);
                fuliaoLl.setVisibility(View.GONE);
                dayCountUnit.setText("次");
                totalCountEt.setLayoutParams(lpDayCount);
                dayCountTv.setLayoutParams(lpDayCount);
                dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
                makeFeeLayout.setVisibility(View.VISIBLE);
            } else {
                gaofangTipsTv.setVisibility(View.GONE);
                fuliaoLl.setVisibility(View.GONE);
                dayCountUnit.setText("剂");
                totalCountEt.setLayoutParams(lpDayCount);
                dayCountTv.setLayoutParams(lpBoutCount);
                dayCountTv.setBackgroundResource(R.color.transparent);
                useTypeName.setText(tempModel.getSupplier().getState() == 3 ? "次使用" : "次服用");
                makeFeeLayout.setVisibility(View.GONE);
            }
            fuliaoList.clear();
            fuliaoList.addAll(tempModel.getSupplier().getAuxiliary());
            fuliaoAdapter.notifyDataSetChanged();

            labelList.clear();
            for (String name : tempModel.getTaboo()) {
                LabelModel labelModel = new LabelModel();
                labelModel.setSelect(false);
                labelModel.setLabelName(name);
                labelList.add(labelModel);
            }
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                methodParentLayout.setVisibility(View.VISIBLE);
            } else {
                methodParentLayout.setVisibility(View.GONE);
            }

            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                // 有药品超过常规用量时需要签名
                boolean rxSign = false;
                for (Medicals medicals : templateList) {
                    if (medicals.getAmount() > medicals.getRoutine_max()) {
                        rxSign = true;
                        break;
                    }
                }
                // For login type 1118482 the signature area's visibility is left as it was.
                if (User.getInstance().getLoginType(mActivity) != 1118482) {
                    signShowParent.setVisibility(rxSign ? View.VISIBLE : View.GONE);
                    if (StringUtils.notNull(User.getInstance().getZhiliao_stamp())) {
                        // INVISIBLE rather than GONE keeps the tip's space, so the stamp image
                        // does not shift.
                        signTip.setVisibility(View.INVISIBLE);
                        Glide.with(mActivity.getApplicationContext()).load(User.getInstance().getZhiliao_stamp()).into(signShowIv);
                    } else {
                        signTip.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                signShowParent.setVisibility(View.GONE);
            }
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 1 &&
                    tempModel.getSupplier().getDefault_totle_num() != null) {
                djMinAmount = tempModel.getSupplier().getDefault_totle_num().getDj();
                zjMinAmount = tempModel.getSupplier().getDefault_totle_num().getZj();
            }
            refreshPrintSetState(tempModel.getPrint_set());
            serviceFeeList.clear();
            serviceFeeList.addAll(tempModel.getRange());

            // Red when the service fee can be changed (add_fee_state 0), grey otherwise.
            if (tempModel.getAdd_fee_state() == 0) {
                changeServiceFeeBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
            } else {
                changeServiceFeeBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._999));
            }
            // Each clash entry contributes its list of medical ids. The result is saved under
            // SAVE_NAME so it outlives this fragment.
            if (tempModel.getError_code() == 5) {  // 错误码为5时保存药品冲突列表
                List<List<Integer>> clash = new ArrayList<>();
                for (ClashListModel model : tempModel.getError_msg_new()) {
                    clash.add(model.getMedical_id());
                }
                PrescribingSaveData.getInstance().setClashList(clash);
                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
            }
        }
        // A consultation_fee_state of 0 shows the doctor fee row.
        if (tempModel.getConsultation_fee_state() == 0) {
            drugDoctorFeeLl.setVisibility(View.VISIBLE);
        } else {
            drugDoctorFeeLl.setVisibility(View.GONE);
        }
        // Runs for every state and overrides the change button visibility set above. In state 9 it
        // stays hidden, and any non-zero add_fee_state hides the whole fee row.
        if (tempModel.getAdd_fee_state() == 0) {
            serviceFeeParent.setVisibility(View.VISIBLE);
            changeServiceFeeBtn.setVisibility(tempModel.getSupplier().getState() == 9 ? View.GONE : View.VISIBLE);
            drugFeeDividing.setVisibility(View.VISIBLE);
        } else {
            serviceFeeParent.setVisibility(View.GONE);
            changeServiceFeeBtn.setVisibility(View.GONE);
            drugFeeDividing.setVisibility(View.GONE);
        }
        // Must come last, after packs, lists and pack_value are settled.
        initPrescribingData();
        refreshMoney();
    }

}
