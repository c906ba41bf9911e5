package com.dorsabex.zhiliaoyoufang.fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.DialectialAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.FuliaoAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PatentTemplateAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PrescribingDrugAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;
import com.dorsabex.zhiliaoyoufang.bean.GB21DialectialModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.PackModel;
import com.dorsabex.zhiliaoyoufang.bean.RangeModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.view.dialog.InstitutionChooseDrugTypeDialog;
import com.lihang.ShadowLayout;
import java.util.List;

/**
 * Prescription form for an institution. It holds patient details, dialectics search, dosage counts
 * and fee display, and the watchers keep name length, age range and fees in step with input.
 */
public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.drug_store_name)
    TextView drugStoreName;
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;
    @BindView(R.id.sign_show_parent)
    ConstraintLayout signShowParent;
    @BindView(R.id.tips_message)
    TextView tipsMessage;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.child_tips)
    TextView childTips;
    @BindView(R.id.pay_hide_btn)
    TextView payHideBtn;
    @BindView(R.id.patient_info_parent)
    LinearLayout patientInfoParent;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.management_fee_tv)
    TextView managementFeeTv;
    @BindView(R.id.management_dividing)
    View managementDividing;
    @BindView(R.id.drug_doctor_fee_ll)
    RelativeLayout drugDoctorFeeLl;
    @BindView(R.id.label_open_btn)
    TextView labelOpenBtn;
    @BindView(R.id.label_close_btn)
    TextView labelCloseBtn;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.drug_fee_tv)
    TextView drugFee;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.drug_total_fee_tv)
    TextView drugTotalFee;
    @BindView(R.id.predict_tv)
    TextView predictTv;
    @BindView(R.id.patient_info_tv)
    TextView patientInfo;
    @BindView(R.id.btn_select_patient)
    TextView btnSelectPatient;
    @BindView(R.id.patient_info_edit_layout)
    LinearLayout patientInfoEditLayout;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.brew_falg_layout)
    RelativeLayout brewFalgLayout;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;
    @BindView(R.id.external_btn)
    TextView externalBtn;
    @BindView(R.id.oral_btn)
    TextView oralBtn;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;
    @BindView(R.id.taboo_parent_layout)
    RelativeLayout tabooParentLayout;
    @BindView(R.id.drug_fee_dividing)
    View drugFeeDividing;
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.brew_pack_tv)
    TextView brewPackTv;
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.drug_type_icon)
    View drugTypeIcon;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.bout_count_layout)
    LinearLayout boutCountLayout;
    @BindView(R.id.concentrate_parent_layout)
    RelativeLayout concentrateParentLayout;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;
    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.drug_usage_parent_layout)
    RelativeLayout drugUsageParentLayout;
    @BindView(R.id.use_type_name)
    TextView useTypeName;
    @BindView(R.id.state45678_single_use_name_tv)
    TextView state45678SingleUseTv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    @BindView(R.id.btn_change_service_fee)
    TextView changeServiceFeeBtn;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;
    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.fee_detail_parent)
    LinearLayout feeDetailParent;
    @BindView(R.id.btn_fee_detail_arrow)
    View btnFeeDetailArrow;
    @BindView(R.id.btn_fee_detail_tv)
    TextView btnFeeDetailTv;
    @BindView(R.id.drug_total_fee_layout)
    LinearLayout drugTotalFeeLayout;
    @BindView(R.id.patent_other_parent_layout)
    LinearLayout patentOtherParentLayout;
    @BindView(R.id.other_site_patent_layout)
    LinearLayout otherSitePatentLayout;
    @BindView(R.id.total_money_tv)
    TextView totalMoney;
    @BindView(R.id.total_money_name_tv)
    TextView totalMoneyNameTv;
    @BindView(R.id.make_fee_tv)
    TextView makeFeeTv;
    @BindView(R.id.make_fee_layout)
    RelativeLayout makeFeeLayout;
    @BindView(R.id.service_fee_parent)
    RelativeLayout serviceFeeParent;
    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.cost_open_btn)
    TextView costOpenBtn;
    @BindView(R.id.cost_close_btn)
    TextView costCloseBtn;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    @BindView(R.id.dot_tv)
    TextView dotTv;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.fuliao_rv)
    RecyclerView fuliaoRv;
    @BindView(R.id.total_count_unit_tv)
    TextView totalCountUnitTv;
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;
    @BindView(R.id.fuliao_ll)
    LinearLayout fuliaoLl;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.yiqing_tip_tv)
    TextView yiqingTipTv;
    @BindView(R.id.yiqing_tip_parent)
    LinearLayout yiqingTipParent;
    @BindView(R.id.rlayout_custom_fees)
    RelativeLayout rlayoutCustomFees;
    @BindView(R.id.tv_custom_fees)
    TextView tvCustomFees;
    @BindView(R.id.tv_custom_fees_name)
    TextView tvCustomFeesName;
    @BindView(R.id.sign_tip)
    View signTip;
    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;
    @BindView(R.id.phone_prescribing_ll)
    LinearLayout phonePrescribingLl;
    @BindView(R.id.submit_btn)
    TextView submitBtn;

    private String pid = "";
    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";
    private String mobile = "";
    /**
     * Starts at -1 until a scale is set.
     */
    private int serviceFeeScale = -1;
    /**
     * Static, so the value is shared by every instance of this fragment and outlives any single
     * one.
     */
    public static boolean restoreUseInfo;
    /**
     * Static, like restoreUseInfo above.
     */
    public static String SAVE_NAME = "";
    private int content_flag;

    /**
     * Prescribing mode. Modes 1 and 6 keep pid when the patient name or age is edited.
     */
    private int current_prescribing = 2;
    private boolean isFast = false;
    private boolean isConfirmFirstLoad = false;
    private String beforeDrugTypeName = "";
    private int is_external = 0;
    private int tmpid;
    private String order_no;
    private int print_set;
    private int label_set;
    private int cost_set;
    private int consultation_id;
    private int medicalFlag;
    private int nsw_type = 15;
    private int pack_value;
    private TempPrescribingModel tempModel;
    private int brew_flag;
    List<RangeModel> serviceFeeList;
    List<Medicals> templateList;
    List<Medicals> patentTemplateList;

    List<LabelModel> labelList; //标签按钮

    List<LabelModel> methodList;

    List<GB21DialectialModel> dialectialList; //辨证搜索的列表

    List<PackModel> packageList;

    List<String> signleList;

    List<AuxiliaryModel> fuliaoList;

    int djMinAmount = 0;
    int zjMinAmount = 0;
    String doctorFee = "0";

    private InstitutionChooseDrugTypeDialog chooseDrugTypeDialog;
    private DialectialAdapter dialectialAdapter;

    private PrescribingDrugAdapter prescribingDrugAdapter;
    private PatentTemplateAdapter patentTemplateAdapter;
    private FuliaoAdapter fuliaoAdapter;


    /**
     * Hides the dialectics suggestion popup when a press lands outside it. A press on templateRv
     * always hides it. For any other view, the popup's top and bottom are shifted by the scroll
     * offset before being compared with the touch y. For example, top 800, bottom 1100 and scrollY
     * 300 keep the popup open only for y between 500 and 800.
     */
    View.OnTouchListener scrollviewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (dialectialOptionalParentLayout.getVisibility() == View.VISIBLE) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view == templateRv) {
                        dialectialOptionalParentLayout.setVisibility(View.GONE);
                    } else {
                        int scrollViewY = scrollView.getScrollY();
                        int top = dialectialOptionalParentLayout.getTop() - scrollViewY;
                        int bottom = dialectialOptionalParentLayout.getBottom() - scrollViewY;
                        float y = motionEvent.getY();
                        if (y > bottom || y < top || view == templateRv) {
                            dialectialOptionalParentLayout.setVisibility(View.GONE);
                        }
                    }

                }
            }
            // Returning false leaves the event unconsumed, so scrolling and clicks on the touched
            // view still happen.
            return false;
        }
    };

    DialectialAdapter.DialectialInterface dialectialInterface = new DialectialAdapter.DialectialInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The name is read before the list is cleared. Clearing first would make get(position)
            // fail.
            String content = dialectialList.get(position).getName();
            dialectial.setText(content);
            dialectialList.clear();
            // The adapter holds this same list, so it must be notified after the clear to show no
            // rows.
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
        }
    };

    TextWatcher dialectialTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Text set while the field lacks focus does not start a search.
                if (dialectial.hasFocus()) {
                    searchDialectial(s.toString().trim());
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    TextWatcher patientNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // A name that contains Chinese is capped at 15 characters, and any other name at 30. Text
        // already over 15 when Chinese appears is cut to its first 15 characters, so pasting 20
        // characters keeps 15.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String channelName = patientNameEt.getText().toString().trim();
            if (StringUtils.isContainChinese(channelName)) {
                if (channelName.length() > 15) {
                    channelName = channelName.substring(0, 15);
                    // The watcher is detached around setText so the rewrite does not call this
                    // method again.
                    patientNameEt.removeTextChangedListener(patientNameTextWatcher);
                    patientNameEt.setText(channelName);
                    // Puts the cursor after the last kept character instead of at the start.
                    patientNameEt.setSelection(channelName.length());
                    patientNameEt.addTextChangedListener(patientNameTextWatcher);
                    if (StringUtils.isContainChinese(channelName)) {
                        patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    }
                } else {
                    patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                }
            } else {
                patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            }
            // Uses the text as passed in, so the tip check sees what was typed before any cut.
            checkPatientNameTips(s.toString());
        }

        // Outside modes 1 and 6, editing the name detaches the entry from the chosen patient. The
        // cleared pid is also pushed to the shared PrescribingSaveData, so both places agree.
        @Override
        public void afterTextChanged(Editable s) {
            if ((current_prescribing != 1) && current_prescribing != 6) {
                if (StringUtils.notNull(pid)) {
                    pid = "";
                    PrescribingSaveData.getInstance().setPid(pid);
                }
            }
        }
    };
    TextWatcher patientAgeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Strips the "岁" suffix, caps the number at 100 and writes it back with the suffix only if
        // it was there. "150岁" becomes "100岁", "35" stays "35" and "07" becomes "7".
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String age = s.toString().trim();
            boolean isContain = age.contains("岁");
            // An empty field, or one holding only the suffix, is left alone, so clearing the age
            // is allowed.
            if (StringUtils.isNull(age.replace("岁", ""))) {
                return;
            }
            int num = Integer.parseInt(age.replace("岁", ""));
            // Detaches itself so the reformatting setText does not recurse into this watcher.
            patientAgeEt.removeTextChangedListener(this);
            num = Math.min(num, 100);
            patientAgeEt.setText(String.format("%d%s", num, isContain ? "岁" : ""));
            // The cursor goes after the digits, so it sits before any "岁" suffix.
            patientAgeEt.setSelection(String.valueOf(num).length());
            patientAgeEt.addTextChangedListener(this);
        }

        // Same rule as the name field: editing the age outside modes 1 and 6 drops a previously
        // chosen pid.
        @Override
        public void afterTextChanged(Editable s) {
            if ((current_prescribing != 1) && current_prescribing != 6) {
                if (StringUtils.notNull(pid)) {
                    pid = "";
                    PrescribingSaveData.getInstance().setPid(pid);
                }
            }
        }
    };
    View.OnFocusChangeListener ageFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (patientAgeEt != null) {
                String age = patientAgeEt.getText().toString().trim();
                if (!hasFocus) {
                    // The age watcher is off while the suffix is appended, so the 100 cap and
                    // cursor placement are not run again.
                    patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
                    if (StringUtils.notNull(age.replace("岁", ""))) {
                        int n = Integer.parseInt(age.replace("岁", ""));
                        if (n <= 6 && n >= 0) {// 小于等于6，显示儿童提示
                            patientInfoTipsParent.setVisibility(View.VISIBLE);
                            childTips.setVisibility(View.VISIBLE);
                        } else {
                            childTips.setVisibility(View.GONE);
                            patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                        }
                    }
                    // Always appends the suffix when it is missing. An empty field therefore
                    // becomes "岁" alone.
                    if (!age.contains("岁")) {
                        patientAgeEt.setText(age + "岁");
                    }
                    patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
                }
            }
        }
    };

    TextWatcher remarkTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Shows the trimmed length against 128. "  abc " shows "3/128".
        @Override
        public void afterTextChanged(Editable s) {
            String content = remarkEt.getText().toString().trim();
            int length = content.length();
            countTv.setText(length + "/128");
        }
    };

    TextWatcher totalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Recomputes fees only once a template model is loaded and the count is not blank. The
        // service fee base is the per-unit fee times the count, so a per-unit fee of 12 and a
        // count of 5 give 60.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null != tempModel) {
                if (!StringUtils.isNull(s.toString().trim())) {
                    int totalCount = Integer.parseInt(s.toString().trim());
                    int totalMoney = tempModel.getSignleFee() * totalCount;
                    getServiceFee(totalMoney);
                    // Runs after the service fee so both figures come from the same count.
                    getPillFee();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };



}
