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

import cc.shinichi.library.ImagePreview;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.DialectialAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.FuliaoAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PatentTemplateAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PrescribingDrugAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.ShowImageAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;
import com.dorsabex.zhiliaoyoufang.bean.GB21DialectialModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.PackModel;
import com.dorsabex.zhiliaoyoufang.bean.RangeModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.view.dialog.ChooseDrugTypeDialog;
import com.lihang.ShadowLayout;
import java.util.List;

public class PrescribingFragment extends BaseFragment {

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.phone_prescribing_ll)
    LinearLayout phonePrescribingLl;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;
    @BindView(R.id.fuliao_rv)
    RecyclerView fuliaoRv;
    @BindView(R.id.fuliao_ll)
    LinearLayout fuliaoLl;
    @BindView(R.id.patent_other_parent_layout)
    LinearLayout patentOtherParentLayout;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;
    @BindView(R.id.sign_tip)
    View signTip;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    @BindView(R.id.state45678_single_use_name_tv)
    TextView state45678SingleUseTv;
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;
    @BindView(R.id.sign_show_parent)
    ConstraintLayout signShowParent;
    @BindView(R.id.other_site_patent_layout)
    LinearLayout otherSitePatentLayout;
    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.concentrate_parent_layout)
    RelativeLayout concentrateParentLayout;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.total_count_unit_tv)
    TextView totalCountUnitTv;
    @BindView(R.id.predict_tv)
    TextView predictTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.make_fee_tv)
    TextView makeFeeTv;
    @BindView(R.id.make_fee_layout)
    RelativeLayout makeFeeLayout;
    @BindView(R.id.label_close_btn)
    TextView labelCloseBtn;
    @BindView(R.id.label_open_btn)
    TextView labelOpenBtn;
    @BindView(R.id.cost_close_btn)
    TextView costCloseBtn;
    @BindView(R.id.cost_open_btn)
    TextView costOpenBtn;
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;
    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;
    @BindView(R.id.taboo_parent_layout)
    RelativeLayout tabooParentLayout;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.drug_total_fee_tv)
    TextView drugTotalFee;
    @BindView(R.id.btn_fee_detail_tv)
    TextView btnFeeDetailTv;
    @BindView(R.id.btn_fee_detail_arrow)
    View btnFeeDetailArrow;
    @BindView(R.id.fee_detail_parent)
    LinearLayout feeDetailParent;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.service_fee_parent)
    RelativeLayout serviceFeeParent;
    @BindView(R.id.drug_doctor_fee_ll)
    RelativeLayout drugDoctorFeeLl;
    @BindView(R.id.drug_type_icon)
    View drugTypeIcon;
    @BindView(R.id.drug_fee_tv)
    TextView drugFee;
    @BindView(R.id.oral_btn)
    TextView oralBtn;
    @BindView(R.id.external_btn)
    TextView externalBtn;
    @BindView(R.id.total_money_tv)
    TextView totalMoney;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.drug_fee_dividing)
    View drugFeeDividing;
    @BindView(R.id.total_money_name_tv)
    TextView totalMoneyNameTv;
    @BindView(R.id.use_type_name)
    TextView useTypeName;
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.btn_select_patient)
    TextView btnSelectPatient;
    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;
    @BindView(R.id.tips_message)
    TextView tipsMessage;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dot_tv)
    TextView dotTv;
    @BindView(R.id.pay_hide_btn)
    TextView payHideBtn;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.tv_custom_fees)
    TextView tvCustomFees;
    @BindView(R.id.rlayout_custom_fees)
    RelativeLayout rlayoutCustomFees;
    @BindView(R.id.tv_custom_fees_name)
    TextView tvCustomFeesName;
    @BindView(R.id.btn_change_service_fee)
    TextView changeServiceFeeBtn;
    @BindView(R.id.child_tips)
    TextView childTips;
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.drug_total_fee_layout)
    LinearLayout drugTotalFeeLayout;
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.brew_falg_layout)
    RelativeLayout brewFalgLayout;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.bout_count_layout)
    LinearLayout boutCountLayout;
    @BindView(R.id.brew_pack_tv)
    TextView brewPackTv;
    @BindView(R.id.drug_usage_parent_layout)
    RelativeLayout drugUsageParentLayout;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.drug_store_name)
    TextView drugStoreName;
    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;
    @BindView(R.id.patient_info_edit_layout)
    LinearLayout patientInfoEditLayout;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.patient_info_tv)
    TextView patientInfo;
    @BindView(R.id.doctor_info)
    TextView doctorInfo;
    @BindView(R.id.yiqing_tip_tv)
    TextView yiqingTipTv;
    @BindView(R.id.yiqing_tip_parent)
    LinearLayout yiqingTipParent;
    @BindView(R.id.pic_auth_parent)
    LinearLayout picAuthParent;
    @BindView(R.id.pic_auth_rv)
    RecyclerView picAuthRv;
    @BindView(R.id.pic_auth_doctor_info_parent)
    LinearLayout picAuthDoctorInfoParent;
    @BindView(R.id.pic_auth_action_parent)
    LinearLayout picAuthActionParent;
    @BindView(R.id.pic_auth_notes_parent)
    LinearLayout picAuthNotesParent;
    @BindView(R.id.pic_auth_notes)
    TextView picAuthNotes;
    @BindView(R.id.patient_info_parent)
    LinearLayout patientInfoParent;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;

    private String pid = "";
    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";
    private String mobile = "";
    private int serviceFeeScale = -1;
    private ChooseDrugTypeDialog chooseDrugTypeDialog;
    private int brew_flag;
    private int pack_value;
    private int tmpid;
    private String order_no;
    private int consultation_id;
    private int label_set;
    private int print_set;
    private int cost_set;
    private int content_flag;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private PatentTemplateAdapter patentTemplateAdapter;
    private DialectialAdapter dialectialAdapter;
    private FuliaoAdapter fuliaoAdapter;
    private ShowImageAdapter picAuthAdapter;
    private int medicalFlag;

    /**
     * Static, so the value is shared by every instance of this fragment and outlives any single
     * one.
     */
    public static String SAVE_NAME = "";
    public static boolean restoreUseInfo = false;
    private TempPrescribingModel tempModel;

    List<String> signleList;
    List<Medicals> templateList;
    List<Medicals> patentTemplateList;
    List<AuxiliaryModel> fuliaoList;
    List<LabelModel> labelList;
    List<LabelModel> methodList;
    List<PackModel> packageList = null;

    List<RangeModel> serviceFeeList;
    List<UploadModel> picAuthImgs;

    //存储匹配的辨证
    List<GB21DialectialModel> dialectialList;
    /**
     * Mode value. The name and age watchers keep a selected patient id only when this is 1 or 6.
     * With the default of 2, editing either field drops the id.
     */
    private int current_prescribing = 2;

    //是否是快速开方的状态
    private boolean isFast = false;
    //判断是否是第一次加载完成
    private boolean isConfirmFirstLoad = false;

    private String beforeDrugTypeName = "";
    private int is_external = 0;
    private int nsw_type = 15;
    int djMinAmount = 0;
    int zjMinAmount = 0;

    private int auth_state = 1;
    private int auth_id;
    private int pf_m_id = 0;

    String doctorFee = "0";

    // 点击辨证候选列表以外的区域时隐藏该列表
    View.OnTouchListener scrollviewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (dialectialOptionalParentLayout.getVisibility() == View.VISIBLE) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch that starts on templateRv always closes the candidate list, wherever
                    // it lands.
                    if (view == templateRv) {
                        dialectialOptionalParentLayout.setVisibility(View.GONE);
                    } else {
                        // getTop and getBottom are in scrolled-content coordinates. Subtracting
                        // scrollY gives the on-screen band. For example, top 800 with scrollY 300
                        // gives 500.
                        int scrollY = scrollView.getScrollY();
                        //该view距顶部的距离
                        int top = dialectialOptionalParentLayout.getTop() - scrollY;
                        //该view距底部的距离
                        int bottom = dialectialOptionalParentLayout.getBottom() - scrollY;
                        float evengY = motionEvent.getY();
                        // Only touches above or below that band close the list. A touch inside the
                        // band's vertical range leaves it open, whatever its horizontal position.
                        if (evengY > bottom || evengY < top) {
                            dialectialOptionalParentLayout.setVisibility(View.GONE);
                        } else if (view == templateRv) {
                            dialectialOptionalParentLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            return false;
        }
    };

    DialectialAdapter.DialectialInterface dialectialInterface = new DialectialAdapter.DialectialInterface() {
        @Override
        public void onItemClickListener(int pos) {
            // The name is read before clear(), because clear() empties the list that pos indexes
            // into.
            String name = dialectialList.get(pos).getName();
            dialectial.setText(name);
            dialectialList.clear();
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
        }
    };

    TextWatcher dialectialTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                // Searches only while the field has focus. Text set in code while another view has
                // focus does not open the candidate list.
                if (dialectial.hasFocus()) {
                    searchDialectial(charSequence.toString().trim());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    ShowImageAdapter.LabelInterface picAuthInterface = new ShowImageAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int pos) {
            // 单独预览一张图片时
            ImagePreview.getInstance()
                    .setContext(mActivity)
                    .setImage(picAuthImgs.get(pos).getImg_url())
                    .setShowDownButton(false)
                    .start();
        }
    };


    TextWatcher patientNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the field's current text rather than the callback's sequence, so the length
            // check sees exactly what is displayed.
            String name_txt = patientNameEt.getText().toString().trim();
            int length = name_txt.length();
            int nameLength = 30;
            // Names containing any Chinese character may be 15 characters long. Other names may be
            // 30. The LengthFilter set here limits later typing, and the substring below trims
            // text that is already longer.
            if (StringUtils.isContainChinese(name_txt)) {
                nameLength = 15;
                if (length > 15) {
                    //含中文且长度超出15  自动截取15位
                    name_txt = name_txt.substring(0, 15);
                    patientNameEt.removeTextChangedListener(patientNameTextWatcher);
                    patientNameEt.setText(name_txt);
                    // Keeps the cursor at the end after the text is replaced.
                    patientNameEt.setSelection(name_txt.length());
                    patientNameEt.addTextChangedListener(patientNameTextWatcher);
                    if (StringUtils.isContainChinese(name_txt)) {
                        nameLength = 15;
                        patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nameLength)});
                    }
                } else {
                    //含中文且长度未超出15  替换最大长度为15
                    patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nameLength)});
                }
            } else {
                nameLength = 30;
                patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nameLength)});
            }
            checkPatientNameTips(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Once the typed name or age is edited, the selected patient id no longer matches the
            // text, so it is cleared here and in the shared PrescribingSaveData. Modes 1 and 6
            // keep it.
            if (current_prescribing != 1
                    && current_prescribing != 6
                    && StringUtils.notNull(pid)) {
                pid = "";
                PrescribingSaveData.getInstance().setPid(pid);
            }
        }
    };

    TextWatcher patientAgeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String ageText = charSequence.toString().trim();
            // The "岁" suffix is optional while typing. It is remembered here so the rewritten text
            // keeps or omits it exactly as the user had it.
            boolean isCurrHasSuiWord = ageText.contains("岁");

            String removeSuiText = ageText.replace("岁", "");
            // Empty input, or input that is only "岁", is left unchanged.
            if (StringUtils.isNull(removeSuiText)) {
                return;
            }
            int mAge = Integer.parseInt(removeSuiText);
            // The watcher is detached before setText, because setText would otherwise call this
            // method again. Re-attaching it afterwards also means the setText skips the
            // pid-clearing afterTextChanged.
            patientAgeEt.removeTextChangedListener(this);
            // Ages are capped at 100. For example, "150岁" is rewritten to "100岁".
            int min = Math.min(mAge, 100);
            patientAgeEt.setText(String.format("%d%s", min, isCurrHasSuiWord ? "岁" : ""));
            // The cursor goes right after the digits, before any suffix. For "100岁" that is
            // position 3.
            patientAgeEt.setSelection(String.valueOf(min).length());
            patientAgeEt.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (current_prescribing != 1
                    && current_prescribing != 6
                    && StringUtils.notNull(pid)) {
                pid = "";
                PrescribingSaveData.getInstance().setPid(pid);
            }
        }
    };

    View.OnFocusChangeListener ageFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Focus callbacks can arrive when the view is not bound, so nothing is done then.
            if (patientAgeEt == null) return;
            String ageText = patientAgeEt.getText().toString().trim();
            // Formatting happens only when the field loses focus.
            if (!b) {
                // Detaching the watcher keeps the suffix edit below from clearing the selected
                // patient id.
                patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
                if (StringUtils.notNull(ageText.replace("岁", ""))) {
                    int mAge = Integer.parseInt(ageText.replace("岁", ""));
                    // Ages 0 to 6 show the child tip. Otherwise the shared tips container stays
                    // visible only if the name tip is still showing.
                    if (mAge <= 6 && mAge >= 0) {
                        patientInfoTipsParent.setVisibility(View.VISIBLE);
                        childTips.setVisibility(View.VISIBLE);
                    } else {
                        childTips.setVisibility(View.GONE);
                        patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                    }
                }
                boolean isHasSuiWord = ageText.contains("岁");
                // Appends "岁" when it is missing, so "35" becomes "35岁". An empty field also gets
                // the suffix.
                if (!isHasSuiWord) {
                    patientAgeEt.setText(ageText + "岁");
                }
                patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
            }

        }
    };

    TextWatcher remarkTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Counts trimmed text, so leading and trailing spaces are not counted. For example, "
            // abc " shows "3/128". The counter only displays the length and does not block longer
            // input.
            countTv.setText(remarkEt.getText().toString().trim().length() + "/128");
        }
    };
}
