package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import java.util.ArrayList;
import java.util.List;

public class PrescribingInstitutionFragment extends BaseFragment {

    /**
     * Key under which PrescribingSaveData stores the clash list; shared by all instances.
     */
    public static String SAVE_NAME = "";

    private TempPrescribingModel tempModel;

    @BindView(R.id.patent_other_parent_layout)
    LinearLayout patentOtherParentLayout;
    @BindView(R.id.other_site_patent_layout)
    LinearLayout otherSitePatentLayout;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.taboo_parent_layout)
    RelativeLayout tabooParentLayout;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.drug_usage_parent_layout)
    RelativeLayout drugUsageParentLayout;
    @BindView(R.id.brew_falg_layout)
    RelativeLayout brewFalgLayout;
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.patient_info_tv)
    TextView patientInfo;
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;
    @BindView(R.id.concentrate_parent_layout)
    RelativeLayout concentrateParentLayout;
    @BindView(R.id.bout_count_layout)
    LinearLayout boutCountLayout;
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.tips_message)
    TextView tipsMessage;
    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;
    @BindView(R.id.use_type_name)
    TextView useTypeName;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;
    @BindView(R.id.sign_show_parent)
    ConstraintLayout signShowParent;
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;
    @BindView(R.id.sign_tip)
    View signTip;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;
    @BindView(R.id.fuliao_ll)
    LinearLayout fuliaoLl;
    @BindView(R.id.predict_tv)
    TextView predictTv;
    @BindView(R.id.btn_change_service_fee)
    TextView changeServiceFeeBtn;
    @BindView(R.id.service_fee_parent)
    RelativeLayout serviceFeeParent;
    @BindView(R.id.drug_fee_dividing)
    View drugFeeDividing;
    @BindView(R.id.drug_doctor_fee_ll)
    RelativeLayout drugDoctorFeeLl;
    @BindView(R.id.make_fee_layout)
    RelativeLayout makeFeeLayout;

    List<RangeModel> serviceFeeList;

    List<PackModel> packageList;
    List<String> signleList;
    List<AuxiliaryModel> fuliaoList;
    List<Medicals> templateList;
    List<Medicals> patentTemplateList;
    List<LabelModel> methodList;
    List<LabelModel> labelList;

    private FuliaoAdapter fuliaoAdapter;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private PatentTemplateAdapter patentTemplateAdapter;
    private int pack_value = 0;

    private String nickname = "";

    private int is_external = 0;

    int djMinAmount = 0;
    int zjMinAmount = 0;

    //校验供应链合法性，无可用药房时提示并关闭页面
    private boolean checkSupply(int usable_supply){
        boolean is ;
        // 0:无可用药房
        if (usable_supply == 0) {
            CustomDialog customDialog = new CustomDialog(mActivity);
            customDialog.show();
            customDialog.setCustomTitleText("")
                    .setCustomContentText("暂无可用药房，开方功能暂不开放")
                    .setCustomContentSizeGravity(mActivity,18,17)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("")
                    .setCustomOkBtnText("确定");

            customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    mActivity.finish();
                }

                @Override
                public void cancelBtnOnClickLinster() {

                }
            });
            is = true;
        }else {
            is = false;
        }
        return is;
    }

    /**
     * Applies the loaded tempModel to every section of the form. tempModel must be set before this
     * runs, because its nickname is read before any null check.
     */
    private void initTempInfo() {
        if (StringUtils.notNull(tempModel.getNickname())) {
            nickname = tempModel.getNickname();
            if (patientInfo != null)
                patientInfo.setText(tempModel.getNickname() + "    " + CommonUtils.getGender(tempModel.getGender()) + "    " + tempModel.getAge() + "岁");

            diagnose.setText(tempModel.getDiagnose());

            dialectial.setText(tempModel.getDialectial());

        }

        // If the views are not bound, this returns early. Everything below is skipped, including
        // the list refresh, fee visibility, initPrescribingData and refreshMoney.
        if (commonPatientParent == null )return;
         LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) commonPatientParent.getLayoutParams();
        // The top margin is 0dp when the tips message is shown and 12dp when it is hidden. This
        // keeps the patient block from stacking extra space under the message.
        if (StringUtils.notNull(tempModel.getMessage())) {
            tipsMessage.setVisibility(View.VISIBLE);
            lp.setMargins(Util.dp2px(mActivity, 8), Util.dp2px(mActivity, 0), Util.dp2px(mActivity, 8), 0);
            commonPatientParent.setLayoutParams(lp);
            tipsMessage.setText(tempModel.getMessage());
        } else {
            tipsMessage.setVisibility(View.GONE);
            lp.setMargins(Util.dp2px(mActivity, 8), Util.dp2px(mActivity, 12), Util.dp2px(mActivity, 8), 0);
            commonPatientParent.setLayoutParams(lp);
        }

        refreshStoreInfo();

        // The fee is divided by 100 before formatting, and any ".00" is stripped, so a formatted
        // "12.00" shows as "12".
        serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee() / 100)).replace(".00", ""));

        templateList.clear();
        patentTemplateList.clear();
        // State 9 shows only patent drugs. The herbal list is hidden and cleared above, so no
        // stale drugs remain from a previous supplier.
        if (tempModel.getSupplier().getState() == 9) {
            templateRv.setVisibility(View.GONE);
            patentTemplateList.addAll(tempModel.getMedicals());
            patentTemplateRv.setVisibility(patentTemplateList.size() > 0 ? View.VISIBLE : View.GONE);
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentTemplateRv.setVisibility(View.GONE);
            // The supplier state is copied onto each drug before it is added, so the drug adapter
            // can render per-state. Patent drugs (state 9) go to their own list and adapter
            // unchanged.
            for (Medicals m : tempModel.getMedicals()) {
                m.setState(tempModel.getSupplier().getState());
            }
            templateList.addAll(tempModel.getMedicals());
            templateRv.setVisibility(templateList.size() > 0 ? View.VISIBLE : View.GONE);
            prescribingDrugAdapter.notifyDataSetChanged();
        }

        // Runs after the drug lists are refilled, so totals reflect the new template.
        refreshTotalFee();

        if (tempModel.getSupplier().getState() == 9) {
            gaofangTipsTv.setVisibility(View.GONE);
            fuliaoLl.setVisibility(View.GONE);
            patentOtherParentLayout.setVisibility(View.GONE);
            tabooParentLayout.setVisibility(View.GONE);
            otherSitePatentLayout.setVisibility(View.GONE);
            makeFeeLayout.setVisibility(View.GONE);

            // The patent path hides all herbal-only sections and skips the pack, usage, taboo and
            // clash setup below.
            checkPatentDrug(tempModel.getMedicals());
        } else {
            patentOtherParentLayout.setVisibility(View.VISIBLE);
            tabooParentLayout.setVisibility(View.VISIBLE);
            otherSitePatentLayout.setVisibility(View.VISIBLE);
            makeFeeLayout.setVisibility(View.VISIBLE);
            // The usage row is shown only for states 1, 2 and 8. Concentrate options are hidden
            // when nsw_type is 0.
            drugUsageParentLayout.setVisibility(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 8 ? View.VISIBLE : View.GONE);
            //浓缩汁类型
            concentrateParentLayout.setVisibility(tempModel.getSupplier().getNsw_type() == 0 ? View.GONE : View.VISIBLE);
            // Stores the brew value on the shared User instance, so it outlives this fragment.
            User.getInstance().setUsage(tempModel.getBrew());
            // The brew row is shown for states 1, 4, 5, 6, 7, 8 and 13. Only state 1 labels it as
            // a decoction suggestion; the others label it as a package type.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState()==13 || tempModel.getSupplier().getState()==8) {
                brewFalgLayout.setVisibility(View.VISIBLE);
                brewTitle.setText(tempModel.getSupplier().getState() == 1 ? "煎药建议：" : "包装类型：");
            } else {
                brewFalgLayout.setVisibility(View.GONE);
            }
            packageList.clear();
            packageList.addAll(tempModel.getSupplier().getPack());
            // Every default pack is marked selected, but pack_value only takes a default whose
            // usage equals is_external + 1. That is usage 1 when is_external is 0 and usage 2 when
            // it is 1. If none match, pack_value keeps its previous value.
            for (PackModel p : packageList) {
                if (p.getIsDefault() == 1) {
                    p.setSelect(true);
                    if (p.getUsage() == is_external + 1) {
                        pack_value = p.getValue();
                    }
                }
            }

            methodList.clear();
            for (String s : tempModel.getPres_usage()) {
                LabelModel model = new LabelModel();
                model.setSelect(false);
                model.setLabelName(s);
                methodList.add(model);
            }

            // The first layout is a fixed 40x24dp box, and the second wraps its content at 24dp
            // high. The state branches below swap them between the total field and the day count.
            LinearLayout.LayoutParams llpContent1 = new LinearLayout.LayoutParams(Util.dp2px(mActivity, 40), Util.dp2px(mActivity, 24));
            llpContent1.setMargins(Util.dp2px(mActivity, 4), 0, Util.dp2px(mActivity, 4), 0);

            LinearLayout.LayoutParams llpContent2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dp2px(mActivity, 24));
            llpContent2.setMargins(Util.dp2px(mActivity, 6), 0, Util.dp2px(mActivity, 6), 0);

            // In state 4 the total count is read-only with a transparent background. States 1, 5,
            // 6, 7, 8, 13 and the remaining states keep it editable with the red outline.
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
            }else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7|| tempModel.getSupplier().getState() == 13||tempModel.getSupplier().getState() == 8) {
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

            predictTv.setVisibility(tempModel.getSupplier().getState() == 4 ? View.VISIBLE : View.GONE);

            signleList.clear();
            DayNumModel day_numList;
            // The wy_day_num list is used only when is_external is non-zero and the supplier
            // provides one. Otherwise it falls back to day_num, which must then be non-null.
            if(is_external == 0 || (tempModel.getSupplier().getWy_day_num() == null) )
                day_numList = tempModel.getSupplier().getDay_num();
            else {
                day_numList = tempModel.getSupplier().getWy_day_num();
            }
            signleList.addAll(day_numList.getList());
           // States 4 to 8 and 13 count in "次" with an outlined day field. State 4 alone gives the
           // total field the wrap-width box and shows the auxiliary list. All other states count
           // in "剂", hide the make fee, and use "次使用" only for state 3.
           if(tempModel.getSupplier().getState()==4){
                gaofangTipsTv.setVisibility(View.VISIBLE);
               fuliaoLl.setVisibility(View.VISIBLE);
               dayCountUnit.setText("次");
               totalCountEt.setLayoutParams(llpContent2);
               dayCountTv.setLayoutParams(llpContent1);
               dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
               makeFeeLayout.setVisibility(View.VISIBLE);
           }else if(tempModel.getSupplier().getState() ==5){
               gaofangTipsTv.setVisibility(View.VISIBLE);
               fuliaoLl.setVisibility(View.GONE);
               dayCountUnit.setText("次");
               totalCountEt.setLayoutParams(llpContent1);
               dayCountTv.setLayoutParams(llpContent1);
               dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
               makeFeeLayout.setVisibility(View.VISIBLE);
           }else if (tempModel.getSupplier().getState() == 6 ||tempModel.getSupplier().getState() == 7||tempModel.getSupplier().getState() == 13||tempModel.getSupplier().getState() == 8){
                gaofangTipsTv.setVisibility(View.VISIBLE);
                fuliaoLl.setVisibility(View.GONE);
                dayCountUnit.setText("次");
                totalCountEt.setLayoutParams(llpContent1);
                dayCountTv.setLayoutParams(llpContent1);
                dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
                makeFeeLayout.setVisibility(View.VISIBLE);
            } else {
                gaofangTipsTv.setVisibility(View.GONE);
                fuliaoLl.setVisibility(View.GONE);
                dayCountUnit.setText("剂");
                totalCountEt.setLayoutParams(llpContent1);
                dayCountTv.setLayoutParams(llpContent2);
                dayCountTv.setBackgroundResource(R.color.transparent);
                if (tempModel.getSupplier().getState() == 3) {
                    useTypeName.setText("次使用");
                } else {
                    useTypeName.setText("次服用");
                }
                makeFeeLayout.setVisibility(View.GONE);
            }

            fuliaoList.clear();
            fuliaoList.addAll(tempModel.getSupplier().getAuxiliary());
            fuliaoAdapter.notifyDataSetChanged();

            labelList.clear();

            for (String s : tempModel.getTaboo()) {
                LabelModel labelModel = new LabelModel();
                labelModel.setSelect(false);
                labelModel.setLabelName(s);
                labelList.add(labelModel);
            }

            // The method row is only for states 1 and 2.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                methodParentLayout.setVisibility(View.VISIBLE);
            } else {
                methodParentLayout.setVisibility(View.GONE);
            }

            boolean is45 = false;
            // The stamp area appears only for states 1 and 2, and only when at least one drug's
            // amount is above its routine_max. For example, amount 31 with routine_max 30 shows
            // it, while equal values do not.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                //有药材超出常规用量时显示签章
                for (Medicals m : templateList) {
                    if (m.getAmount() > m.getRoutine_max()) {
                        is45 = true;
                        break;
                    }
                }
                // For login type 1118482 the stamp views are left as they were, neither shown nor
                // hidden here.
                if(User.getInstance().getLoginType(mActivity) != 1118482) {
                    signShowParent.setVisibility(is45 ? View.VISIBLE : View.GONE);
                    if (StringUtils.notNull(User.getInstance().getZhiliao_stamp())) {
                        // INVISIBLE, not GONE, so the tip keeps its space while the stamp image is
                        // shown.
                        signTip.setVisibility(View.INVISIBLE);
                        // Loads with the application context, so the request is not bound to this
                        // activity's lifecycle.
                        Glide.with(mActivity.getApplicationContext()).load(User.getInstance().getZhiliao_stamp()).into(signShowIv);
                    } else {
                        signTip.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                signShowParent.setVisibility(View.GONE);
            }

            // Minimum totals are read only for state 1 with default_totle_num present. Otherwise
            // djMinAmount and zjMinAmount keep their previous values, initially 0.
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 1 && tempModel.getSupplier().getDefault_totle_num() != null) {
                djMinAmount = tempModel.getSupplier().getDefault_totle_num().getDj();
                zjMinAmount = tempModel.getSupplier().getDefault_totle_num().getZj();
            }

            refreshPrintSetState(tempModel.getPrint_set());

            serviceFeeList.clear();
            serviceFeeList.addAll(tempModel.getRange());

            //存在冲突。并有具体的冲突对的情况下
            if (tempModel.getError_code() == 5) {
                List<List<Integer>> mClashList = new ArrayList<>();
                for (ClashListModel model : tempModel.getError_msg_new()) {
                    mClashList.add(model.getMedical_id());
                }

                PrescribingSaveData.getInstance().setClashList(mClashList);
                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
            }
        }

        // The consultation fee row is shown only when consultation_fee_state is 0.
        if (tempModel.getConsultation_fee_state() == 0) {
            drugDoctorFeeLl.setVisibility(View.VISIBLE);
        } else {
            drugDoctorFeeLl.setVisibility(View.GONE);
        }

        // The service fee block is shown only when add_fee_state is 0. State 9 shows the fee but
        // hides the change button.
        if (tempModel.getAdd_fee_state() == 0) {
            serviceFeeParent.setVisibility(View.VISIBLE);
            changeServiceFeeBtn.setVisibility(tempModel.getSupplier().getState() == 9 ? View.GONE : View.VISIBLE);
            drugFeeDividing.setVisibility(View.VISIBLE);
        } else {
            serviceFeeParent.setVisibility(View.GONE);
            changeServiceFeeBtn.setVisibility(View.GONE);
            drugFeeDividing.setVisibility(View.GONE);
        }

        // Runs last, after all lists and visibilities are set, so the money refresh sees the final
        // form state.
        initPrescribingData();
        refreshMoney();
    }

}
