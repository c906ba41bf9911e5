/*
 * Runs the prescription-editing screen: it collects patient, diagnosis, dosage, package and fee
 * settings, checks them, and posts them as an order or a draft. On each visible resume,
 * initPrescribingInfo loads the locally saved fields from the shared PrescribingSaveData singleton
 * under a SAVE_NAME key that depends on the current_prescribing flow. It then fetches the template
 * prescription into tempModel, and initTempInfo and initPrescribingData fill the views from it.
 * The supplier state in tempModel decides which dosage, package, auxiliary and fee views appear
 * and which checks showConfirmDialog applies, and the fee requests end in refreshMoney, which
 * recomputes the totals shown. saveData writes the user's edits back on pause, on loss of
 * visibility and before other screens open, and successful submits or draft saves clear them.
 */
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
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.view.dialog.InstitutionChooseDrugTypeDialog;
import com.lihang.ShadowLayout;
import java.util.List;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.view.WrapContentLinearLayoutManager;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.DefineFeeConfigModel;
import com.dorsabex.zhiliaoyoufang.bean.TotalNumModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.FeaturesGuideDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import java.util.ArrayList;
import java.util.TreeMap;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;
import butterknife.OnClick;
import cc.shinichi.library.ImagePreview;
import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.FileUtils;
import com.dorsabex.zhiliaoyoufang.activity.CheckinPatientActivity;
import com.dorsabex.zhiliaoyoufang.activity.FactoryRemarkActivity;
import com.dorsabex.zhiliaoyoufang.activity.FeeDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.RecordSupplementActivity;
import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.InsertTabooAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.TabooDataBase;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CommonRecyclerSelectDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.DoctorSignDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.MethodChooseDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.TabooSelectDialog;
import java.io.File;
import java.util.Arrays;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.bean.InstitutionDrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.Supplier;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.GB21DialectialOptionalDataBase;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.QuerySearchGB21DialectialAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.patentmedicine.PatentMedicineDataBase;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.ChangeTipDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.InputDialog;
import android.text.Html;
import android.text.Spanned;
import com.dorsabex.zhiliaoyoufang.view.dialog.OverweightTipsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.SignComfirmDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.SiteNoticeTimeLengthDialog;
import java.util.Iterator;
import com.dorsabex.common.pickerview.OptionsPickerView;
import com.dorsabex.common.view.PasswordDialog;
import com.dorsabex.zhiliaoyoufang.activity.EditDrugInstitutionActivity;
import com.dorsabex.zhiliaoyoufang.activity.ServicePasswordActivity;
import com.dorsabex.zhiliaoyoufang.bean.PlasterFeeModel;
import com.dorsabex.zhiliaoyoufang.bean.ServiceFeeModel;
import com.dorsabex.zhiliaoyoufang.view.dialog.MaxOverweightTipsDialog;
import com.dorsabex.zhiliaoyoufang.bean.ChangeDrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.ClashListModel;
import com.dorsabex.zhiliaoyoufang.bean.DayNumModel;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.zhiliaoyoufang.bean.SingleNumModel;
import com.dorsabex.zhiliaoyoufang.bean.OrderDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import com.dorsabex.zhiliaoyoufang.activity.MainActivity;
import com.dorsabex.zhiliaoyoufang.activity.NotificationToChatActivity;
import com.dorsabex.zhiliaoyoufang.activity.OrderDetailActivity;

public class PrescribingInstitutionFragment extends BaseFragment {

    /**
     * View fields below are injected by ButterKnife from prescribing_fragment_layout, so they can
     * only be used once binding has run. initData attaches the text watchers, focus listeners and
     * adapters to them.
     */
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
    /**
     * Floating suggestion panel for the dialectics field. searchDialectial shows it just under
     * dialecticsParentLayout, and the scroll touch listener, the item click and onPause hide it
     * again.
     */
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
    /**
     * Row with the per-use amount input. initTempInfo shows it for states 4 to 8 and 13 and shows
     * boutCountLayout instead for the other non-patent states.
     */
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
    /**
     * Focus sink. Requesting focus here takes focus off any text field, so the fields' focus
     * listeners normalise and validate their input before a click or a check reads it.
     */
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
    /**
     * refreshStoreInfo makes this button unclickable and greys its background while the supplier
     * reports suspend_order 1.
     */
    @BindView(R.id.submit_btn)
    TextView submitBtn;

    /**
     * Patient id for this prescription; an empty string means no linked patient record. In the
     * editable flows, any manual change to name, age or sex clears it so the typed data is not
     * sent against an existing record, and every change is mirrored into PrescribingSaveData.
     */
    private String pid = "";
    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";
    private String mobile = "";
    /**
     * Proportion of the chosen service-fee range entry, sent as "proportion" on submit. The value
     * -1 means nothing has been chosen; initPrescribingData then picks a default.
     */
    private int serviceFeeScale = -1;
    /**
     * Static flag raised when the supplier state changes. The next initPrescribingData resets the
     * usage fields through restoreDefaultValue instead of restoring saved values, then lowers it.
     * Because it is static, it is shared by all instances of this fragment.
     */
    public static boolean restoreUseInfo;
    /**
     * Static key under which PrescribingSaveData stores and loads this screen's draft fields.
     * initPrescribingInfo rebuilds it from the flow, the user id and, for some flows, pid,
     * consultation_id or tmpid.
     */
    public static String SAVE_NAME = "";
    /**
     * Which of the three amount-display buttons is active: 0 pay_hide_btn, 1 visible_btn, 2
     * hide_btn. Value 2 also forces print_set to 1, and the print-open button refuses to switch
     * back while it holds.
     */
    private int content_flag;

    /**
     * Flow code read from the "prescribing" argument. It decides whether patient fields are
     * editable (not in 1 and 6), whether a phone number is needed (3 and 7), the SAVE_NAME key,
     * the fetch endpoint and the submit endpoint.
     */
    private int current_prescribing = 2;
    private boolean isFast = false;
    /**
     * True only for flows 4 to 8 until the first template fetch. That fetch then sends the
     * supplyId and totle_num passed as arguments instead of saved values, and lowers the flag.
     */
    private boolean isConfirmFirstLoad = false;
    /**
     * Display name of the supplier state loaded last. ChangeTipDialog shows it next to the newly
     * chosen name when the state is about to change.
     */
    private String beforeDrugTypeName = "";
    /**
     * 0 for internal use and 1 for external use. Besides the usage buttons, it selects the wy_
     * variants of the supplier's count settings where they exist, and packs match it by usage ==
     * is_external + 1.
     */
    private int is_external = 0;
    /**
     * Template id. Zero means a pharmacy change is handled locally in changeDrugTypeMethod; any
     * other value sends the change to the server through changeDrugType. It is also sent with fee,
     * fetch and submit requests.
     */
    private int tmpid;
    private String order_no;
    private int print_set;
    private int label_set;
    private int cost_set;
    private int consultation_id;
    /**
     * When 1, the first fetch uses the patent-medicine endpoint even if the saved state is not 9.
     * Both fetch callbacks reset it to -1, so later fetches depend only on the state and the
     * doctor type.
     */
    private int medicalFlag;
    /**
     * Concentrate type from the water/honey buttons: 14 or 15. setNswTypeBtnState changes nothing
     * for other values.
     */
    private int nsw_type = 15;
    /**
     * Value of the selected PackModel in packageList, sent as packvolume for states 1, 4 to 8 and
     * 13.
     */
    private int pack_value;
    /**
     * Template prescription returned by the last fetch. Nearly every method reads its supplier, so
     * most handlers assume a fetch has completed.
     */
    private TempPrescribingModel tempModel;
    /**
     * Decoction suggestion for state 1. 0 means none, and 1 and 2 pick the two texts built in
     * refreshBrewPackTvInfo. It is reset to 0 when the dose count falls below the matching
     * minimum.
     */
    private int brew_flag;
    /**
     * Service-fee options from the template or from the server-fee request, offered by
     * initServiceFeePicker.
     */
    List<RangeModel> serviceFeeList;
    /**
     * Materials for every non-patent state, shown in templateRv. showConfirmDialog validates this
     * list unless the state is 9.
     */
    List<Medicals> templateList;
    /**
     * Items for state 9, shown in patentTemplateRv instead of templateList.
     */
    List<Medicals> patentTemplateList;

    List<LabelModel> labelList; //标签按钮

    List<LabelModel> methodList;

    List<GB21DialectialModel> dialectialList; //辨证搜索的列表

    /**
     * Package choices of the current supplier. initTempInfo refills it and clearPackageSaveInfo
     * empties it when the pharmacy changes.
     */
    List<PackModel> packageList;

    /**
     * Options for the bout/day picker, taken from the day_num list of the supplier or of the
     * selected pack.
     */
    List<String> signleList;

    /**
     * Auxiliary materials of the current supplier. For state 4 their chosen values are summed
     * before submit and serialised by getFuliaoUpdataStr.
     */
    List<AuxiliaryModel> fuliaoList;

    /**
     * Minimum dose counts of the two decoction options for state 1, loaded from default_totle_num
     * in initTempInfo. Zero means that option is not offered.
     */
    int djMinAmount = 0;
    int zjMinAmount = 0;
    /**
     * Doctor's fee as a whole-number string, edited through doctorFeeSite, read by refreshMoney
     * and restored from PrescribingSaveData.
     */
    String doctorFee = "0";

    /**
     * Created once and reused, so repeated pharmacy switches show the same dialog instance with
     * fresh data.
     */
    private InstitutionChooseDrugTypeDialog chooseDrugTypeDialog;
    private DialectialAdapter dialectialAdapter;

    private PrescribingDrugAdapter prescribingDrugAdapter;
    private PatentTemplateAdapter patentTemplateAdapter;
    private FuliaoAdapter fuliaoAdapter;


    /**
     * Closes the dialectics suggestion panel when a touch starts outside it, or when the touch
     * lands on the materials grid.
     */
    View.OnTouchListener scrollviewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (dialectialOptionalParentLayout.getVisibility() == View.VISIBLE) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view == templateRv) {
                        dialectialOptionalParentLayout.setVisibility(View.GONE);
                    } else {
                        // Converts the panel's layout bounds into the touched view's coordinates
                        // by subtracting the scroll offset. Example: top 400, bottom 700, scrollY
                        // 100 gives a visible band of 300 to 600, so a touch at y 650 hides the
                        // panel.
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
            // Returning false leaves the event unconsumed, so scrolling and child clicks still
            // work.
            return false;
        }
    };

    /**
     * Copies the picked suggestion into the dialectics field, then empties and hides the list.
     */
    DialectialAdapter.DialectialInterface dialectialInterface = new DialectialAdapter.DialectialInterface() {
        @Override
        public void onItemClickListener(int position) {
            String content = dialectialList.get(position).getName();
            dialectial.setText(content);
            dialectialList.clear();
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
            // Searches only while the field has focus, so text set from code (saved drafts,
            // template values) does not open the panel. Any exception from the search is dropped.
            try {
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
    /**
     * Limits the patient name length depending on its script and updates the name tip.
     */
    TextWatcher patientNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String channelName = patientNameEt.getText().toString().trim();
            // A name containing Chinese characters is capped at 15 characters and any other name
            // at 30. Example: pasting 16 Chinese characters truncates to 15 and moves the cursor
            // to the end.
            if (StringUtils.isContainChinese(channelName)) {
                if (channelName.length() > 15) {
                    channelName = channelName.substring(0, 15);
                    // The watcher is detached around setText so the truncation does not call this
                    // method again.
                    patientNameEt.removeTextChangedListener(patientNameTextWatcher);
                    patientNameEt.setText(channelName);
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
            checkPatientNameTips(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A manual edit in the editable flows means the name no longer matches the linked
            // patient, so pid is cleared both here and in the saved data.
            if ((current_prescribing != 1) && current_prescribing != 6) {
                if (StringUtils.notNull(pid)) {
                    pid = "";
                    PrescribingSaveData.getInstance().setPid(pid);
                }
            }
        }
    };
    /**
     * Keeps the age numeric and at most 100 while the user types, keeping an existing age suffix.
     */
    TextWatcher patientAgeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String age = s.toString().trim();
            boolean isContain = age.contains("岁");
            // Empty input, or only the suffix, is left alone so the user can clear the field.
            if (StringUtils.isNull(age.replace("岁", ""))) {
                return;
            }
            int num = Integer.parseInt(age.replace("岁", ""));
            // Detached while rewriting the text, otherwise setText would re-enter this watcher.
            // Example: "120岁" becomes "100岁" and "07" becomes "7".
            patientAgeEt.removeTextChangedListener(this);
            num = Math.min(num, 100);
            patientAgeEt.setText(String.format("%d%s", num, isContain ? "岁" : ""));
            // The cursor goes after the digits, before any suffix.
            patientAgeEt.setSelection(String.valueOf(num).length());
            patientAgeEt.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as the name watcher: a hand-edited age unlinks the patient record outside
            // flows 1 and 6.
            if ((current_prescribing != 1) && current_prescribing != 6) {
                if (StringUtils.notNull(pid)) {
                    pid = "";
                    PrescribingSaveData.getInstance().setPid(pid);
                }
            }
        }
    };
    /**
     * When the age field loses focus, shows the child tip for ages 0 to 6 and appends the age
     * suffix if it is missing.
     */
    View.OnFocusChangeListener ageFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (patientAgeEt != null) {
                String age = patientAgeEt.getText().toString().trim();
                if (!hasFocus) {
                    // The age watcher is detached so adding the suffix does not re-run the capping
                    // logic or clear pid.
                    patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
                    if (StringUtils.notNull(age.replace("岁", ""))) {
                        int n = Integer.parseInt(age.replace("岁", ""));
                        // The shared tip container stays visible while either the child tip or the
                        // name tip is visible; the same rule is applied in checkPatientNameTips
                        // and initPrescribingData.
                        if (n <= 6 && n >= 0) {// 小于等于6，显示儿童提示
                            patientInfoTipsParent.setVisibility(View.VISIBLE);
                            childTips.setVisibility(View.VISIBLE);
                        } else {
                            childTips.setVisibility(View.GONE);
                            patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                        }
                    }
                    if (!age.contains("岁")) {
                        patientAgeEt.setText(age + "岁");
                    }
                    patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
                }
            }
        }
    };

    /**
     * Shows the trimmed remark length against the 128-character display limit.
     */
    TextWatcher remarkTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = remarkEt.getText().toString().trim();
            int length = content.length();
            countTv.setText(length + "/128");
        }
    };

    /**
     * Recomputes the service fee and, for the pill states, the making fee whenever the dose count
     * changes.
     */
    TextWatcher totalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null != tempModel) {
                if (!StringUtils.isNull(s.toString().trim())) {
                    int totalCount = Integer.parseInt(s.toString().trim());
                    // The per-dose fee times the dose count, in the same hundredths that
                    // refreshMoney divides by 100. Example: 2550 per dose and 7 doses sends 17850.
                    int totalMoney = tempModel.getSignleFee() * totalCount;
                    getServiceFee(totalMoney);
                    getPillFee();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Reads the launch arguments, wires listeners and adapters, and sets patient-field visibility
     * for the flow. The template itself is loaded later, from onResume or setUserVisibleHint.
     */
    @Override
    protected void initData() {
        Bundle b = getArguments();
        // A missing "prescribing" argument yields 0, which matches no flow branch below;
        // getTempPrescribing then fetches nothing.
        current_prescribing = b.getInt("prescribing", 0);
        medicalFlag = b.getInt("medicalFlag", -1);
        pid = b.getString("pid", "");
        mobile = b.getString("mobile", "");
        consultation_id = b.getInt("consultation_id", -1);
        tmpid = b.getInt("tmpid", 0);
        order_no = b.getString("order_no", "");
        isFast = b.getBoolean("isFast", false);
        showGuideDialog();//第一次使用弹出指引框
        // Only flows 1 and 6 request server patient info; the other flows fill patient fields from
        // the template or the draft.
        getPatientInfo(pid);

        if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6
                || current_prescribing == 7 || current_prescribing == 8) {
            isConfirmFirstLoad = true;
        } else {
            isConfirmFirstLoad = false;
        }

        // In the confirm flows the pharmacy id from the arguments becomes the baseline that
        // pharmacy switches compare against.
        if (isConfirmFirstLoad) {
            beforeSupplyId = b.getInt("supplyId", 0);

        }

        // Flows 1 and 6 show a read-only patient summary. The other listed flows show editable
        // name, sex and age fields plus the patient picker.
        if (current_prescribing == 1 || current_prescribing == 6) {
            btnSelectPatient.setVisibility(View.GONE);
            patientInfoParent.setVisibility(View.VISIBLE);
            patientInfoEditLayout.setVisibility(View.GONE);
        } else if (current_prescribing == 2 || current_prescribing == 3
                || current_prescribing == 5 || current_prescribing == 4
                || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
            btnSelectPatient.setVisibility(View.VISIBLE);
            patientInfoParent.setVisibility(View.GONE);
            patientInfoEditLayout.setVisibility(View.VISIBLE);
        }
        // Listeners are attached after the initial visibility setup; initPrescribingData later
        // detaches them while filling fields from code.
        patientNameEt.addTextChangedListener(patientNameTextWatcher);
        patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
        patientAgeEt.setOnFocusChangeListener(ageFocusChangeListener);

        dialectial.addTextChangedListener(dialectialTextWatcher);
        // The phone number row is needed and validated only in flows 3 and 7.
        phonePrescribingLl.setVisibility(current_prescribing == 3 || current_prescribing == 7 ? View.VISIBLE : View.GONE);


        // Dialectics input is shown only for doctor_type 0; for other types submit sends an empty
        // dialectics value.
        dialecticsParentLayout.setVisibility(User.getInstance().getDoctor_type() == 0 ? View.VISIBLE : View.GONE);
        //辩证论治列表
        dialectialList = new ArrayList<>();
        // The adapter keeps a reference to dialectialList, so later clear/addAll calls followed by
        // notify update the suggestions in place.
        dialectialAdapter = new DialectialAdapter(dialectialList);
        dialectialAdapter.setDialectialInterface(dialectialInterface);
        dialectialOptionalRv.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        dialectialOptionalRv.setAdapter(dialectialAdapter);

        //中药处方模板
        templateList = new ArrayList<>();
        // The materials adapter is created with the initial is_external; setUsageBtnState updates
        // it on each usage switch.
        prescribingDrugAdapter = new PrescribingDrugAdapter(mActivity, templateList, false, is_external);
        templateRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        templateRv.setAdapter(prescribingDrugAdapter);
        //中成药模板
        patentTemplateList = new ArrayList<>();
        patentTemplateAdapter = new PatentTemplateAdapter(patentTemplateList);
        patentTemplateRv.setLayoutManager(new LinearLayoutManager(mActivity));
        patentTemplateRv.setAdapter(patentTemplateAdapter);
        //中药辅料
        fuliaoList = new ArrayList<>();

        // Clicks on an auxiliary item open initFuliaoPicker for that position through
        // fuliaoInterface.
        fuliaoAdapter = new FuliaoAdapter(fuliaoList);
        fuliaoAdapter.setOnClickInterface(fuliaoInterface);
        fuliaoRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        fuliaoRv.setAdapter(fuliaoAdapter);
        fuliaoAdapter.notifyDataSetChanged();
        packageList = new ArrayList<>();
        // The dose-count field gets both the live fee watcher and the focus-loss range check.
        totalCountEt.addTextChangedListener(totalWatcher);
        totalCountEt.setOnFocusChangeListener(totalCountFocusListener);

        methodList = new ArrayList<>();
        labelList = new ArrayList<>();
        signleList = new ArrayList<>();
        serviceFeeList = new ArrayList<>();
        // Per-use amount: normalised while typing, defaulted to 1 when left empty.
        state45678SingleUseEt.addTextChangedListener(state45678TextWatcher);
        state45678SingleUseEt.setOnFocusChangeListener(state45678SingleUseFocusListener);

        remarkEt.addTextChangedListener(remarkTextWatcher);
        // The same touch listener is set on the scroll view and on the materials grid so taps on
        // either can close the suggestion panel.
        scrollView.setOnTouchListener(scrollviewTouchListener);
        templateRv.setOnTouchListener(scrollviewTouchListener);
    }

    /**
     * Normalises the per-use amount: 0 becomes 1, and text is rewritten as the parsed number (e.g.
     * "05" becomes "5"). The paste-safe detach/attach avoids recursion, and the usage-day estimate
     * is then refreshed.
     */
    TextWatcher state45678TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!StringUtils.isNull(s.toString().trim()) && state45678SingleUseEt != null) {

                int single = Integer.parseInt(s.toString().trim());
                state45678SingleUseEt.removeTextChangedListener(this);
                if (single == 0) {
                    state45678SingleUseEt.setText("1");
                    single = 1;
                } else {
                    state45678SingleUseEt.setText("" + single);

                }
                state45678SingleUseEt.setSelection(String.valueOf(single).length());

                state45678SingleUseEt.addTextChangedListener(this);
                refreshUsageDay();

            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };
    /**
     * When focus leaves the dose count, checks it against the supplier's total-count range. The
     * wy_ range is used for external use when present.
     */
    View.OnFocusChangeListener totalCountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TotalNumModel totalNumModel = null;
            if (tempModel != null && tempModel.getSupplier() != null) {
                totalNumModel = (is_external == 0 || tempModel.getSupplier().getWy_totle_num() == null) ?
                        tempModel.getSupplier().getTotle_num() : tempModel.getSupplier().getWy_totle_num();
            }


            if (!hasFocus && totalCountEt != null && tempModel != null
                    && tempModel.getSupplier() != null && totalNumModel != null) {

                String etNumStr = totalCountEt.getText().toString().trim();

                // An empty field is refilled with the default, or with 1 for state 4, whose count
                // is fixed.
                if (StringUtils.isNull(etNumStr)) {

                    totalCountEt.setText(tempModel.getSupplier().getState() == 4 ? "1" : String.valueOf(totalNumModel.getDefault_num()));


                } else {

                    int currentNum = Integer.parseInt(etNumStr);
                    int minNum = totalNumModel.getMin();
                    int maxNum = totalNumModel.getMax();
                    if (currentNum >= minNum && currentNum <= maxNum) {
                        // Only state 1 also checks decoction minimums. Example: dj minimum 20,
                        // brew_flag 2 and 10 doses resets brew_flag to 0 and refreshes its text;
                        // otherwise any tip from minTotalNumTip is shown.
                        if (tempModel.getSupplier().getState() == 1) {
                            if (brew_flag == 2 && Integer.parseInt(etNumStr) < tempModel.getSupplier().getDefault_totle_num().getDj() ||
                                    brew_flag == 1 && Integer.parseInt(etNumStr) < tempModel.getSupplier().getDefault_totle_num().getZj()) {
                                brew_flag = 0;
                                refreshBrewPackTvInfo();
                            } else {
                                String tip = minTotalNumTip();
                                if (StringUtils.notNull(tip)) {
                                    showToast(tip);
                                }

                            }


                        }

                    } else {
                        // Out-of-range input gets a range toast and is reset to the default.
                        // Example: range 5 to 30 and input 40 restores default_num.
                        showToast("开方剂量应在" + minNum + "剂～" + maxNum + "剂之间");
                        totalCountEt.setText(tempModel.getSupplier().getState() == 4 ? "1" : String.valueOf(totalNumModel.getDefault_num()));
                    }

                }
            }
        }
    };
    /**
     * An empty per-use amount becomes "1" when the field loses focus, so later parsing always
     * finds a number.
     */
    View.OnFocusChangeListener state45678SingleUseFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (state45678SingleUseEt != null) {
                    String etString = state45678SingleUseEt.getText().toString().trim();
                    if (StringUtils.isNull(etString)) {//输入框为空时默认为1
                        state45678SingleUseEt.setText("1");
                    }
                }
            }
        }
    };

    /**
     * Opens the value picker for the clicked auxiliary item.
     */
    FuliaoAdapter.ClickInterface fuliaoInterface = position -> initFuliaoPicker(position);
    /**
     * Supplier state and pharmacy id the screen was last built for. Pharmacy-change handlers
     * compare the new choice with them to decide whether to clear materials, and onPause and each
     * fetch refresh them.
     */
    private int beforeState = -1;
    private int beforeSupplyId = -1;
    /**
     * Set after a successful submit or draft save, so onPause stops writing the just-cleared draft
     * back.
     */
    private boolean isClear = false;
    /**
     * Tracks setUserVisibleHint; onResume reloads only while this is true.
     */
    boolean fragmentVisible = false;

    /**
     * Fetches the pharmacy's user-defined fee setting for the current state and passes it with the
     * total from refreshMoney to refreshCustomFees. Errors are ignored, leaving the custom-fee row
     * as it was.
     */
    private void getCustomFees(double totalFee) {
        TreeMap<Object, Object> oTreeMap = new TreeMap<>();
        oTreeMap.put("supplyId", tempModel.getSupplier().getSupplyId());
        oTreeMap.put("state", tempModel.getSupplier().getState());
        PostRequest request = OkGo.post("https://api.rx-service.example/app/v2/drug/define-fee-config").params(SecurityUtils.createParams(mActivity, oTreeMap));
        request.execute(new ModelCallback<DefineFeeConfigModel>(mActivity, DefineFeeConfigModel.class) {
            @Override
            public void onSuccess(Response<DefineFeeConfigModel> response) {
                DefineFeeConfigModel model = response.body();
                refreshCustomFees(model, totalFee);
            }

            @Override
            public void onError(Response<DefineFeeConfigModel> response) {
            }
        });
    }

    /**
     * Shows the feature guide once per install: the preference flag starts true and is set to
     * false right after showing.
     */
    private void showGuideDialog() {
        if (SPUtils.init(mActivity).getBoolean("firstPrescribing_1.6.2", true)) {
            FeaturesGuideDialog guideDialog = new FeaturesGuideDialog(mActivity);
            guideDialog.show();
            SPUtils.init(mActivity).putBoolean("firstPrescribing_1.6.2", false);

            // Preloads the guide GIF so the next screen can show it without waiting.
            Glide.with(mActivity).asGif().load(R.drawable.edit_drug_guide1).preload();
        }
    }//当前处方类型


    /**
     * Dispatches every bound click. Focus is first moved to focusLl so pending text edits run
     * their focus-loss validation before the action reads them.
     */
    @Override
    @OnClick({R.id.factory_remark_parent_layout,R.id.patient_sex_btn, R.id.add_patient_info_btn, R.id.notice_time_length_btn, R.id.bout_count_tv, R.id.day_count_tv, R.id.visible_btn,
            R.id.hide_btn, R.id.pay_hide_btn, R.id.sign_show_iv, R.id.choose_drug_type_btn, R.id.btn_fee_detail,
            R.id.drug_label_simple, R.id.drug_print_simple, R.id.concentrate_water_btn, R.id.concentrate_honey_btn,
            R.id.taboo_parent_layout, R.id.brew_falg_layout, R.id.label_open_btn, R.id.label_close_btn,
            R.id.print_open_btn, R.id.print_close_btn, R.id.cost_open_btn, R.id.cost_close_btn, R.id.submit_btn,
            R.id.btn_select_patient, R.id.btn_change_service_fee, R.id.btn_show_fee_detail, R.id.btn_explanation,
            R.id.oral_btn,R.id.external_btn, R.id.drug_doctor_fee_ll,R.id.method_parent_layout,R.id.btn_edit_drug})
    public void onClick(View view) {
        focusLl.requestFocus();
        int id = view.getId();
        switch (id) {
            case R.id.btn_edit_drug:{
                // Needs a loaded supplier because the edit screen receives its state and settings.
                if(isFastClick()||tempModel==null||tempModel.getSupplier()==null){
                    return;
                }
                gotoEditDrugActivity(tempModel.getMedicals());
            }break;
            case R.id.factory_remark_parent_layout:{
                Intent intent = new Intent(mActivity, FactoryRemarkActivity.class);
                intent.putExtra("content",factoryRemarkTv.getText().toString().trim());
                startActivity(intent);
            }break;
            case R.id.btn_explanation:{
                if(isFastClick()){
                    return;
                }
                Intent intent = new Intent(mActivity, CustomWebView.class);
                intent.putExtra("title","开方说明");
                intent.putExtra("url", "https://doctor.rxapp.example/drugdoc/drug-explain");
                startActivity(intent);
            }break;
            case R.id.drug_doctor_fee_ll:{
                doctorFeeSite();
            }
            break;
            case R.id.add_patient_info_btn: {//补充档案
                if(isFastClick()){
                    return;
                }
                // Saves the draft first so the supplement screen and the later reload see the
                // current inputs; the result comes back as request 1002.
                saveData();
                Intent intent = new Intent(mActivity, RecordSupplementActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("tempModelStr", JSON.toJSONString(tempModel));
                intent.putExtra("type",current_prescribing);
                startActivityForResult(intent, 1002);
            }
            break;
            case R.id.method_parent_layout: {
                showMethodDialog();
            } break;
            case R.id.patient_sex_btn: {//选择性别
                initSexPicker(new ArrayList<>(Arrays.asList("男","女")));
            }
            break;
            case R.id.notice_time_length_btn: {//说明书日期
                showNoticeTimeLengthDialog();
            }
            break;
            case R.id.bout_count_tv: {//剂数
                initBoutPicker(signleList,boutCountTv);
            }
            break;
            case R.id.day_count_tv: {//日数
                // For states 1 to 3 the per-day count is fixed, so tapping it does nothing.
                if(tempModel.getSupplier().getState()!=1&&tempModel.getSupplier().getState()!=2&&tempModel.getSupplier().getState()!=3){
                    initBoutPicker(signleList,dayCountTv);
                }
            }
            break;
            case R.id.visible_btn: {//药品页面信息显示
                refreshContentFlagInfo(1);
            }
            break;
            case R.id.hide_btn: {//隐藏用量(仅显示药品名与价格)
                refreshContentFlagInfo(2);
            }
            break;
            case R.id.pay_hide_btn: {//隐藏价格与用量
                refreshContentFlagInfo(0);
            }
            break;
            case R.id.sign_show_iv: {//电子印章
                showSignDialog();
            }
            break;
            case R.id.choose_drug_type_btn: {//选择药房
                if(isFastClick()){
                    return;
                }
                saveData();
                getDrugType();
            }
            break;
            case R.id.btn_fee_detail: {//费用明细
                if(isFastClick()){
                    return;
                }
                Intent intent = new Intent(mActivity, FeeDetailActivity.class);
                intent.putExtra("state", tempModel.getSupplier().getState());
                intent.putExtra("drugList",JSON.toJSONString(tempModel.getMedicals()));
                startActivity(intent);
            }
            break;
            case R.id.oral_btn:{//内服
                setUsageBtnState(0,true);
            }break;
            case R.id.external_btn:{//外用
                setUsageBtnState(1,true);
            }break;
            case R.id.drug_label_simple: {//标签示例
                ImagePreview
                        .getInstance()
                        .setContext(mActivity)
                        .setImage("https://static.rxapp.example/doctor/static/images/yfbq960px.png")
                        .setShowDownButton(false)
                        .start();
            }
            break;
            case R.id.drug_print_simple: {//打印单示例
                ImagePreview
                        .getInstance()
                        .setContext(mActivity)
                        .setImage("https://static.rxapp.example/doctor/static/images/yfdyd960px.png")
                        .setShowDownButton(false)
                        .start();
            }
            break;
            case R.id.concentrate_water_btn://浓煎水
                setNswTypeBtnState(14);
                break;
            case R.id.concentrate_honey_btn://浓煎蜜
                setNswTypeBtnState(15);
                break;
            case R.id.taboo_parent_layout: {//用药禁忌
                showTabooDialog();
            }
            break;
            case R.id.brew_falg_layout: {//开方信息选择
                showBrewPackDialog();
            }
            break;
            case R.id.label_open_btn: {
                refreshLabelSetState(1);
            }
            break;
            case R.id.label_close_btn: {
                refreshLabelSetState(0);
            }
            break;
            case R.id.print_open_btn: {//是否打印药单
                // With content_flag 2 the print sheet cannot be enabled; refreshContentFlagInfo
                // already forced print_set to 1.
                if(content_flag==2){
                    showToast("隐藏”药品用量明细“后，不可提供“药方打印单”");
                    return;
                }
                refreshPrintSetState(0);
            }
            break;
            case R.id.print_close_btn: {//不打印药单
                refreshPrintSetState(1);
            }
            break;
            case R.id.cost_open_btn: {//是否显示药品零售价
                refreshCostSetState(1);
            }
            break;
            case R.id.cost_close_btn: {//是否显示药品零售价
                refreshCostSetState(0);
            }
            break;
            case R.id.submit_btn: {//提交处方
                showConfirmDialog();
            }
            break;
            case R.id.btn_select_patient://选择患者
                if(isFastClick()){
                    return;
                }
                // The chosen patient returns through onActivityResult with request code 1001.
                startActivityForResult(new Intent(mActivity, CheckinPatientActivity.class),1001);
                break;
            case R.id.btn_change_service_fee://选择医生费用
                // The service fee can be changed only when the template's add_fee_state is 0.
                if(tempModel.getAdd_fee_state()==0){
                    if(isFastClick()){
                        return;
                    }
                    initServiceFeePicker(serviceFeeList);
                }else{
                    showToast("该药房暂不支持调整");
                }
                break;
            case R.id.btn_show_fee_detail://展开/收起费用明细
                // Toggles the fee detail panel together with its label and arrow.
                if(feeDetailParent.getVisibility()==View.VISIBLE){
                    feeDetailParent.setVisibility(View.GONE);
                    btnFeeDetailTv.setText("展开明细");
                    btnFeeDetailArrow.setBackgroundResource(R.drawable.pub_downarrow);
                }else{
                    feeDetailParent.setVisibility(View.VISIBLE);
                    btnFeeDetailTv.setText("收起");
                    btnFeeDetailArrow.setBackgroundResource(R.drawable.pub_uparrow);
                }
                break;
            default:{

            }break;
        }
    }

    /**
     * 是否打印处方单
     * @param printState 0 打印，1 不打印
     */
    private void refreshPrintSetState(int printState){
        print_set=printState;
        // Each refresh*SetState method first greys both buttons of its pair, then highlights the
        // one matching the new value; values other than 0 and 1 leave both grey.
        clearPrintBtnState();
        switch (print_set){
            case 0:{
                printOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printOpenBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            case 1:{
                printCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printCloseBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            default:{}break;
        }
    }

    /**
     * 是否打印标签
     * @param labelSet 0 不打印，1 打印
     */
    private void refreshLabelSetState(int labelSet){
        label_set=labelSet;
        clearLableBtnState();
        switch (label_set){
            case 0:{
                labelCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                labelCloseBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            case 1:{
                labelOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                labelOpenBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            default:{}break;
        }
    }

    /**
     * 是否显示零售价
     * @param costSet 0 不显示，1 显示
     */
    private void refreshCostSetState(int costSet){
        cost_set=costSet;
        clearCostBtnState();
        switch (cost_set){
            case 0:{
                costCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                costCloseBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            case 1:{
                costOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                costOpenBtn.setTextColor(ContextCompat.getColor(mActivity,R.color._dc6142));
            }break;
            default:{ }break;
        }
    }

    /**
     * 剂型
     */
    private void showBrewPackDialog(){
        // Opens the usage/package dialog with the current dose count, which must be numeric here.
        int totalCount=Integer.parseInt(totalCountEt.getText().toString().trim());
        MethodChooseDialog methodChooseDialog = new MethodChooseDialog(mActivity);
        methodChooseDialog.show();
        methodChooseDialog.setData(tempModel.getSupplier(),totalCount,is_external,brew_flag,packageList);
        methodChooseDialog.setBtnClickInterface(new MethodChooseDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(int methodFlag, int brewFalg, int packValue) {
                is_external=methodFlag;
                brew_flag=brewFalg;
                pack_value=packValue;
                // Marks only the pack whose value the dialog returned; setUsageBtnState then
                // refreshes usage, counts and the pack label for the returned usage.
                for(PackModel packModel:packageList){
                    if(packModel.getValue()==packValue){
                        packModel.setSelect(true);
                    }else{
                        packModel.setSelect(false);
                    }
                }
                setUsageBtnState(is_external,true);
            }
        });
    }

    /**
     * 查看电子签名
     */
    private void showSignDialog(){
        // Saves the drawn signature bitmap to a time-stamped file and uploads it as the stamp
        // image.
        DoctorSignDialog doctorSignDialog = new DoctorSignDialog(mActivity);
        doctorSignDialog.show();
        doctorSignDialog.setSignInterface(new DoctorSignDialog.SignInterface() {
            @Override
            public void okBtnClickInterface(Bitmap mSignBitmap) {
                String fileName="sign-"+System.currentTimeMillis();
                File signFile = FileUtils.saveBitmapToFile(mActivity, mSignBitmap, fileName);
                uploadSignImg(signFile);
            }
        });
    }

    /**
     * Returns a new bitmap of the same size filled with the given colour, with the original drawn
     * on top, so transparent areas take that colour.
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Paint paint=new Paint();
        paint.setColor(color);
        Bitmap bitmap=Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
        Canvas canvas=new Canvas(bitmap);
        canvas.drawRect(0, 0,orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * 上传签名
     */
    private void uploadSignImg(File signFile){
        // Uploads the stamp file and, on success, hides the "no stamp" tip and shows the new
        // image. Storing the URL in User lets showConfirmDialog accept overweight materials
        // afterwards.
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("uploadpath", "stamp");
        OkGo.<UploadModel>post("https://doctor.rxapp.example/app/comm/hold-img")
                .params(SecurityUtils.createParams(mActivity, params))
                .params("stamp", signFile)
                .execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel imgModel = response.body();
                        signTip.setVisibility(View.INVISIBLE);
                        Glide.with(mActivity.getApplicationContext()).load(imgModel.getImg_url()).into(signShowIv);
                        User.getInstance().setZhiliao_stamp(imgModel.getImg_url());
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        super.onError(response);
                        // On failure the loading dialog is closed. The tip and the previous
                        // stamp image stay as they were.
                        dismissDialog();
                    }
                });
    }

    /**
     * The dialog edits the selection flags of methodList items; on OK the selected names are
     * joined into the method label.
     */
    private void showMethodDialog(){
        CommonRecyclerSelectDialog selectDialog = new CommonRecyclerSelectDialog(mActivity,2);
        selectDialog.show();
        selectDialog.setData(methodList).setCustomTitle("外用用法").setBtnClickInterface(new CommonRecyclerSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface() {
                StringBuilder methodStr = new StringBuilder();
                for(LabelModel labelModel:methodList){
                    if(labelModel.isSelect()){
                        methodStr.append(labelModel.getLabelName()+",");
                    }
                }
                // The trailing comma is dropped. Example: "A,B," shows as "A,B", and no selection
                // shows an empty label.
                methodTv.setText(StringUtils.isNull(methodStr.toString())?"":methodStr.toString().substring(0,methodStr.toString().length()-1));
            }
        });
    }

    /**
     * 查看禁忌
     */
    private void showTabooDialog(){
        // Same pattern for taboos using labelList. When the dialog reports isSave and something is
        // selected, the joined text is also stored as a common taboo.
        TabooSelectDialog tabooSelectDialog = new TabooSelectDialog(mActivity,3);
        tabooSelectDialog.show();
        tabooSelectDialog.setData(labelList).setCusotmTips("注：如有特殊用药时间和方法，请在医嘱备注内填写").setBtnClickInterface(new TabooSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(boolean isSave) {
                StringBuilder localTagStr = new StringBuilder();


                for(LabelModel labelModel:labelList){
                    if(labelModel.isSelect()){
                        localTagStr.append(labelModel.getLabelName()+",");
                    }
                }
                String tabooStr = StringUtils.isNull(localTagStr.toString())?"":localTagStr.toString().substring(0,localTagStr.toString().length()-1);
                tabooTv.setText(tabooStr);
                if(isSave&&StringUtils.notNull(tabooStr)){
                    saveCommonTaboo(tabooStr);
                }
            }
        });
    }

    /**
     * 保存用药禁忌
     */
    private void saveCommonTaboo(final String abstainStr){
        // Posts the taboo text; a positive reply carries da_id, and the text is then cached
        // locally under that id. A missing id (-1) skips the local insert.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("abstain",abstainStr);
        showLoadingDialog();
        OkGo.<String>post("https://doctor.rxapp.example/app/drug/add-abstain")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            int id=new JSONObject(response.body()).optInt("da_id",-1);
                            if(id!=-1){
                                new InsertTabooAsyncTask(TabooDataBase.getInstance(mActivity).getTabooDao(), new InsertTabooAsyncTask.InsertResponse() {
                                    @Override
                                    public void insertFinish() {
                                    }
                                }).execute(new CommonTabooModel(abstainStr,id));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loading dialog is closed even when the reply body is not JSON.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    // **********************Click相关**********************
    /**
     * 选择药房
     */
    private void showDrugTypeChangeDialog(InstitutionDrugTypeModel drugTypeModel) {
        // Shows the pharmacy picker, preselecting a pharmacy, then routes the user's choice into
        // one of the change paths.
        if(chooseDrugTypeDialog == null){
            chooseDrugTypeDialog = new InstitutionChooseDrugTypeDialog(mActivity);
        }
        if (mActivity.isDestroyed()) return;
        chooseDrugTypeDialog.show();
        chooseDrugTypeDialog.setCanceledOnTouchOutside(false);

        if (tempModel != null && tempModel.getSupplier() != null){
            // 允许修改药房且有对应的常用药房时使用常用药房，否则使用保存的药房
            int tempState = CommonUtils.getCommonFactoryForState(mActivity, Integer.parseInt("" + tempModel.getSupplier().getState() + tempModel.getSupply_type()));
            // The common-pharmacy lookup key joins the state and supply type as digits (state 1,
            // supply type 0 gives 10), the same key faceOrderFinishJumpPage and
            // orderFinishJumpPage save under. It is used only when found and the template requires
            // a pharmacy change; otherwise the saved supplyId is preselected.
            if(tempState > 0 && tempModel.getModify_supplier() == 1){

            }else{
                tempState = PrescribingSaveData.getInstance().getSupplyId();
            }
            chooseDrugTypeDialog.setData(drugTypeModel, tempModel.getSupplier().getState(), tempState,tempModel.getSupply_type());
        }else {
            // Without a template supplier, the dialog starts from the last chosen state and supply
            // id, which are -1 before any choice; without a template it starts on the platform list.
            chooseDrugTypeDialog.setData(drugTypeModel, beforeState, beforeSupplyId,tempModel == null ? 0 : tempModel.getSupply_type());
        }

        chooseDrugTypeDialog.setChooseDrugTypeInterface(new InstitutionChooseDrugTypeDialog.ChooseDrugTypeInterface() {
            @Override
            public void saveClickInterface(int state, Supplier supplier, boolean isLack) {
                String nowDrugTypeName = supplier.getState_name();
                // Choosing state 9 resets the patent-medicine database singleton before the new
                // pharmacy loads.
                if (state == 9){
                    PatentMedicineDataBase.clearInstance();
                }
                // When either the old or the new pharmacy has supply type 1 and materials exist,
                // the user must confirm first, because the switch clears the edited materials.
                if ((tempModel.getSupplier().getSupply_type() == 1 ||supplier.getSupply_type() == 1) && tempModel.getMedicals().size() > 0){
                    // 如果初始药房类型不同
                    if (beforeState != state){
                        ChangeTipDialog changeTipDialog = new ChangeTipDialog(mActivity);
                        if (mActivity.isDestroyed()) return;
                        changeTipDialog.show();
                        changeTipDialog.setCustomContentText(beforeDrugTypeName, nowDrugTypeName).setState4Content("清空已编辑药材").setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                        changeTipDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                changeDrugTypeMethod(state,supplier,isLack);
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });
                        // A state change confirmed through ChangeTipDialog passes isLack through
                        // unchanged.
                        return;
                    }else {
                        // Same state but supply type 1 on one side: the confirmation passes true,
                        // which makes changeDrugType take the clearing path when tmpid is
                        // non-zero.
                        final CustomDialog customDialog = new CustomDialog(mActivity);
                        customDialog.show();
                        customDialog.setCustomTitleText("切换药房").setCustomContentText("因药房规则不同<br>切换后清空已编辑药材").setCustomContentGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL).setCustomCancleBtnText("取消").setCustomOkBtnText("确定").setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                changeDrugTypeMethod(state,supplier,true);

                            }

                            @Override
                            public void cancelBtnOnClickLinster() { }
                        });
                    }
                    // Both supply-type-1 branches stop here; the change happens only from a
                    // dialog's OK.
                    return;
                }

                // 在成药与其他剂型之间切换，或从其他剂型切换到0、1、2剂型，且已有模板时，先提示
                if ((beforeState == 9 && state != 9 && patentTemplateList.size() > 0) ||
                        (state == 9 && beforeState != 9 && templateList.size() > 0) ||
                        (beforeState == 3 || beforeState == 4 || beforeState == 5 || beforeState == 6 || beforeState == 7 || beforeState == 13 || beforeState == 8) && (state == 0 || state == 1 || state == 2)&& templateList.size() > 0){
                    // Asks for confirmation when switching between state 9 and any other state
                    // while the list being left is non-empty, or from states 3 to 8 or 13 to
                    // states 0 to 2 with materials. Any other choice applies at once.
                    ChangeTipDialog changeTipDialog = new ChangeTipDialog(mActivity);
                    if (mActivity.isDestroyed()) return;
                    changeTipDialog.show();
                    changeTipDialog.setCustomContentText(beforeDrugTypeName, nowDrugTypeName).setState4Content().setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                    changeTipDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            changeDrugTypeMethod(state,supplier,isLack);
                        }

                        @Override
                        public void cancelBtnOnClickLinster() { }
                    });
                }else {

                    changeDrugTypeMethod(state,supplier,isLack);
                }

            }
        });
    }

    /**
     * 切换剂型
     * @param state
     * @param supplier
     */
    private void changeDrugTypeMethod(int state, Supplier supplier,boolean isLack){
        // Applies a confirmed pharmacy choice. Without a template id the change is handled on the
        // client, otherwise the server decides through changeDrugType.
        if(tmpid == 0){
            if (tempModel != null && tempModel.getSupplier() != null){
                // 如果全局剂型发现有变化
                if (beforeState != state){
                    // A new state restores default usage values on the next fill, drops package
                    // choices and opens the materials editor with the new supplier so the list can
                    // be adjusted.
                    restoreUseInfo = true;
                    clearPackageSaveInfo(state,supplier.getSupplyId());
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    gotoEditDrugActivity(tempModel.getMedicals());
                }else {
                    // Same state: counts are only brought into the new pharmacy's ranges, and
                    // package choices are dropped only if the pharmacy id changed.
                    restoreUseInfo = false;
                    // 如果剂型不变
                    checkUsageData(supplier);

                    // 判断渠道是否变化，如果没变化就不清空
                    if (beforeSupplyId != supplier.getSupplyId()){
                        clearPackageSaveInfo(state,supplier.getSupplyId());
                    }
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    PrescribingSaveData.getInstance().setSupplyId(supplier.getSupplyId());
                    PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                    // onResume is called directly to reload the saved data and refetch the
                    // template for the new pharmacy.
                    onResume();
                }
            }else {
                // 刷新界面
                onResume();
            }
        }else {
            // isLack here selects whether the server reply's materials replace the current ones.
            changeDrugType(state,supplier,isLack);
        }
    }

    /**
     * 检测包装选中项
     * @param supplier
     */
    private void checkUsageData(Supplier supplier){
        // 如果总量不在范围内则修改成默认值
        focusLl.requestFocus();
        // Focus was moved away first, so the dose-count focus listener has already run before the
        // count is read.
        String totalCount = totalCountEt.getText().toString().trim();
        if (StringUtils.notNull(totalCount)){
            int count = Integer.parseInt(totalCount);
            // A count outside the new pharmacy's range falls back to its default. Example: range 5
            // to 30 and count 40 becomes default_num.
            if (count < supplier.getTotle_num().getMin() || count > supplier.getTotle_num().getMax()){
                totalCountEt.setText("" + supplier.getTotle_num().getDefault_num());
                PrescribingSaveData.getInstance().setTotle_num(supplier.getTotle_num().getDefault_num());
            }
        }
        // 主要是获取列表，遍历找是否已经包含然后修改
        String nowBoutCount = boutCountTv.getText().toString().trim();
        String nowDayCount = dayCountTv.getText().toString().trim();
        boolean needChangeDaySite = false;
        // The bout or day value is kept only if it appears in the new day_num list. Example: list
        // "1","2","3" and current "4" resets to the default.
        List<String> dayDateList = supplier.getDay_num().getList();
        // States 1 and 2 keep the per-day choice in boutCountTv; the other states keep it in
        // dayCountTv. The save slot is single_num in both cases.
        if (supplier.getState() == 1||
                supplier.getState() == 2) {
            // 循环看包含不包含，不包含就替换
            needChangeDaySite = true;
            for (String str:dayDateList) {
                if(nowBoutCount.equals(str)){
                    needChangeDaySite = false;
                }
            }
            if (needChangeDaySite){
                boutCountTv.setText(""+supplier.getDay_num().getDefault_num());
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        }else {
            needChangeDaySite = true;
            for (String str:dayDateList) {
                if(nowDayCount.equals(str)){
                    needChangeDaySite = false;
                }
            }
            if (needChangeDaySite){
                dayCountTv.setText(""+supplier.getDay_num().getDefault_num());
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        }
    }

    /**
     * 查看/设置诊费
     */
    private void doctorFeeSite(){
        // Edits the doctor's fee as a whole number from 0 to 9999.
        InputDialog inputDialog = new InputDialog(mActivity);
        if (mActivity.isDestroyed()) return;
        inputDialog.show();
        // A zero fee opens the dialog with an empty field instead of "0".
        inputDialog.setCustomTitleText("设置本次诊费").setCustomEditTextHint("请输入诊费（0~9999任意整数）").setCustomEditText(Integer.parseInt(doctorFee) == 0?"":doctorFee).setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Empty input counts as 0.
                doctorFee = StringUtils.isNull(inputDialog.getCustomEditText()) ? "0" : inputDialog.getCustomEditText();
                // Out-of-range input is rejected and doctorFee is restored from the current label,
                // which reads "免费" for zero.
                if (Integer.parseInt(doctorFee) > 9999 || Integer.parseInt(doctorFee) < 0){
                    showToast("诊费金额应在0~9999之间");
                    String nowDoctorFee = doctorFeeTv.getText().toString().trim();
                    if (nowDoctorFee.equals("免费")){
                        doctorFee = "0";
                    }else{
                        doctorFee = String.valueOf(StringUtils.moneyToNum(nowDoctorFee));
                    }
                }else {
                    // A zero fee is shown as "免费"; otherwise the formatted amount is shown without
                    // a ".00" tail, and the totals are recomputed.
                    doctorFeeTv.setText(Integer.parseInt(doctorFee) == 0?"免费":StringUtils.moneyFormat(doctorFee).replace(".00",""));

                    // 刷新金额
                    refreshMoney();
                }

            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 搜索辩证
     * @param dialectialStr
     */
    private void searchDialectial(String dialectialStr){
        // Empty input or a lone "_" clears and hides the suggestions without querying.
        if (StringUtils.isNull(dialectialStr.trim()) || dialectialStr.trim().equals("_")){
            dialectialList.clear();
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
            return;
        }
        // Queries the local dialectics database off the main thread; the callback replaces
        // dialectialList with the results.
        QuerySearchGB21DialectialAsyncTask querySearchPatientAsyncTask = new QuerySearchGB21DialectialAsyncTask(GB21DialectialOptionalDataBase.getInstance(mActivity)
                .getGB21DialectialOptionalDao(), new QuerySearchGB21DialectialAsyncTask.QueryResponseInterface() {
            @Override
            public void queryResult(List<GB21DialectialModel> queryPatientList) {
                dialectialList.clear();
                dialectialList.addAll(queryPatientList);
                if (dialectialList.size() > 0){
                    try{
                        // 去掉名称超过20个字的结果
                        for (int i = dialectialList.size() - 1; i >= 0; i--) {
                            // Removes names longer than 20 characters, walking backwards so
                            // removals do not shift indices still to be visited.
                            if (dialectialList.get(i).getName().length() > 20){
                                dialectialList.remove(i);
                                dialectialAdapter.notifyItemRemoved(i);
                            }
                        }
                    }catch (Exception e){}

                    // 如果搜索到的辩证数量是8个及以上则固定高度
                    dialectialOptionalRv.getLayoutParams().height = dialectialList.size() >= 8?Util.dp2px(mActivity,300):-2;
                    //设置他的margin
                    FrameLayout.LayoutParams dialectialLayoutParams = (FrameLayout.LayoutParams) dialectialOptionalParentLayout.getLayoutParams();
                    // The panel is placed just below the dialectics row so it looks attached to
                    // the field.
                    dialectialLayoutParams.topMargin = dialecticsParentLayout.getBottom();
                    dialectialOptionalParentLayout.setVisibility(View.VISIBLE);
                    // 设置搜索关键字
                    dialectialAdapter.setSearchStr(dialectialStr);
                    // The search text is passed to the adapter before the refresh, and the list
                    // scrolls back to its first item.
                    dialectialAdapter.notifyDataSetChanged();
                    dialectialOptionalRv.scrollToPosition(0);
                }else {
                    // No results: the panel is hidden.
                    dialectialAdapter.notifyDataSetChanged();
                    dialectialOptionalParentLayout.setVisibility(View.GONE);
                }
            }
        });
        querySearchPatientAsyncTask.execute(dialectialStr.trim());
    }

    /**
     * 提示姓名中文
     * @param patientName
     */
    private void checkPatientNameTips(String patientName){
        // Shows the name tip when StringUtils.checkNameChese rejects the name; the shared tip
        // container stays visible if the child tip is still showing.
        if (!StringUtils.checkNameChese(patientName)){
            patientInfoTipsParent.setVisibility(View.VISIBLE);
            nameTips.setVisibility(View.VISIBLE);
        }else {
            nameTips.setVisibility(View.GONE);
            patientInfoTipsParent.setVisibility(childTips.getVisibility() == View.VISIBLE ?View.VISIBLE:View.GONE);
        }
    }

    /**
     *
     * @return 总量提示
     */
    private String minTotalNumTip(){
        // 因为如果总量改为不及格的数字，焦点就要跑到上面
        focusLl.requestFocus();

        // Builds the minimum-dose tip for state 1, or returns an empty string when the count is
        // high enough. Focus is moved away first so a failed check does not leave the cursor in
        // the count field.
        int limitWeight;
        // With non-negative minimums the limit is the smaller non-zero one. Examples: dj 20 and zj
        // 40 give 20; dj 0 and zj 40 give 40; dj 20 and zj 0 give 20.
        if (Math.min(djMinAmount,zjMinAmount) != 0){
            // 两个都不为0时取较少的
            limitWeight = Math.min(djMinAmount,zjMinAmount);
        } else if (djMinAmount == 0){
            limitWeight = zjMinAmount;
        } else if (zjMinAmount != 0){
            limitWeight = 0;
        }else {
            limitWeight = djMinAmount;
        }
        // 当前的总数量
        int nowTotalNum = Integer.parseInt(totalCountEt.getText().toString().trim());
        StringBuilder tipsStr = new StringBuilder();
        // The count field must be numeric here. Example: dj 20, zj 40 and 10 doses produce a tip
        // naming both minimums.
        if (nowTotalNum < limitWeight){
            // 例：该药方代煎20剂起，暂不支持自煎
            // 例：该药方代煎20剂起，自煎40剂起
            // 例：该药方自煎40剂起，暂不支持代煎
            tipsStr.append("剂量说明：该药房");
            // Tip wording: both minimums when both are set, otherwise the one that is set plus a
            // note that the other option is not offered.
            if (Math.min(djMinAmount,zjMinAmount) > 0){
                // 都有数量
                tipsStr.append("代煎").append(djMinAmount).append("剂起，自煎").append(zjMinAmount).append("剂起");
            } else if (djMinAmount == 0){
                // 没代煎
                tipsStr.append("自煎").append(zjMinAmount).append("剂起，暂不支持代煎");
            } else if (zjMinAmount == 0){
                tipsStr.append("代煎").append(djMinAmount).append("剂起，暂不支持自煎");
            }
        }
        return tipsStr.toString();
    }

    // *************************复位视图相关*************************
    /**
     * 复位隐藏金额明细按钮状态
     */
    private void clearHideMoneyDetailBtnState(){
        // Greys all three amount-display buttons before refreshContentFlagInfo highlights one.
        hideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        hideBtn.setTextColor(Color.parseColor("#999999"));

        payHideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        payHideBtn.setTextColor(Color.parseColor("#999999"));

        visibleBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        visibleBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 清空加价按钮的选中状态
     */
    private void clearCostBtnState(){
        // Greys both retail-price buttons before refreshCostSetState highlights one.
        costOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        costOpenBtn.setTextColor(Color.parseColor("#999999"));
        costCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        costCloseBtn.setTextColor(Color.parseColor("#999999"));
    }


    /**
     * Greys both print buttons before refreshPrintSetState highlights one.
     */
    private void clearPrintBtnState() {
        printOpenBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        printOpenBtn.setTextColor(Color.parseColor("#999999"));
        printCloseBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        printCloseBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Greys both label buttons before refreshLabelSetState highlights one.
     */
    private void clearLableBtnState() {
        labelOpenBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        labelOpenBtn.setTextColor(Color.parseColor("#999999"));
        labelCloseBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        labelCloseBtn.setTextColor(Color.parseColor("#999999"));

    }

    /**
     * Greys both usage buttons before setUsageBtnState highlights one.
     */
    private void clearProxyBtnState() {

        oralBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        oralBtn.setTextColor(Color.parseColor("#999999"));
        externalBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        externalBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Greys both concentrate buttons before setNswTypeBtnState highlights one.
     */
    private void clearConcentrateBtnState() {

        concentrateHoneyBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        concentrateHoneyBtn.setTextColor(Color.parseColor("#999999"));
        concentrateWaterBtn.setBackgroundResource(com.dorsabex.zhiliaoyoufang.R.drawable.stroke_gray_4_bg);
        concentrateWaterBtn.setTextColor(Color.parseColor("#999999"));

    }

    //展示提醒时长弹看显示并选择
    private void showNoticeTimeLengthDialog() {
        // Lets the user pick a follow-up period from CommonUtils.noticeTimeList.
        SiteNoticeTimeLengthDialog dialog = new SiteNoticeTimeLengthDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("患者随访时间")
                .setTipsText("*设定时间为患者签收后的天数，系统将提醒患者向您反馈用药效果。")
                .setData(CommonUtils.noticeTimeList)
                .setCustomOkBtnText("保存")
                .setCustomCancleBtnText("取消")
                .setOnClickListener(new SiteNoticeTimeLengthDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster(int position) {
                        // The choice is stored in CommonUtils, where saveData and the submit
                        // methods read it back as follow_sheet_days.
                        CommonUtils.setNoticeTimeSelect(CommonUtils.noticeTimeList.get(position).getValue());
                        noticeTimeLength.setText(CommonUtils.noticeTimeList.get(position).getLabelName());

                    }

                });
    }



    //检验医生签名和确认
    private void showConfirmDialog() {

        // Validates the whole prescription in a fixed order and stops at the first failure with a
        // toast or dialog. If everything passes, assistants submit at once and other users confirm
        // with their signature.
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialecticsStr = dialectial.getText().toString().trim();
        // The dose count, used later by the pill weight check.
        int gramCount = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        String phone = phoneNumEt.getText().toString().trim();
        String state45678SingleUse = state45678SingleUseEt.getText().toString().trim();

        // Flows 3 and 7 need a valid phone number.
        if ((current_prescribing == 3 || current_prescribing == 7) && (StringUtils.isNull(phone) || !StringUtils.isPhoneNum(phone))) {
            showToast("请输入正确的手机号");
            return;
        }

        // Flows other than 1 and 6 need a name, a sex and an age with digits.
        if (!(current_prescribing == 1 || current_prescribing == 6)) {

            if (StringUtils.isNull(patientNameEt.getText().toString().trim())) {
                showToast("请输入患者姓名（15个汉字以内）");
                return;
            } else if (StringUtils.isNull(patientSexTv.getText().toString().trim())
                    || StringUtils.isNull(patientAgeEt.getText().toString().trim().replace("岁", ""))) {
                showToast("请完善患者信息");
                return;
            }
        }

        // Diagnosis needs at least 2 characters.
        if (diagnoseStr.length() == 0) {
            showToast("请填写诊断");
            return;
        }

        if (diagnoseStr.length() < 2) {
            showToast("请输入2-20字诊断");
            return;
        }

        // Dialectics is checked only for doctor_type 0, the type that sees the field.
        if (User.getInstance().getDoctor_type() == 0) {
            if (dialecticsStr.length() == 0) {
                showToast("请填写辨证");
                return;
            }
            if (dialecticsStr.length() < 2) {
                showToast("请输入2-20字辨证");
                return;
            }
        }


        // State 9 needs at least one item in patentTemplateList; every other state needs at least
        // one material.
        if (tempModel.getSupplier().getState() == 9 ? patentTemplateList.size() == 0 : templateList.size() == 0) {
            showToast("请添加" + (tempModel.getSupplier().getState() == 9 ? "药品" : "药材"));
            return;
        }


        if (tempModel.getSupplier().getState() != 9) {

            // Every material needs a non-zero amount.
            for (Medicals medicals : templateList) {
                if (medicals.getAmount() == 0) {
                    showToast("剂量请输入大于0的整数");
                    return;
                }

            }

            // States 1 and 2 with external use need at least one method label selected, and state
            // 1 must also pass the minimum-dose tip.
            if (tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2)) {
                if (is_external==1) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (LabelModel labelModel : methodList) {
                        if (labelModel.isSelect()) {
                            stringBuilder.append(labelModel.getLabelName()).append(",");

                        }
                    }

                    if (StringUtils.isNull(stringBuilder.toString())) {
                        showToast("请选择外用方法");
                        return;
                    }
                }

                if (tempModel.getSupplier().getState() == 1) {

                    String minTip = minTotalNumTip();

                    if (StringUtils.notNull(minTip)) {
                        showToast(minTip);
                        return;

                    }

                }

            } else {
                // State 4 needs a per-use amount and a non-zero auxiliary total. The sum of each
                // amount times its transform factor, rounded up per material, must also reach the
                // supplier's minimum_amount.
                if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
                    if (StringUtils.isNull(state45678SingleUse)) {
                        showToast("每次服用不能为空");
                        return;
                    }


                    int writeTreatyCount = 0;
                    for (AuxiliaryModel auxiliaryModel : fuliaoList) {
                        writeTreatyCount = writeTreatyCount + auxiliaryModel.getValue();
                    }
                    if (writeTreatyCount == 0) {
                        showToast("请添加辅料");
                        return;
                    }

                    int writeCount = 0;

                    for (Medicals medicals : templateList) {
                        // Example: 10 g with factor 1.25 gives 12.5, rounded up to 13.
                        double g = Math.ceil(medicals.getAmount() * medicals.getTransform());
                        writeCount = writeCount + (int) g;
                    }
                    if (writeCount < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">药材总量低于起做量</font>，请调整药材总量。"), "修改药材");
                        return;
                    }


                } else if (tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8)) {
                    // Pill and powder states need a per-use amount; the total weight is the sum of
                    // material amounts times the dose count.
                    if (StringUtils.isNull(state45678SingleUse)) {
                        showToast("每次服用不能为空");
                        return;
                    }
                    int weight = 0;
                    Iterator<Medicals> iterator = templateList.iterator();
                    while (iterator.hasNext()) {
                        weight += iterator.next().getAmount();
                    }
                    // Example: amounts 10, 20 and 30 with 7 doses give 420, which fails a minimum
                    // of 500 and opens the adjust dialog.
                    int totalG = (int) weight * gramCount;
                    if (tempModel.getSupplier().getState() == 5) {

                        if (totalG < tempModel.getSupplier().getMinimum_amount()) {
                            gaofang200("", Html.fromHtml("<font color=\"#dc6142\">蜜丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                            return;
                        }

                    } else if (tempModel.getSupplier().getState() == 6) {

                        if (totalG < tempModel.getSupplier().getMinimum_amount()) {
                            gaofang200("", Html.fromHtml("<font color=\"#dc6142\">水丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                            return;
                        }
                    } else if (tempModel.getSupplier().getState() == 7) {

                        if (totalG < tempModel.getSupplier().getMinimum_amount()) {
                            gaofang200("", Html.fromHtml("<font color=\"#dc6142\">水蜜丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                            return;
                        }
                    } else if (tempModel.getSupplier().getState() == 13) {

                        if (totalG < tempModel.getSupplier().getMinimum_amount()) {
                            gaofang200("", Html.fromHtml("<font color=\"#dc6142\">浓缩丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                            return;
                        }
                    } else if (tempModel.getSupplier().getState() == 8) {

                        if (totalG < tempModel.getSupplier().getMinimum_amount()) {
                            gaofang200("", Html.fromHtml("<font color=\"#dc6142\">散剂</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                            return;
                        }
                    }
                }
            }


            // One pass collects materials with a zero unit price and, for states 0 to 2 in
            // internal use, materials above maximum_max.
            StringBuffer nodrugBuffer = new StringBuffer();
            List<Medicals> medicalsList = new ArrayList<>();
            for (Medicals medicals : templateList) {
                if (medicals.getUnit_price() == 0) {
                    nodrugBuffer.append(medicals.getName()).append("、");
                }
                if (tempModel.getSupplier().getState() == 0 || tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                    if (is_external== 0) {
                        if (medicals.getAmount() > medicals.getMaximum_max()) {
                            medicalsList.add(medicals);
                        }
                    }
                }
            }

            // The maximum-amount dialog takes priority over the missing-materials dialog, even
            // though both lists come from the same loop.
            if (medicalsList.size() > 0) {
                maximumTip(medicalsList);
                return;
            }

            // Names of materials with a zero unit price are joined with "、" and the final
            // separator is dropped before showing the dialog.
            if (StringUtils.notNull(nodrugBuffer.toString())) {
                drugError("药方缺药", nodrugBuffer.toString().substring(0, nodrugBuffer.length() - 1) + "缺药，请修改药方", "修改药材");
                return;
            }

            boolean isOverWeight = false;
            boolean hasOverWeight = false;

            // For states 1 and 2, amounts above routine_max count as overweight. Materials with
            // sign 0 still need the user's confirmation.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {

                List<Medicals> overweightList = new ArrayList<>();

                for (Medicals medicals : templateList) {
                    if (medicals.getAmount() > medicals.getRoutine_max()) {
                        isOverWeight = true; //单药料超标

                        if (medicals.getSign() == 0) {
                            hasOverWeight = true; //有未确认的超重药
                            overweightList.add(medicals);
                        }

                    }
                }

                // Unconfirmed overweight materials stop submission until overweightDrugListDialog
                // marks them signed.
                if (hasOverWeight) {
                    overweightDrugListDialog(overweightList);
                    return;
                }

                // Confirmed overweight materials still need an uploaded stamp, except when an
                // assistant is logged in.
                if (isOverWeight && StringUtils.isNull(User.getInstance().getZhiliao_stamp())) {//超量但未开通签名服务
                    if (User.getInstance().getLoginType(mActivity) != Constants.LOGIN_TYPE_ASSISTANT) {
                        showToast("药品超量，请完成超量签名确认");
                        return;
                    }

                }

            }
        }

        // Assistants skip the signature confirmation and submit without a password.
        if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
            submitOrderManager("");
        } else {

            SignComfirmDialog signComfirmDialog = new SignComfirmDialog(mActivity);

            if (mActivity.isDestroyed()) {
                return;
            }
            signComfirmDialog.show();
            signComfirmDialog.setOnClickListener(new SignComfirmDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    // After confirmation, a password is requested only when pre_psw_status is not
                    // 0.
                    if (User.getInstance().getPre_psw_status() == 0) {
                        submitOrderManager("");
                    } else {
                        showPwdDialog("");
                    }
                }

                @Override
                public void cancelBtnOnClickLinster() {

                }

            });
        }

    }


    /**
     * Lists the unconfirmed overweight materials. OK signs every listed material above routine_max
     * and runs the checks again; cancel opens the materials editor.
     */
    private void overweightDrugListDialog(List<Medicals> medicals) {
        OverweightTipsDialog overweightTipsDialog = new OverweightTipsDialog(mActivity);
        overweightTipsDialog.show();
        overweightTipsDialog.setData(medicals, 1.0).setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                for (Medicals medical : medicals) {
                    if (medical.getAmount() > medical.getRoutine_max()) {
                        medical.setSign(1);
                    }
                }
                prescribingDrugAdapter.notifyDataSetChanged();

                // Running showConfirmDialog again continues with the remaining checks; the signed
                // materials no longer stop it.
                showConfirmDialog();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                gotoEditDrugActivity(tempModel.getMedicals());
            }

        });


    }

    /**
     * Single-button dialog whose only button opens the materials editor; the empty cancel text
     * leaves that button out.
     */
    private void gaofang200(String title, Spanned content, String canBtn) {
        CustomDialog customDialog = new CustomDialog(mActivity);

        if (mActivity.isDestroyed()) {
            return;
        }
        customDialog.show();
        customDialog.setCustomTitleText(title)
                .setCustomContentText(content)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText(canBtn)
                .setCustomOkBtnWeight(1.0F);

        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }

        });
    }

    /**
     * Password prompt that cannot be dismissed by back or outside taps. Completing it submits with
     * the typed password; "forgot" opens the password service screen.
     */
    public void showPwdDialog(String tips) {
        PasswordDialog mPwdDialog = new PasswordDialog(mActivity);
        mPwdDialog.setCancelable(false);
        mPwdDialog.setCanceledOnTouchOutside(false);
        mPwdDialog.setTitle("请输入处方密码");
        mPwdDialog.setTipsText(tips);
        mPwdDialog.setForgetBtnClickListener(new PasswordDialog.ForgetBtnClickListener() {
            @Override
            public void onClick() {
                mPwdDialog.dismiss();
                Intent intent = new Intent(mActivity, ServicePasswordActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });

        mPwdDialog.setInputCompleteListener(new PasswordDialog.InputCompleteListener() {
            @Override
            public void onInputComplete(String pwd) {
                mPwdDialog.dismiss();
                submitOrderManager(pwd);
            }
        });
        // Not shown if the activity is already destroyed.
        if (mActivity.isDestroyed()) {
            return;
        };
        mPwdDialog.show();
    }
    /**
     * 提交前管理
     */
    private void submitOrderManager(String pwd) {
        // Flows 2 to 8 and 16 post through submitFaceOrder. Flow 1, and any code not listed, posts
        // through submitOrder.
        if (current_prescribing == 2
                || current_prescribing == 3
                ||current_prescribing == 5
                ||current_prescribing == 6
                ||current_prescribing == 4
                ||current_prescribing == 7
                ||current_prescribing == 8
                ||current_prescribing == 16
                ) {
            submitFaceOrder(pwd);return;//线下处方
        }

        submitOrder(pwd);//网络处方
    }
    /**
     * 外用时处理最大值
     */
    private void maximumTip(List<Medicals> middleList) {

        // Handles materials above their maximum: adjusting opens the editor, while continuing
        // switches to external use.
        MaxOverweightTipsDialog dialog = new MaxOverweightTipsDialog(mActivity);
        dialog.show();
        dialog.setData(middleList).setOnClickListener(new MaxOverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {//调整剂量
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {//继续提交
                // Switching to external use removes the internal-use maximum check, so the next
                // submit can pass it. The refresh uses initData false, which keeps the per-use
                // amount.
                is_external = 1;
                setUsageBtnState(is_external,false);
            }
        });
    }
    /**
     * Single-button error dialog that opens the materials editor.
     */
    private void drugError(String titleStr,String text,String btnStr) {
        final CustomDialog dialog = new CustomDialog(mActivity);
        if (mActivity.isDestroyed()) {
            return;
        };
        dialog.show();
        dialog.setCustomTitleText(titleStr).setCustomContentText(text)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText(btnStr)
                .setCustomOkBtnWeight(1);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                gotoEditDrugActivity(tempModel.getMedicals());
            }
            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * Opens the materials editor with the given list and the current supplier serialised as JSON,
     * plus pid, usage and patient name. Needs tempModel's supplier.
     */
    private void gotoEditDrugActivity(List<Medicals> middleList) {
        Intent intent = new Intent(mActivity, EditDrugInstitutionActivity.class);
        intent.putExtra("pid",pid);
        intent.putExtra("is_external",is_external);//外用和内服
        intent.putExtra("nickname", StringUtils.notNull(nickname) ? nickname : "");//患者姓名
        intent.putExtra("state",tempModel.getSupplier().getState());
        intent.putExtra("supply", JSON.toJSONString(tempModel.getSupplier()));
        intent.putExtra("drugList",JSON.toJSONString(middleList));//传递药品列表
        startActivity(intent);
    }


    /**
     * 辅料选择
     * @param position 辅料在列表中的位置
     */
    private void initFuliaoPicker(final int position) {
        // Offers auxiliary amounts from 0 to the item's max in steps of 50. Example: max "200"
        // offers 0, 50, 100, 150 and 200.
        final List<String> list=new ArrayList<>();
        int selectPos = 0;
        for (int i=0;i<=Integer.parseInt(fuliaoList.get(position).getMax());i+=50){
            list.add(""+i);
        }

        String currentFuliao = ""+fuliaoList.get(position).getValue();
        // Preselects the current value; a value not in the list leaves the first entry selected.
        for (int i=0;i<list.size();i++){
            if (list.get(i).equals(currentFuliao))
                selectPos=i;
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (list!=null&&list.size()>0){
                    // Stores the picked value and recomputes the state-4 making fee.
                    fuliaoList.get(position).setValue(Integer.parseInt(list.get(options1)));
                    fuliaoAdapter.notifyDataSetChanged();
                    getPlasterFee();
                }

            }
        })
                .setTitleText("")
                .setSelectOptions(selectPos)
                .build();
        pvOptions.setPicker(list);
        if (mActivity.isDestroyed()) {
            return;
        };
        pvOptions.show();
    }
    private void initServiceFeePicker(final List<RangeModel> rangeList) {
        final List<String> list=new ArrayList<>();
        int selectPos = 0;
        for (RangeModel model:rangeList){
            list.add(model.getName());
        }
        // Preselects the range entry whose value equals the number on the service-fee label.
        String currentFuliao = ""+ StringUtils.moneyToNum(serviceFee.getText().toString().trim());
        for (int i = 0; i< rangeList.size(); i++){
            if (rangeList.get(i).getValue()==(Integer.parseInt(currentFuliao)))
                selectPos=i;
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (list.size()>0){
                    serviceFee.setText(StringUtils.moneyFormat(""+rangeList.get(options1).getValue()).replace(".00",""));
                    // The picked entry's proportion becomes serviceFeeScale and is saved at once
                    // so fee refreshes keep the choice.
                    serviceFeeScale = rangeList.get(options1).getProportion();
                    PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
                    refreshMoney();
                }

            }
        })
                .setTitleText("")
                .setSelectOptions(selectPos)
                .build();
        pvOptions.setPicker(list);
        if (mActivity.isDestroyed()) {
            return;
        };
        pvOptions.show();
    }
    /**
     * 获取药型
     */
    private void getDrugType() {
        // Needs a loaded template. It fetches the states and pharmacies the template can use, then
        // opens the pharmacy picker.
        if (tempModel == null) {
            return;
        }
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        OkGo.<String>post("https://api.rxclinic.example/app/v2/drug/drug-type")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(),params))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        String body = response.body();
                        try {
                            // A body that cannot be parsed shows a data-error toast instead of the
                            // picker.
                            InstitutionDrugTypeModel drugTypeModel = JSON.parseObject(body,InstitutionDrugTypeModel.class);
                            showDrugTypeChangeDialog(drugTypeModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("剂型药厂数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        dismissDialog();
                        super.onError(response);
                    }
                });

    }
    /**
     * 选项选择，选中后刷新用药天数
     */
    private void initBoutPicker(final List<String> titles, final TextView textView) {
        // Preselects the entry equal to the label text, with any "g" removed from the entries
        // before comparing.
        int selectPos = 0;
        for (int i=0;i<titles.size();i++){
            if (textView.getText().toString().trim().equals(titles.get(i).replace("g","")))
                selectPos=i;
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (titles.size()>0){
                    textView.setText(titles.get(options1));
                    dayCountTv.getText().toString();
                    // After a pick, the state-4 usage-day estimate is recalculated.
                    refreshUsageDay();
                }

            }
        })
                .setTitleText("")
                .setSelectOptions(selectPos)
                .build();
        pvOptions.setPicker(titles);
        if (mActivity.isDestroyed()) {
            return;
        };
        pvOptions.show();
    }

    /**
     * 患者性别选择
     */
    private void initSexPicker(final List<String> titles) {
        // The current sex is captured before the picker opens, so the callback can tell whether it
        // changed.
        final String sexStr = patientSexTv.getText().toString().trim();
        int selectPos = 0;
        for (int i=0;i<titles.size();i++){
            if (titles.get(i).equals(sexStr))
                selectPos=i;
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (titles.size()>0){
                    patientSexTv.setText(titles.get(options1));
                    // Only an actual change of sex unlinks the patient, and only outside flows 1
                    // and 6.
                    if (!sexStr.equals(titles.get(options1))) {
                        if (current_prescribing!= 1
                                && current_prescribing!= 6
                                && StringUtils.notNull(pid)) {
                            pid = "";
                            PrescribingSaveData.getInstance().setPid(pid);
                        }
                    }
                }

            }
        })
                .setTitleText("请选择")
                .setSelectOptions(selectPos)
                .build();
        pvOptions.setPicker(titles);
        if (mActivity.isDestroyed()) {
            return;
        };
        pvOptions.show();
    }

    /**
     * 获取膏方费
     */
    private void getPlasterFee() {
        // State 4 only, with materials present. It sends the auxiliary choices with a fixed count
        // of 1 and stores the returned yield range and making fee on the template.
        if (tempModel != null && tempModel.getSupplier()!=null && tempModel.getSupplier().getState()==4 && templateList.size()>0) {
            TreeMap<Object, Object> params = new TreeMap<>();
            params.put("tmpid", tmpid);
            params.put("supplyId", tempModel.getSupplier().getSupplyId());
            params.put("auxiliary_v2",getFuliaoUpdataStr());
            params.put("totle_num",1);
            OkGo.<PlasterFeeModel>post("https://api.rxclinic.example/app/drug/plaster-fee")
                    .params(SecurityUtils.createParams(mActivity.getApplicationContext(),params))
                    .execute(new ModelCallback<PlasterFeeModel>(mActivity,PlasterFeeModel.class) {
                        @Override
                        public void onSuccess(Response<PlasterFeeModel> response) {
                            PlasterFeeModel feeModel = response.body();
                            //重量
                            tempModel.getPlaster().setQuality_min(feeModel.getQuality_min());
                            // The weight tip and the totals are then refreshed from the updated
                            // values.
                            tempModel.getPlaster().setQuality_max(feeModel.getQuality_max());
                            tempModel.getPlaster().setPlaster_fee(feeModel.getPlaster_fee());
                            refreshSalveWeight();
                            refreshMoney();
                        }
                        @Override
                        public void onError(Response<PlasterFeeModel> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Serialises the auxiliary items with a value above 0 as "id value" pairs joined by "|".
     * Example: a1 100, a2 0 and a3 50 give "a1 100|a3 50".
     */
    private String getFuliaoUpdataStr() {
        StringBuilder builder = new StringBuilder();
        for (int i=0;i<fuliaoList.size();i++){
            if (fuliaoList.get(i).getValue()>0) {
                builder.append(fuliaoList.get(i).getAux_id());
                builder.append(" ");
                builder.append(fuliaoList.get(i).getValue());
                builder.append("|");
            }
        }
        // The trailing "|" is removed; with no positive values the result is an empty string.
        return StringUtils.notNull(builder.toString()) ? builder.substring(0,builder.length()-1) : "";
    }

    /**
     * 获取丸剂费
     */
    private void getPillFee() {
        // Pill and powder states only, with materials present. It sends the dose count and stores
        // the returned yield range and making fee, like getPlasterFee.
        if (tempModel != null && tempModel.getSupplier()!=null
                && (tempModel.getSupplier().getState()==5
                ||tempModel.getSupplier().getState()==6
                ||tempModel.getSupplier().getState()==7
                ||tempModel.getSupplier().getState()==13
                ||tempModel.getSupplier().getState()==8) && templateList.size()>0 ) {
            int totalNum = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
            TreeMap<Object, Object> params = new TreeMap<>();
            params.put("tmpid", tmpid);
            // A pharmacy id of 0 is sent as an empty string.
            params.put("supplyId",tempModel.getSupplier().getSupplyId()==0 ? "" : tempModel.getSupplier().getSupplyId());
            params.put("totle_num",totalNum);
            OkGo.<PlasterFeeModel>post("https://api.rxclinic.example/app/drug/pill-fee")
                    .params(SecurityUtils.createParams(mActivity.getApplicationContext(),params))
                    .execute(new ModelCallback<PlasterFeeModel>(mActivity,PlasterFeeModel.class) {
                        @Override
                        public void onSuccess(Response<PlasterFeeModel> response) {
                            PlasterFeeModel feeModel = response.body();
                            //重量
                            tempModel.getPlaster().setQuality_min(feeModel.getQuality_min());
                            tempModel.getPlaster().setQuality_max(feeModel.getQuality_max());
                            tempModel.getPlaster().setPlaster_fee(feeModel.getPlaster_fee());
                            refreshSalveWeight();
                            refreshMoney();
                        }
                        @Override
                        public void onError(Response<PlasterFeeModel> response) {
                            super.onError(response);
                        }
                    });
        }
    }
    /**
     * Requests the service-fee options for a drug-fee total and refreshes the label and totals.
     */
    private void getServiceFee(int fee) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("totalFee", fee);
        params.put("supplyId",tempModel.getSupplier().getSupplyId()==0 ? "" : tempModel.getSupplier().getSupplyId());
        OkGo.<ServiceFeeModel>post("https://api.rxclinic.example/app/v2/drug/server-fee")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(),params))
                .execute(new ModelCallback<ServiceFeeModel>(mActivity,ServiceFeeModel.class) {
                    @Override
                    public void onSuccess(Response<ServiceFeeModel> response) {
                        ServiceFeeModel model = response.body();
                        // The picker options are replaced by the server's range list.
                        serviceFeeList.clear();
                        serviceFeeList.addAll(model.getRange());
                        tempModel.setService_fee(model.getService_fee());
                        if (serviceFee != null ) {
                            // With a saved proportion, the label takes the value of the last range
                            // entry with that proportion. Without one, the server's add_fee is
                            // divided by 100.
                            if (PrescribingSaveData.getInstance().getServiceFeeScale()!=-1) {
                                for (int i=model.getRange().size()-1;i >= 0 ;i--) {
                                    if (PrescribingSaveData.getInstance().getServiceFeeScale() == model.getRange().get(i).getProportion()) {
                                        serviceFee.setText(StringUtils.moneyFormat(""+model.getRange().get(i).getValue()).replace(".00",""));
                                        break;
                                    }
                                }
                            } else {
                                serviceFee.setText(StringUtils.moneyFormat(String.valueOf(model.getAdd_fee()/100)).replace(".00",""));
                            }


                        }
                        refreshMoney();
                    }
                    @Override
                    public void onError(Response<ServiceFeeModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 计算并刷新方剂的money
     */
    private void refreshMoney(){
        // Recomputes the drug, service and total amounts shown, then asks for the pharmacy's
        // custom fee to add to the total.
        double totalMoneys = 0.0;
        if(totalMoney != null){
            // State 9 uses the template's totalFee and add_fee directly, both in hundredths, plus
            // the doctor's fee.
            if(tempModel.getSupplier().getState() == 9){
                String doctor_fee = "0";
                if(!StringUtils.isNull(doctorFee)){
                    doctor_fee = doctorFee;
                }
                double doctor = Double.parseDouble(doctor_fee);
                drugFee.setText(StringUtils.moneyFormat(tempModel.getTotalFee()/100.0+"").replace(".00",""));
                serviceFee.setText(StringUtils.moneyFormat(tempModel.getAdd_fee()/100.0+"").replace(".00",""));

                drugTotalFee.setText(StringUtils.moneyFormat((tempModel.getTotalFee()/100.0+tempModel.getAdd_fee()/100.0 +doctor)+"").replace(".00",""));
                totalMoneys = (tempModel.getTotalFee()/100.0+tempModel.getAdd_fee()/100.0 +doctor);
                // For state 9 the price label shows the drug fee alone.
                totalMoney.setText(StringUtils.moneyFormat(tempModel.getTotalFee()/100.0+"").replace(".00",""));
            }else{
                // Other states return early while the dose count is empty; the custom-fee request
                // is then not made.
                if(StringUtils.isNull(totalCountEt.getText().toString().trim())){
                    return;
                }
                if(tempModel.getPlaster()!=null){
                    makeFeeTv.setText(StringUtils.moneyFormat(tempModel.getPlaster().getPlaster_fee() / 100.0 + "").replace(".00", ""));
                }
                // The making fee is read back from its label, which was just set from the plaster
                // fee when present.
                double make_fee = Double.parseDouble(String.valueOf(StringUtils.moneyToNum(makeFeeTv.getText().toString().trim())));
                String doctor_fee = "0";
                if(!StringUtils.isNull(doctorFee)){
                    doctor_fee = doctorFee;
                }
                double doctor = Double.parseDouble(doctor_fee);
                // Per-dose price from signleFee in hundredths. Example: 2550 gives 25.5, and 7
                // doses show "25.5*7=178.5".
                double map = tempModel.getSignleFee() / 100.0;
                int total = Integer.parseInt(totalCountEt.getText().toString().trim());
                int serviceFees = StringUtils.moneyToNum(!StringUtils.isNull(serviceFee.getText().toString())
                        ? serviceFee.getText().toString() : "0");
                totalMoney.setText(StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(map)));
                double one = tempModel.getSignleFee() / 100.0;
                String drug_fee = StringUtils.moneyFormat(one+"")+ "*"+totalCountEt.getText().toString().trim()+"="+StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(map * total));
                drugFee.setText(drug_fee.replace(".00",""));

                // States 1 to 3 total doctor fee plus drug fee plus service fee. Example: 20 +
                // 178.5 + 10 = 208.5. The other states also add the making fee.
                if(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3){
                    totalMoneys = doctor + (map * total + serviceFees);
                    drugTotalFee.setText(StringUtils.moneyFormat(totalMoneys+"").replace(".00",""));

                }else{
                    totalMoneys = doctor + (make_fee + map * total + serviceFees);
                    drugTotalFee.setText(StringUtils.moneyFormat(totalMoneys+"").replace(".00",""));
                }

            }

        }
        // Runs even when totalMoney is unbound, in which case it passes 0.0.
        getCustomFees(totalMoneys);
    }

    /**
     * Shows a custom fee row when the pharmacy enables one and adds the fee to the total shown.
     */
    private void refreshCustomFees(DefineFeeConfigModel model,double total){
        if(model==null || rlayoutCustomFees==null){
            return;
        }
        if("1".equals(model.getOpen_user_define_money())){
            rlayoutCustomFees.setVisibility(View.VISIBLE);
            tvCustomFeesName.setText(model.getUser_define_money_title());
            double price = Double.parseDouble(model.getUser_define_money_price());
            // A fee type other than "1" is charged per dose. Example: 3 with 7 doses gives 21.
            if(!"1".equals(model.getUser_define_money_type())){
                price=price*Integer.parseInt(totalCountEt.getText().toString().trim());
            }
            tvCustomFees.setText(StringUtils.moneyFormat(price + "").replace(".00",""));

            // Overwrites the total that refreshMoney set with that total plus the custom fee; when
            // the option is off, refreshMoney's total stays.
            drugTotalFee.setText(StringUtils.moneyFormat((total+price)+"").replace(".00",""));
        }else{
            rlayoutCustomFees.setVisibility(View.GONE);
        }
    }

    /**
     * 获取基础信息
     */
    private void getTempPrescribing() {
        // Flow 1 uses the patient prescription endpoint, and flows 2 to 8 and 16 use the
        // consultation endpoint. Other codes fetch nothing.
        if(current_prescribing == 1){
            getPrescribing(pid);
        }else if(current_prescribing== 2 || current_prescribing== 3 ||current_prescribing== 5
                ||current_prescribing== 4||current_prescribing== 6 || current_prescribing== 7 || current_prescribing== 8 || current_prescribing== 16){
            getFacePrescribing();
        }
    }

    /**
     *  请求接口 判断是否清除剂量数据(更改剂型操作)
     * @param state     剂型
     * @param supplier  选择的supplier对象
     */
    private void changeDrugType(final int state, final Supplier supplier,boolean showRoundCapsule) {
        // Asks the server whether the doses must change for the new state and pharmacy, then
        // applies the result.
        final boolean isClearMedicals = showRoundCapsule;

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid",tmpid);
        params.put("state", state);
        params.put("supplyId",supplier.getSupplyId());
        // -1 means no consultation, and the parameter is then left out.
        if (consultation_id!=-1) {
            params.put("consultation_id", consultation_id);
        }
        OkGo.<ChangeDrugTypeModel>post("https://doctor.rx-service.example/app/v2/drug/check-dosage")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<ChangeDrugTypeModel>(mActivity, ChangeDrugTypeModel.class) {
                    @Override
                    public void onSuccess(Response<ChangeDrugTypeModel> response) {
                        if(tempModel != null && tempModel.getSupplier() != null && tempModel.getMedicals() != null){
                            // Same state without a forced clear mirrors the local same-state path:
                            // counts are clamped, the draft is saved and the screen reloads.
                            if(beforeState == state && !isClearMedicals){  /** 剂型不变 */
                                restoreUseInfo = false;
                                checkUsageData(supplier);

                                if(beforeSupplyId != supplier.getSupplyId()){
                                    clearPackageSaveInfo(state, supplier.getSupplyId());
                                }

                                beforeState = state;
                                beforeSupplyId = supplier.getSupplyId();
                                PrescribingSaveData.getInstance().setSupplyId(beforeSupplyId);
                                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                                onResume();
                            }else{
                                /** 剂型改变 */
                                restoreUseInfo = true;
                                // A changed state, or a forced clear, takes the server's materials
                                // and opens the editor so the user can review them.
                                clearPackageSaveInfo(state, supplier.getSupplyId());

                                beforeState = state;
                                beforeSupplyId = supplier.getSupplyId();
                                tempModel.setSupplier(supplier);
                                tempModel.setMedicals(response.body().getMedicals());

                                gotoEditDrugActivity(tempModel.getMedicals());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ChangeDrugTypeModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     *  切换购药类型时清除大包装等购药选择信息
     */
    private void clearPackageSaveInfo(int state, int supplyId){
        //刷新显示数据 刷新切换剂型状态
        packageRefreshUsageInfo(state, null, false);
        //清除购药流程的选择信息
        PrescribingSaveData.getInstance().setPack_value(0);
        // Zero clears the saved pack value so the next fill does not reselect a pack from the old
        // pharmacy. packageRefreshUsageInfo with a null pack does nothing for state 8 and resets
        // the unit labels for other states.
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);

        // Emptied here and refilled from the new supplier by initTempInfo.
        packageList.clear();
    }

    /**
     * 请求患者基本信息
     */
    private void getPatientInfo(String pid) {
        // Flows 1 and 6 only: loads name, sex, age and alias for the linked patient. saveData uses
        // these instead of the input fields in those flows.
        if(current_prescribing == 1 || current_prescribing == 6){
            TreeMap<Object, Object> params = new TreeMap<>();
            params.put("pid", pid);
            OkGo.<PatientInfoModel>post("https://doctor.rx-service.example/app/patient/info")
                    .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                    .execute(new ModelCallback<PatientInfoModel>(mActivity, PatientInfoModel.class) {
                        @Override
                        public void onSuccess(Response<PatientInfoModel> response) {
                            PatientInfoModel model = response.body();
                            nickname = model.getName();
                            patientSex = model.getSex();
                            patientAge = model.getAge();
                            // The alias is saved at once because the submit methods read it from
                            // PrescribingSaveData.
                            PrescribingSaveData.getInstance().setPatientAlias(model.getAlias());
                            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                            if(patientInfo!=null)
                                patientInfo.setText(model.getName()+"    "+CommonUtils.getGender(model.getSex())+"    "+model.getAge()+"岁");
                        }

                        @Override
                        public void onError(Response<PatientInfoModel> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * 获取处方单基础信息
     */

    private void getPrescribing(String pid) {
        // Builds the template request for flow 1 from the saved state and pharmacy, falling back
        // to the loaded template's pharmacy.
        int state = PrescribingSaveData.getInstance().getState();
        int supplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("patientid", pid);
        // A saved pharmacy id above 0 wins; otherwise the loaded template's non-zero pharmacy is
        // used. If neither exists, the server picks one.
        if(supplyId > 0){
            params.put("state", state);
            params.put("supplyId", supplyId);
        }else {
            if(tempModel!=null && tempModel.getSupplier()!=null && tempModel.getSupplier().getSupplyId()!=0){
                params.put("state", tempModel.getSupplier().getState());
                params.put("supplyId", tempModel.getSupplier().getSupplyId());
            }
        }
        if(tmpid !=0){
            params.put("tmpid", tmpid);
        }
        // The first fetch of a confirm flow uses the argument values, overriding any pharmacy
        // chosen above.
        if(isConfirmFirstLoad){
            isConfirmFirstLoad = false;
            params.put("supplyId", getArguments().getInt("supplyId",0));
            params.put("totle_num", getArguments().getInt("totle_num",0));
        }else if(PrescribingSaveData.getInstance().getTotle_num() != 0){
            // Otherwise the saved dose count is sent, with 1 for state 4; when nothing is saved, 7
            // is sent.
            if(state == 4){
                /** state为4时总数固定为1 */
                params.put("totle_num", 1);
            }else{
                params.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
            }
        }else{
            /** 默认总数为7 */
            params.put("totle_num", 7);
        }
        // The patent endpoint is used when medicalFlag is 1, the saved state is 9 or the doctor
        // type is 1.
        OkGo.<TempPrescribingModel>post(medicalFlag == 1 || state == 9 ||
                        User.getInstance().getDoctor_type() == 1?
                "https://doctor.rx-service.example/app/drug/tmp-patent-prescription"
                : "https://doctor.rx-service.example/app/v2/drug/tmp-prescription")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        // Reset so later fetches are driven by the saved state only.
                        medicalFlag = -1;
                        tempModel = response.body();

                        //校验Supply

                        if (checkSupply(tempModel.getUsable_supply())) return;

                        // The response keeps supply_type on the template; copying it onto the
                        // supplier lets the pharmacy-change checks read it there.
                        tempModel.getSupplier().setSupply_type(tempModel.getSupply_type());
                        // The loaded state and pharmacy become the baseline for later changes,
                        // then fields and fees are filled.
                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();
                        initTempInfo();
                        // Making fees exist only for states 4 to 8 and 13; each fee method checks
                        // its own states.
                        if(tempModel.getSupplier().getState() != 9){
                            getPlasterFee();
                            getPillFee();
                        }

                    }

                    @Override
                    public void onError(Response<TempPrescribingModel> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * 获取面诊处方单基础信息
     */
    private void getFacePrescribing() {
        // Consultation variant of getPrescribing with the same parameter rules, plus
        // consultation_id when known.
        int state = PrescribingSaveData.getInstance().getState();
        int supplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> params = new TreeMap<>();
        if(consultation_id != -1){
            params.put("consultation_id", consultation_id);
        }
        if(supplyId > 0){
            params.put("state", state);
            params.put("supplyId", supplyId);
        }else {
            if(tempModel!=null && tempModel.getSupplier()!=null && tempModel.getSupplier().getSupplyId()!=0){
                params.put("state", tempModel.getSupplier().getState());
                params.put("supplyId", tempModel.getSupplier().getSupplyId());
            }
        }
        if(tmpid !=0){
            params.put("tmpid", tmpid);
        }
        if(isConfirmFirstLoad){
            isConfirmFirstLoad = false;
            params.put("supplyId", getArguments().getInt("supplyId",0));
            params.put("totle_num", getArguments().getInt("totle_num",0));
        }else if(PrescribingSaveData.getInstance().getTotle_num() != 0){
            if(state == 4){
                /** state为4时总数固定为1 */
                params.put("totle_num", 1);
            }else{
                params.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
            }
        }else{
            /** 默认总数为7 */
            params.put("totle_num", 7);
        }
        OkGo.<TempPrescribingModel>post(medicalFlag == 1 || state == 9 ||
                        User.getInstance().getDoctor_type() == 1?
                "https://doctor.rx-service.example/app/face-consultation/patent-index"
                : "https://doctor.rx-service.example/app/v2/face-consultation/index")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        medicalFlag = -1;
                        tempModel = response.body();

                        // With no usable pharmacy, checkSupply shows a closing dialog and nothing
                        // is filled.
                        if (checkSupply(tempModel.getUsable_supply())) return;

                        tempModel.getSupplier().setSupply_type(tempModel.getSupply_type());
                        // The resolved pharmacy id and state are saved; flows 4 to 8 and 16 also
                        // save the template id.
                        if(current_prescribing == 4 || current_prescribing == 5
                                || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16){
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setTmpid(tempModel.getTmpid());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
                        }else {
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
                        }
                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();
                        initTempInfo();
                        if(tempModel.getSupplier().getState() != 9){
                            getPlasterFee();
                            getPillFee();
                        }
                    }

                    @Override
                    public void onError(Response<TempPrescribingModel> response) {
                        super.onError(response);
                    }
                });
    }

    //校验供应链合法性，无可用药房时提示并关闭页面
    private boolean checkSupply(int usable_supply){
        // Returns true when usable_supply is 0. The dialog shown then closes the activity when
        // confirmed, and the callers stop filling the screen.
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

    private void initTempInfo() {
        // Fills every template-dependent view from tempModel. The supplier state decides which
        // layouts, units, lists and fee rows appear, and the method ends with initPrescribingData
        // and refreshMoney.
        if (StringUtils.notNull(tempModel.getNickname())) {
            nickname = tempModel.getNickname();
            if (patientInfo != null)
                patientInfo.setText(tempModel.getNickname() + "    " + CommonUtils.getGender(tempModel.getGender()) + "    " + tempModel.getAge() + "岁");

            diagnose.setText(tempModel.getDiagnose());

            dialectial.setText(tempModel.getDialectial());

        }

        // Returns early when the view is gone, which happens when a fetch completes after the
        // views were released.
        if (commonPatientParent == null )return;
         LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) commonPatientParent.getLayoutParams();
        // A server message shows the tip row and reduces the top margin of the patient block from
        // 12 dp to 0.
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

        // Provisional service-fee label from the template; initPrescribingData and getServiceFee
        // may replace it.
        serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee() / 100)).replace(".00", ""));

        // Both lists are cleared, and only the one for the current state is refilled and shown.
        templateList.clear();
        patentTemplateList.clear();
        if (tempModel.getSupplier().getState() == 9) {
            templateRv.setVisibility(View.GONE);
            patentTemplateList.addAll(tempModel.getMedicals());
            patentTemplateRv.setVisibility(patentTemplateList.size() > 0 ? View.VISIBLE : View.GONE);
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentTemplateRv.setVisibility(View.GONE);
            // Each material is stamped with the current state before reaching the adapter.
            for (Medicals m : tempModel.getMedicals()) {
                m.setState(tempModel.getSupplier().getState());
            }
            templateList.addAll(tempModel.getMedicals());
            templateRv.setVisibility(templateList.size() > 0 ? View.VISIBLE : View.GONE);
            prescribingDrugAdapter.notifyDataSetChanged();
        }

        refreshTotalFee();

        if (tempModel.getSupplier().getState() == 9) {
            gaofangTipsTv.setVisibility(View.GONE);
            fuliaoLl.setVisibility(View.GONE);
            patentOtherParentLayout.setVisibility(View.GONE);
            tabooParentLayout.setVisibility(View.GONE);
            otherSitePatentLayout.setVisibility(View.GONE);
            makeFeeLayout.setVisibility(View.GONE);

            // State 9 hides the usage, taboo and making-fee sections and warns about items with a
            // zero price.
            checkPatentDrug(tempModel.getMedicals());
        } else {
            patentOtherParentLayout.setVisibility(View.VISIBLE);
            tabooParentLayout.setVisibility(View.VISIBLE);
            otherSitePatentLayout.setVisibility(View.VISIBLE);
            makeFeeLayout.setVisibility(View.VISIBLE);
            drugUsageParentLayout.setVisibility(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 8 ? View.VISIBLE : View.GONE);
            //浓缩汁类型
            concentrateParentLayout.setVisibility(tempModel.getSupplier().getNsw_type() == 0 ? View.GONE : View.VISIBLE);
            // The template's brew text is stored on User.
            User.getInstance().setUsage(tempModel.getBrew());
            // The brew/pack row shows for states 1, 4 to 8 and 13; state 1 labels it as a
            // decoction suggestion, the others as package type.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState()==13 || tempModel.getSupplier().getState()==8) {
                brewFalgLayout.setVisibility(View.VISIBLE);
                brewTitle.setText(tempModel.getSupplier().getState() == 1 ? "煎药建议：" : "包装类型：");
            } else {
                brewFalgLayout.setVisibility(View.GONE);
            }
            packageList.clear();
            packageList.addAll(tempModel.getSupplier().getPack());
            // Every default pack is marked selected, but pack_value comes only from a default
            // whose usage matches the current is_external.
            for (PackModel p : packageList) {
                if (p.getIsDefault() == 1) {
                    p.setSelect(true);
                    if (p.getUsage() == is_external + 1) {
                        pack_value = p.getValue();
                    }
                }
            }

            // Usage method labels are rebuilt unselected; initPrescribingData reselects them from
            // the saved text.
            methodList.clear();
            for (String s : tempModel.getPres_usage()) {
                LabelModel model = new LabelModel();
                model.setSelect(false);
                model.setLabelName(s);
                methodList.add(model);
            }

            // Two size presets for the count fields: a fixed 40 by 24 dp box and a wrap-content
            // box 24 dp high.
            LinearLayout.LayoutParams llpContent1 = new LinearLayout.LayoutParams(Util.dp2px(mActivity, 40), Util.dp2px(mActivity, 24));
            llpContent1.setMargins(Util.dp2px(mActivity, 4), 0, Util.dp2px(mActivity, 4), 0);

            LinearLayout.LayoutParams llpContent2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dp2px(mActivity, 24));
            llpContent2.setMargins(Util.dp2px(mActivity, 6), 0, Util.dp2px(mActivity, 6), 0);

            // State 1 shows bout counts; state 4 fixes the dose count by making it read-only; the
            // pill states show the per-use row with an editable count.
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

            // The usage-day estimate applies to state 4 only.
            predictTv.setVisibility(tempModel.getSupplier().getState() == 4 ? View.VISIBLE : View.GONE);

            signleList.clear();
            DayNumModel day_numList;
            // Day options come from wy_day_num for external use when it exists, otherwise from
            // day_num.
            if(is_external == 0 || (tempModel.getSupplier().getWy_day_num() == null) )
                day_numList = tempModel.getSupplier().getDay_num();
            else {
                day_numList = tempModel.getSupplier().getWy_day_num();
            }
            signleList.addAll(day_numList.getList());
           // States 4 to 8 and 13 count uses with "次" and show the making fee, and only state 4
           // shows the auxiliary grid. Other states count doses with "剂", hide the making fee, and
           // label state 3 usage differently.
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

            // Auxiliary items are replaced from the supplier, which drops any values set before;
            // saved values are applied again in initPrescribingData.
            fuliaoList.clear();
            fuliaoList.addAll(tempModel.getSupplier().getAuxiliary());
            fuliaoAdapter.notifyDataSetChanged();

            labelList.clear();

            // Taboo labels are rebuilt unselected from the template.
            for (String s : tempModel.getTaboo()) {
                LabelModel labelModel = new LabelModel();
                labelModel.setSelect(false);
                labelModel.setLabelName(s);
                labelList.add(labelModel);
            }

            // The method picker row is shown only for states 1 and 2; setUsageBtnState also hides
            // it for internal use.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                methodParentLayout.setVisibility(View.VISIBLE);
            } else {
                methodParentLayout.setVisibility(View.GONE);
            }

            // In states 1 and 2, the stamp area appears for non-assistants when any material
            // exceeds routine_max, with the uploaded stamp or a prompt tip.
            boolean is45 = false;
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                //有药材超出常规用量时显示签章
                for (Medicals m : templateList) {
                    if (m.getAmount() > m.getRoutine_max()) {
                        is45 = true;
                        break;
                    }
                }
                if(User.getInstance().getLoginType(mActivity) != Constants.LOGIN_TYPE_ASSISTANT) {
                    signShowParent.setVisibility(is45 ? View.VISIBLE : View.GONE);
                    if (StringUtils.notNull(User.getInstance().getZhiliao_stamp())) {
                        signTip.setVisibility(View.INVISIBLE);
                        Glide.with(mActivity.getApplicationContext()).load(User.getInstance().getZhiliao_stamp()).into(signShowIv);
                    } else {
                        signTip.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                signShowParent.setVisibility(View.GONE);
            }

            // The decoction minimums are refreshed only for state 1 with defaults present;
            // otherwise the previous values stay.
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 1 && tempModel.getSupplier().getDefault_totle_num() != null) {
                djMinAmount = tempModel.getSupplier().getDefault_totle_num().getDj();
                zjMinAmount = tempModel.getSupplier().getDefault_totle_num().getZj();
            }

            refreshPrintSetState(tempModel.getPrint_set());

            // The service-fee options are reset from the template range.
            serviceFeeList.clear();
            serviceFeeList.addAll(tempModel.getRange());

            //存在冲突。并有具体的冲突对的情况下
            if (tempModel.getError_code() == 5) {
                // Error code 5 carries pairs of clashing material ids; they are saved for other
                // screens.
                List<List<Integer>> mClashList = new ArrayList<>();
                for (ClashListModel model : tempModel.getError_msg_new()) {
                    mClashList.add(model.getMedical_id());
                }

                PrescribingSaveData.getInstance().setClashList(mClashList);
                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
            }
        }

        // The doctor-fee row appears only when consultation_fee_state is 0, and the service-fee
        // row and picker only when add_fee_state is 0. State 9 never shows the picker button.
        if (tempModel.getConsultation_fee_state() == 0) {
            drugDoctorFeeLl.setVisibility(View.VISIBLE);
        } else {
            drugDoctorFeeLl.setVisibility(View.GONE);
        }

        if (tempModel.getAdd_fee_state() == 0) {
            serviceFeeParent.setVisibility(View.VISIBLE);
            changeServiceFeeBtn.setVisibility(tempModel.getSupplier().getState() == 9 ? View.GONE : View.VISIBLE);
            drugFeeDividing.setVisibility(View.VISIBLE);
        } else {
            serviceFeeParent.setVisibility(View.GONE);
            changeServiceFeeBtn.setVisibility(View.GONE);
            drugFeeDividing.setVisibility(View.GONE);
        }

        // Saved draft values are applied after the template values so they override them; then the
        // totals are recomputed.
        initPrescribingData();
        refreshMoney();
    }


    /**
     * 检查缺药（单价为0）的药品，提示去修改药方
     */
    private void checkPatentDrug(List<Medicals> medicals) {
        // Collects items with a zero unit price. If any exist, a dialog offers to open the editor
        // with only the priced items.
        StringBuilder builder = new StringBuilder();
        List<Medicals> normalDrugList = new ArrayList<>();
        for (Medicals medical : medicals) {
            if (medical.getUnit_price() == 0.0) {
                builder.append(medical.getName());
                builder.append("、");
                // A zero-price item is listed in the warning and left out of the list passed to
                // the editor.
                continue;
            }
            normalDrugList.add(medical);
        }
        if (StringUtils.notNull(builder.toString())) {
            // Names are joined with "、", the last separator is removed, and the result is wrapped
            // in a coloured font tag.
            String content = "<font color=\"#dc4249\">" + builder.toString().substring(0, builder.toString().length() - 1)
                    + "</font>药品缺药，请修改药方或更换药房";
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.show();
            dialog.setCustomTitleText("药品缺药").setCustomContentText(content).setCustomCancleBtnText("")
                    .setCustomOkBtnText("去修改").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                    .setCustomOkBtnWeight(1.0F);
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

    /**
     * 刷新药房信息及提交按钮状态
     */
    private void refreshStoreInfo() {
        // Shows the state icon, pharmacy name and price label, and records the state name for
        // later change tips.
        drugTypeIcon.setBackgroundResource(CommonUtils.getDrugTypeIcon(tempModel.getSupplier().getState()));
        beforeDrugTypeName = tempModel.getSupplier().getState_name();
        drugStoreName.setText(tempModel.getSupplier().getShot_name());
        totalMoneyNameTv.setText(tempModel.getSupplier().getState() == 9 ? "药品价格：" : "每剂药价：");
        // Suspended pharmacies show their message and disable submit until another pharmacy is
        // loaded.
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

    private void initPrescribingData() {


        // Seeds confirm-flow values first, then restores each saved draft field or falls back to
        // the template value.
        initConfirmData();
        // Text watchers are detached while fields are filled from code, so restoring a name or age
        // does not clear pid or re-run the age capping.
        if (patientNameTextWatcher != null) {
            patientNameEt.removeTextChangedListener(patientNameTextWatcher);
        }
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientName())) {
            patientNameEt.setText(PrescribingSaveData.getInstance().getPatientName());
        } else {
            patientNameEt.setText(tempModel.getNickname());
        }
        // The name tip is refreshed for the restored name.
        checkPatientNameTips(patientNameEt.getText().toString().trim());

        if (patientNameTextWatcher != null) {
            patientNameEt.addTextChangedListener(patientNameTextWatcher);
        }

        //判断是否保存了性别的值
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientSex())) {
            // Saved sex text wins; otherwise the template gender is mapped to text.
            patientSexTv.setText(PrescribingSaveData.getInstance().getPatientSex());
        } else {
            patientSexTv.setText(CommonUtils.getGender(tempModel.getGender()));
        }
        //判断是否保存了年龄
        if (patientAgeTextWatcher != null) {
            patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
        }

        // The age is saved without the suffix and displayed with it.
        String age = "";
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAge())) {
            age = PrescribingSaveData.getInstance().getPatientAge();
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

        // Same child-tip rule as the age focus listener; an age that is not numeric would fail to
        // parse here.
        if (StringUtils.notNull(age)) {
            int nowAge = Integer.parseInt(age);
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
            // The phone number is restored only in the flows that show it.
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getMobile())) {
                phoneNumEt.setText(PrescribingSaveData.getInstance().getMobile());
            }
        }

        // After a state change, defaults replace all usage values and the flag is lowered so later
        // reloads restore saved values again.
        if (restoreUseInfo) {//恢复默认
            restoreDefaultValue(tempModel.getSupplier().getState());
            restoreUseInfo = false;
        } else {

            //判断是否保存了无源配方的方式
            if (PrescribingSaveData.getInstance().getNsw_type() != 0) {
                // A saved concentrate type wins over the supplier default; 0 means nothing saved.
                nsw_type = PrescribingSaveData.getInstance().getNsw_type();
            } else {
                nsw_type = tempModel.getSupplier().getNsw_type();
            }

            setNswTypeBtnState(nsw_type);

            //判断是否保存了包装信息   假如保存了  那么就选中保存的哪个包装
            PackModel selectPackModel = null;
            // For states with packages, a saved pack value reselects that pack and deselects the
            // others, and a saved brew flag is applied.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5
                    || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                if (PrescribingSaveData.getInstance().getPack_value() != 0) {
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
                // -1 means no saved usage, so the template's value is used.
                is_external = PrescribingSaveData.getInstance().getIs_external();
            } else {
                is_external = tempModel.getIs_external();
            }

            //无源饮片且有对应的设定时取wy_开头的值，否则取普通值
            TotalNumModel wy_totle_num = null;
            // External use takes the wy_ count settings when the supplier provides them.
            wy_totle_num = (is_external == 0 || tempModel.getSupplier().getWy_totle_num() == null ? tempModel.getSupplier().getTotle_num() : tempModel.getSupplier().getWy_totle_num());
            DayNumModel wy_day_num = null;
            wy_day_num = (is_external == 0 || tempModel.getSupplier().getWy_day_num() == null ? tempModel.getSupplier().getDay_num() : tempModel.getSupplier().getWy_day_num());
            SingleNumModel wy_signle_num = null;
            wy_signle_num = (is_external == 0 || tempModel.getSupplier().getWy_signle_num() == null ? tempModel.getSupplier().getSignle_num() : tempModel.getSupplier().getWy_signle_num());


            // State 4 always uses one dose, state 9 has no count, and the rest use the saved count
            // or the default.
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

            // States 1 and 2 fix the per-day value at 1 and keep the per-use choice in the bout
            // label.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                //一次一付
                dayCountTv.setText("1");
                if (PrescribingSaveData.getInstance().getSingle_num() != 0) {
                    boutCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                } else {
                    boutCountTv.setText(wy_day_num.getDefault_num() + "");
                }
            } else if (tempModel.getSupplier().getState() != 9) {
                // The other states restore the day count and per-use amount, apply the selected
                // pack's usage labels, and rebuild the weight tip.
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
                packageRefreshUsageInfo(tempModel.getSupplier().getState(), selectPackModel, false);
                refreshSalveWeight();
            }

            //辅料
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getFuliao()) && tempModel.getSupplier().getState() == 4) {
                // Saved auxiliary values are matched to the current items by aux_id.
                List<AuxiliaryModel> list = JSON.parseObject(PrescribingSaveData.getInstance().getFuliao(), new TypeReference<List<AuxiliaryModel>>() {
                });
                boolean haveAnoValue = false;
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < fuliaoList.size(); j++) {
                        if (fuliaoList.get(j).getAux_id().equals(list.get(i).getAux_id())) {
                            // A saved value above an item's max zeroes that item. If that happens
                            // for any item, every item is reset to 0 instead of keeping a partial
                            // set.
                            if (list.get(i).getValue() > Integer.parseInt(fuliaoList.get(j).getMax())) {
                                fuliaoList.get(j).setValue(0);//超过了最高值则设置为0
                                haveAnoValue = true;
                            } else {
                                fuliaoList.get(j).setValue(list.get(i).getValue());
                            }
                        }
                    }
                }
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
                    // Saved methods are a comma-joined string; a label is reselected when its name
                    // occurs in that string.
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
                    // Saved taboos are restored the same way against labelList.
                    if (PrescribingSaveData.getInstance().getAbstain().contains(label.getLabelName())) {
                        label.setSelect(true);
                        methodSb.append(label.getLabelName());
                        methodSb.append(",");
                    }
                }
                tabooTv.setText(StringUtils.isNull(methodSb.toString()) ? ("") : (methodSb.toString().substring(0, methodSb.toString().length() - 1)));
            }
        }
        // Applies the usage buttons, pack label and count clamping for the restored usage without
        // resetting the per-use amount.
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
            // A saved follow-up period wins; otherwise the template's, or the user's default when
            // the template has 0.
            CommonUtils.setNoticeTimeSelect(PrescribingSaveData.getInstance().getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        } else {
            CommonUtils.setNoticeTimeSelect(tempModel.getFollow_sheet_days() == 0 ? User.getInstance().getFollow_sheet_days() : tempModel.getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }


        //服务费信息    恢复默认的服务费比例的钱
        int save_serviceNum = PrescribingSaveData.getInstance().getServiceFeeScale();
        // Without a saved proportion the default is the user's proportion in flow 1 or for supply
        // type 1, and the template's otherwise.
        if (save_serviceNum == -1) {
            //设置默认比例
            this.serviceFeeScale = (current_prescribing == 1 || tempModel.getSupplier().getSupply_type() == 1 ? 1 : 0) != 0 ? User.getInstance().getProportion() : tempModel.getProportion();
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
            serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee() / 100)).replace(".00", ""));

        } else {
            // When add_fee_state is 1 the template proportion replaces the saved one. The label
            // then shows the last range entry with that proportion.
            save_serviceNum = tempModel.getAdd_fee_state() == 1 ? tempModel.getProportion() : save_serviceNum;

            if (tempModel.getSupplier().getState() != 9) {
                for (int i = tempModel.getRange().size() - 1; i >= 0; i--) {
                    if (save_serviceNum == tempModel.getRange().get(i).getProportion()) {
                        // With add_fee_state 1 the field keeps its current proportion; otherwise
                        // it takes the saved one.
                        this.serviceFeeScale = tempModel.getAdd_fee_state() == 1 ? this.serviceFeeScale : save_serviceNum;
                        serviceFee.setText(StringUtils.moneyFormat(tempModel.getRange().get(i).getValue() + "").replace(".00", ""));
                        break;
                    }
                }
            }
        }

        //开方费信息
        if (current_prescribing != 6) {
            // Flow 6 keeps the doctor fee set elsewhere; other flows restore it from the draft,
            // showing "免费" for 0.
            doctorFee = PrescribingSaveData.getInstance().getDoctorFee() + "";
            doctorFeeTv.setText(PrescribingSaveData.getInstance().getDoctorFee() == 0 ? "免费" : StringUtils.moneyFormat(String.valueOf(PrescribingSaveData.getInstance().getDoctorFee())).replace(".00", ""));
        }

        //药房有变动  剂量要重新变化
        if (tempModel.getModify_supplier() == 1) {
            // When the template requires a pharmacy change, the picker opens at once.
            getDrugType();
            showToast("当前药房暂不可用，请重新更换药房。");
        }
    }

    /**
     * 刷新 煎药建议 / 包装类型 的显示内容
     */
    private void refreshBrewPackTvInfo() {
        // Resolves the pack label for the current usage, falling back to the default pack, and
        // prefixes the decoction suggestion for state 1.
        String brewStr = "";
        String packName = "";
        boolean notFound = true;
        for (PackModel packModel : packageList) {
            // A pack counts only if its value and its usage both match; usage is 1 for internal
            // and 2 for external.
            if (packModel.getValue() == pack_value && packModel.getUsage() == is_external + 1) {
                packName = packModel.getName();
                notFound = false;
            }
        }
        // 当前包装不匹配当前用法时，改用默认包装
        if (notFound) {
            // Without a match, defaults are marked selected and non-defaults deselected, and
            // pack_value moves to the default for the current usage.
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
        if (tempModel != null && tempModel.getSupplier() != null) {
            if (tempModel.getSupplier().getState() == 1) {
                // A proxy-decoction suggestion is dropped when the pharmacy's dj minimum is 0.
                if (tempModel.getSupplier().getDefault_totle_num().getDj() == 0 && brew_flag == 2) {
                    brew_flag = 0;
                }
                StringBuilder builder = new StringBuilder();
                // brew_flag 1 and 2 prefix their suggestion text; 0 shows the pack name alone.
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
                // Other states show only the pack name under the package title.
                brewTitle.setText("包装类型：");
                brewPackTv.setText(packName);
            }
        }
    }

    /**
     * Highlights the usage button, stores is_external and re-applies everything that depends on
     * usage. initData decides whether state 8's per-use amount is reset from the pack.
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
                // The method picker row appears only for external use in states 1 and 2.
                if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                    methodParentLayout.setVisibility(View.VISIBLE);
                } else {
                    methodParentLayout.setVisibility(View.GONE);
                }
                break;
        }
        // The materials adapter is told the usage and redrawn.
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
            // State 8 re-applies the selected pack's usage labels and ranges.
            for (PackModel packModel : packageList) {
                if (packModel.getValue() == pack_value) {
                    packageRefreshUsageInfo(tempModel.getSupplier().getState(), packModel, initData);
                    break;
                }
            }
        }
        // States 1 and 2 clamp the dose and per-use counts to the settings for the new usage and
        // rebuild the bout options.
        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
            TotalNumModel totalNumModel = is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null ? tempModel.getSupplier().getWy_totle_num() : tempModel.getSupplier().getTotle_num();// 获取tab的总数配置内容
            DayNumModel dayNumModel = is_external != 0 && tempModel.getSupplier().getWy_day_num() != null ? tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();// 获取服用次数配置内容
            // 处理用法切换时，总数输入框内容
            int totalCount = Integer.parseInt(totalCountEt.getText().toString().trim());
            // The dose count must be numeric here. Example: range 5 to 30 and 40 resets to the
            // default.
            if (totalCount < totalNumModel.getMin() || totalCount > totalNumModel.getMax()) {
                //剂数值如果不在配置的区间内时，处理为默认值
                totalCountEt.setText("" + totalNumModel.getDefault_num());
            }

            // 处理用法切换时，服用次数输入框内容
            int dayCount = Integer.parseInt(boutCountTv.getText().toString().trim());
            // The first and last entries of the day list are treated as lower and upper bounds.
            // Example: list 1 to 3 and value 4 resets to the default.
            if (dayCount < Integer.parseInt(dayNumModel.getList().get(0)) || dayCount > Integer.parseInt(dayNumModel.getList().get(dayNumModel.getList().size() - 1))) {
                //服用次数值如果不在配置的区间内时，处理为默认值
                boutCountTv.setText("" + dayNumModel.getDefault_num());
            }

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
        // Only 14 and 15 are handled; any other value leaves the buttons and nsw_type unchanged.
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
        // Highlights the chosen amount-display button and stores content_flag; values outside 0 to
        // 2 leave every button grey.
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
                // Hiding amounts also switches printing off.
                refreshPrintSetState(1);
                break;
        }
    }

    /**
     * @param state  进入单复方录入的类型
     * @param packed 包装item，state 为 8 时传null不处理
     */
    private void packageRefreshUsageInfo(int state, PackModel packed, boolean initData) {
        // For state 8, labels and ranges follow the pack's usage_state; other states reset the
        // unit label and show the day fields.
        if (state == 8) {
            // A null pack leaves state 8 untouched.
            if (packed == null) return;
            switch (packed.getUsage_state()) {
                case 1:
                    totalCountUnitTv.setText("剂，每日");
                    dayCountTv.setVisibility(View.VISIBLE);
                    dayCountUnit.setVisibility(View.VISIBLE);
                    dotTv.setVisibility(View.VISIBLE);
                    state45678SingleLayout.setVisibility(View.VISIBLE);
                    state45678SingleUseTv.setText("每次服用");
                    // The per-use amount is reset from the pack only when initData is true; the
                    // unit is always updated.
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
                // Usage 4 hides the day and per-use fields.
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
            // The dose count is clamped to the pack's total range.
            if (totalCount < packed.getTotle_num().getMin() || totalCount > packed.getTotle_num().getMax()) {
                //剂数值如果不在配置的区间内时，处理为默认值
                totalCountEt.setText("" + packed.getTotle_num().getDefault_num());
            }
            // 处理包装切换时，服用次数输入框内容
            int dayCount = Integer.parseInt(dayCountTv.getText().toString().trim());
            // The day count is clamped between the first and last entries of the pack's day list.
            if (dayCount < Integer.parseInt(packed.getDay_num().getList().get(0)) ||
                    dayCount > Integer.parseInt(packed.getDay_num().getList().get(packed.getDay_num().getList().size() - 1))) {
                //服用次数值如果不在配置的区间内时，处理为默认值
                dayCountTv.setText("" + packed.getDay_num().getDefault_num());
            }

            // The day picker then offers the pack's own options.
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
        // State 9 has no usage values to reset.
        if (tempModel.getSupplier().getState() == 9) {
            return;
        }else {
            // With a null pack, state 8 is skipped here; the other states reset their unit labels.
            packageRefreshUsageInfo(prescribingState, null, false);

            // The count settings are read using the usage in force before the switch below.
            TotalNumModel totalNumModel = is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null ? tempModel.getSupplier().getWy_totle_num() : tempModel.getSupplier().getTotle_num();// 获取tab的总数配置内容
            DayNumModel dayNumModel = is_external != 0 && tempModel.getSupplier().getWy_day_num() != null ? tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();// 获取服用次数配置内容
            SingleNumModel singleNumModel = is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null ? tempModel.getSupplier().getWy_signle_num() : tempModel.getSupplier().getSignle_num();// 获取每次服用配置内容

            // States 1 and 2 reset the decoction choice, dose and bout counts and methods. State 4
            // and the pill states switch to internal use, reset counts and per-use amount, and
            // rebuild the weight tip.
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
            // Marks the default pack for the current usage as selected; refreshBrewPackTvInfo then
            // resolves pack_value and its label.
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

        try {
            switch (current_prescribing) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 16:
                    // 已有单次用量时不处理
                    if (PrescribingSaveData.getInstance().getSingle_num() != 0) return;
                    // Runs for flows 4 to 8 and 16, and only while the saved per-use count is 0,
                    // so the server's confirmed values seed the draft once and later edits are
                    // kept. Any exception stops the seeding.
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
                        // Counts, pack, flags, follow-up days, taboos and methods are seeded for
                        // non-patent states only.
                        PrescribingSaveData.getInstance().setTotle_num(tempModel.getTotle_numed());
                        PrescribingSaveData.getInstance().setDay_num(tempModel.getDay_numed());
                        PrescribingSaveData.getInstance().setSingle_num(tempModel.getSignle_numed());
                        //包装类型
                        for (PackModel packModel : packageList) {
                            // The pack is found by its id from the template, and its value becomes
                            // pack_value.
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
                        PrescribingSaveData.getInstance().setAbstain(!StringUtils.notNull(abstainStr) ? "" : abstainStr);
                        String pres_usage = tempModel.getPres_usaged();
                        PrescribingSaveData.getInstance().setPres_usage(!StringUtils.notNull(pres_usage) ? "" : pres_usage);

                        // For state 4 the template's auxiliary values are applied to matching
                        // items by aux_id.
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
                        // The consultation fee is stored in whole units by dividing by 100, and
                        // the template proportion becomes the service-fee scale.
                        serviceFeeScale = tempModel.getProportion();
                        PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
                    } else {
                        // State 9 seeds only the doctor fee and the advice text.
                        PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                        PrescribingSaveData.getInstance().setAdvice(tempModel.getAdvice());
                    }
                    break;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 保存草稿
     */
    private void saveData() {
        // Copies every input into PrescribingSaveData and persists it under SAVE_NAME, then hides
        // the keyboard.
        if (current_prescribing == 3 || current_prescribing == 7) {
            PrescribingSaveData.getInstance().setMobile(phoneNumEt.getText().toString().trim());
        }
        if (StringUtils.notNull(pid)) {
            PrescribingSaveData.getInstance().setPid(pid);
        }
        // Flows 1 and 6 save the fetched patient info; other flows save the typed fields, with the
        // age suffix removed.
        if (current_prescribing == 1 || current_prescribing == 6) {
            PrescribingSaveData.getInstance().setPatientName(nickname);
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientSex));
            PrescribingSaveData.getInstance().setPatientAge(patientAge);
        } else {
            PrescribingSaveData.getInstance().setPatientName(patientNameEt.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientSex(patientSexTv.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientAge(patientAgeEt.getText().toString().trim().replace("岁", ""));
        }

        // Per-state extras: pack value for states 1, 4 to 8 and 13, per-use text for states 4 to 8
        // and 13, and auxiliary JSON for state 4.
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
            // Counts are saved only when their fields hold text.
            if (StringUtils.notNull(totalCountEt.getText().toString().trim()))
                PrescribingSaveData.getInstance().setTotle_num(Integer.parseInt(totalCountEt.getText().toString().trim()));

            // States 1 to 3 save the bout label as the per-use count. Other non-patent states save
            // the day and per-use counts, or 0 when their views are hidden.
            if ((tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3)
                    && StringUtils.notNull(boutCountTv.getText().toString().trim())) {
                PrescribingSaveData.getInstance().setSingle_num(Integer.parseInt(boutCountTv.getText().toString().trim()));
            } else {
                if (tempModel.getSupplier().getState() != 9) {
                    if (StringUtils.notNull(dayCountTv.getText().toString().trim()))
                        PrescribingSaveData.getInstance().setDay_num(dayCountTv.getVisibility() == View.GONE ? 0 : Integer.parseInt(dayCountTv.getText().toString().trim()));
                    if (StringUtils.notNull(state45678SingleUseEt.getText().toString().trim()))
                        PrescribingSaveData.getInstance().setSingle_num(state45678SingleUseEt.getVisibility() == View.GONE ? 0 : Integer.parseInt(state45678SingleUseEt.getText().toString().trim()));
                }
            }
        }

        PrescribingSaveData.getInstance().setAdvice(remarkEt.getText().toString().trim());

        // The doctor fee is read from its label, where "免费" means 0.
        String finalPrice = doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim();
        PrescribingSaveData.getInstance().setDoctorFee(StringUtils.moneyToNum(finalPrice));

        // The service-fee scale is saved only once materials exist.
        if (tempModel != null && tempModel.getMedicals() != null && tempModel.getMedicals().size() > 0)
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);

        // Selected methods and taboos are stored comma-joined without a trailing comma.
        StringBuilder sb = new StringBuilder();
        for (LabelModel temp : methodList) {
            if (temp.isSelect()) {
                sb.append(temp.getLabelName());
                sb.append(",");
            }
        }
        PrescribingSaveData.getInstance().setPres_usage(StringUtils.notNull(sb.toString()) ? sb.toString().substring(0, sb.toString().length() - 1) : "");

        StringBuilder sb1 = new StringBuilder();
        for (LabelModel temp : labelList) {
            if (temp.isSelect()) {
                sb1.append(temp.getLabelName());
                sb1.append(",");
            }
        }
        PrescribingSaveData.getInstance().setAbstain(StringUtils.notNull(sb1.toString()) ? sb1.toString().substring(0, sb1.toString().length() - 1) : "");
        PrescribingSaveData.getInstance().setContent_flag(content_flag);
        PrescribingSaveData.getInstance().setPrint_set(print_set);
        PrescribingSaveData.getInstance().setLabel_set(label_set);
        PrescribingSaveData.getInstance().setCost_set(cost_set);
        PrescribingSaveData.getInstance().setBrew_flag(brew_flag);
        PrescribingSaveData.getInstance().setFollow_sheet_days(CommonUtils.getCurrentNoticeTimeData().getValue());

        // Writes the collected values under the current key.
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        Util.hideInput(mActivity);
    }

    /**
     * 测算膏方用量
     */
    private void refreshSalveWeight() {
        // Builds the HTML tip with the minimum amount, the predicted yield range and the loss
        // ratio for states 4 to 8 and 13. The material type follows is_granule.
        if (tempModel != null && tempModel.getSupplier() != null) {
            String utils1;
            if (tempModel.getSupplier().getIs_granule() == 1) {
                utils1 = "颗粒";
            } else {
                utils1 = "饮片";
            }

            // State 4 also refreshes the usage-day estimate, since it depends on the same yield
            // range.
            if (tempModel.getSupplier().getState() == 4) {
                gaofangTipsTv.setText(Html.fromHtml("*膏方需整体制作，请按总量选择克数，" + utils1 + "<font color=\"#dc6142\"><b>" +
                        tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>" +
                        "*药方中根茎类；胶类材料越多，出膏率与质量越好。<br>" +
                        "*预计出膏量：<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min()
                        + "g~" + tempModel.getPlaster().getQuality_max() +
                        "g</b></font>（出膏量约为药材总重的" + tempModel.getSupplier().getLoss() + ")，仅供参考。"));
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
        // For state 4, estimates how many days the product lasts from the yield range and the
        // per-day usage.
        if (tempModel != null && tempModel.getSupplier() != null
                && tempModel.getSupplier().getState() == 4) {
            String totle_num = state45678SingleUseEt.getText().toString().trim();
            // Runs only with a non-zero per-use amount.
            if (!StringUtils.isNull(totle_num) && Integer.parseInt(totle_num) != 0) {
                String unit = (is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null
                        ? tempModel.getSupplier().getWy_signle_num() : tempModel.getSupplier().getSignle_num()).getUnit();
                // Usage per day is the per-use amount times the day count. Example: 15 × 2 = 30,
                // and a yield of 600 to 900 g gives 20 to 30 days by integer division.
                int totalSum = Integer.parseInt(totle_num) * Integer.parseInt(dayCountTv.getText().toString().trim());
                int min = tempModel.getPlaster().getQuality_min() / totalSum;
                int max = tempModel.getPlaster().getQuality_max() / totalSum;
                String day;
                // An estimate below one day shows "0", equal bounds show one number, and otherwise
                // the range is shown.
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
        // The total-fee row appears only when the list for the current state has entries.
        drugTotalFeeLayout.setVisibility((tempModel.getSupplier().getState() == 9 ? patentTemplateList.size() > 0 : templateList.size() > 0) ? View.VISIBLE : View.GONE);
    }

    private void submitFaceOrder(String pass) {
        // Posts the consultation prescription, or the patent one for state 9, and routes the reply
        // by error_code.
        String username = patientNameEt.getText().toString().trim();
        int sex;
        // Any sex text other than "男" is sent as 2.
        sex = patientSexTv.getText().toString().equals("男") ? 1 : 2;
        String age = patientAgeEt.getText().toString().trim().replace("岁", "");
        String remark = remarkEt.getText().toString().trim();
        String alias = PrescribingSaveData.getInstance().getPatientAlias();
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String phone = phoneNumEt.getText().toString().trim();
        TreeMap<Object, Object> map = new TreeMap<>();

        map.put("tmpid", tmpid);
        if (consultation_id != -1) {
            map.put("consultation_id", consultation_id);

        }
        if (StringUtils.notNull(pid)) {
            map.put("pid", pid);
        }
        if (current_prescribing == 3 || current_prescribing == 7) {
            map.put("mobile", phone);
        }
        map.put("nickname", username);//用户名称
        map.put("alias", alias);//用户昵称
        map.put("gender", sex);//性别  1男性 2女性
        map.put("age", age);//年龄
        map.put("diagnose", diagnoseStr);//西医诊断
        map.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectialStr : "");//中医辩证
        map.put("is_external", is_external);
        map.put("nsw_type", nsw_type);
        // The password is sent only when one was typed.
        if (StringUtils.notNull(pass)) {
            map.put("pass", pass);//操作密码
        }
        map.put("advice", remark);//医嘱
        map.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());//工厂备注
        // Usage, fee, label and print fields are sent for non-patent states only.
        if (tempModel.getSupplier().getState() != 9) {
            map.put("supplyId", tempModel.getSupplier().getSupplyId());//供应商ID
            map.put("state", tempModel.getSupplier().getState());//供应商类型
            map.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));
            // States 1 to 3 send a day count of 1 with the bout label; the others send the day and
            // per-use fields.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                map.put("day_num", 1);
                map.put("signle_num", boutCountTv.getText().toString().trim());
            } else {
                map.put("day_num", dayCountTv.getText().toString().trim());
                map.put("signle_num", state45678SingleUseEt.getText().toString().trim());//每次数量
            }
            map.put("add_fee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));//服务费
            map.put("proportion", serviceFeeScale);//比例
            StringBuilder stringBuilder = new StringBuilder();
            for (LabelModel model : labelList) {
                if (model.isSelect()) {
                    stringBuilder.append(model.getLabelName());
                    stringBuilder.append(",");
                }
            }
            if (StringUtils.notNull(stringBuilder.toString())) {
                map.put("abstain", stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
            }
            // Pack value is sent for the states that have packages.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                map.put("packvolume", pack_value);//包装选择
            }
            //方法标签
            StringBuilder stringBuilder1 = new StringBuilder();
            for (LabelModel model : methodList) {
                if (model.isSelect()) {
                    stringBuilder1.append(model.getLabelName());
                    stringBuilder1.append(",");
                }
            }
            if (StringUtils.notNull(stringBuilder1.toString())) {
                map.put("pres_usage", stringBuilder1.toString().substring(0, stringBuilder1.toString().length() - 1));//用法标签
            }
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
                map.put("auxiliary_v2", getFuliaoUpdataStr());//辅料
            }
            map.put("content_flag", content_flag);//剂量单位
            map.put("brew_flag", brew_flag);//冲服方式
            map.put("print_set", print_set);
            map.put("content_label", label_set);//药品标签
            map.put("content_cost", cost_set);//药品金额
            map.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());//自动跟单时间
        }
        // The doctor fee always goes last, with "免费" sent as 0.
        map.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));//咨询费
        showLoadingDialog();
        PostRequest<String> postRequest;
        if (tempModel.getSupplier().getState() == 9) {
            postRequest = OkGo.post("https://api.rxhub.example/app/face-consultation/patent-drug-order");
        } else {
            postRequest = OkGo.post("https://api.rxhub.example/app/face-consultation/drug-order");
        }
        postRequest.params(SecurityUtils.createParams(mActivity.getApplicationContext(), map))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            final JSONObject jsonObject;
                            jsonObject = new JSONObject(response.body());
                            // error_code 0 opens the result page, 1 asks for the password again,
                            // and 2 shows the marked-up tip dialog; any other code shows
                            // error_msg.
                            int error = jsonObject.optInt("error_code", -1);
                            String msg = jsonObject.optString("error_msg");
                            if (error == 0) {
                                // The data block is parsed into an order model for the result
                                // page; state 9 takes the same route through syncOrderInfo.
                                OrderDetailModel orderDetailModel = JSON.parseObject(jsonObject.getString("data"), OrderDetailModel.class);
                                if (tempModel.getSupplier().getState() == 9) {
                                    syncOrderInfo(true, orderDetailModel.getUniqueId(), orderDetailModel);
                                } else {
                                    faceOrderFinishJumpPage(orderDetailModel);
                                }
                            } else if (error == 1) {
                                showPwdDialog("密码错误，请重新输入");
                            } else if (error == 2){
                                shuoCommonTipsDialog(msg);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    private void submitOrder(String pass) {
        // Posts the patient prescription for flow 1 and other codes, with the same per-state
        // fields as submitFaceOrder under the keys this endpoint uses.
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        // Holds the dose count, sent as totle_num.
        int totalMoney = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", pid);
        map.put("tmpid", tmpid);

        // The draft's tmp_mrid and alias are added only when present.
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getTmp_mrid())) {
            map.put("tmp_mrid", PrescribingSaveData.getInstance().getTmp_mrid());
        }

        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAlias())) {
            map.put("alias", PrescribingSaveData.getInstance().getPatientAlias());
        }
        // The password is always sent, and is empty when none was asked for.
        map.put("pass", pass);
        map.put("diagnose", diagnoseStr);
        map.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectialStr : "");

        map.put("is_external", is_external);
        map.put("nsw_type", nsw_type);
        //医嘱
        map.put("advice", remarkEt.getText().toString().trim());
        //工厂备注
        map.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());

        // An order number from the arguments is added when present.
        if (StringUtils.notNull(order_no)) {
            map.put("order_no", order_no);
        }

        if (tempModel.getSupplier().getState() != 9) {
            map.put("supplyId", tempModel.getSupplier().getSupplyId());
            map.put("state", tempModel.getSupplier().getState());
            map.put("totle_num", totalMoney);
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                map.put("day_num", 1);
                map.put("signle_num", boutCountTv.getText().toString().trim());
            } else {
                map.put("day_num", dayCountTv.getText().toString().trim());
                map.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }
            // The service fee goes under "serviceFee" here instead of "add_fee".
            map.put("serviceFee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            map.put("proportion", serviceFeeScale);
            StringBuilder stringBuilder = new StringBuilder();
            for (LabelModel model : labelList) {
                if (model.isSelect()) {
                    stringBuilder.append(model.getLabelName());
                    stringBuilder.append(",");
                }
            }
            if (StringUtils.notNull(stringBuilder.toString())) {
                map.put("abstain", stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
            }
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                map.put("packvolume", pack_value);

            }
            //方法标签
            StringBuilder stringBuilder1 = new StringBuilder();
            for (LabelModel model : methodList) {
                if (model.isSelect()) {
                    stringBuilder1.append(model.getLabelName());
                    stringBuilder1.append(",");
                }
            }
            if (StringUtils.notNull(stringBuilder1.toString())) {
                map.put("pres_usage", stringBuilder1.toString().substring(0, stringBuilder1.toString().length() - 1));
            }

            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
                map.put("auxiliary_v2", getFuliaoUpdataStr());
            }
            //供应商对应的配置
            map.put("content_flag", content_flag);
            map.put("brew_flag", brew_flag);
            map.put("print_set", print_set);
            map.put("content_label", label_set);
            map.put("content_cost", cost_set);
            map.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());
        }
        map.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));
        showLoadingDialog();
        PostRequest<String> postRequest;
        if (tempModel.getSupplier().getState() == 9) {
            postRequest = OkGo.post("https://api.rxhub.example/app/drug/patent-drug-order");
        } else {
            postRequest = OkGo.post("https://api.rxhub.example/app/drug/drug-order");
        }
        postRequest.params(SecurityUtils.createParams(mActivity.getApplicationContext(), map))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int error = jsonObject.optInt("error_code", -1);
                            String msg = jsonObject.optString("error_msg");
                            if (error == 0) {
                                // Success leads to orderFinishJumpPage, whether directly or
                                // through syncOrderInfo for state 9.
                                if (tempModel.getSupplier().getState() == 9) {
                                    String uniqueId = jsonObject.optString("uniqueId");
                                    syncOrderInfo(false, uniqueId, null);
                                } else {
                                    orderFinishJumpPage();
                                }
                            } else if (error == 1) {
                                // A password error reopens the prompt with the server message.
                                showPwdDialog(msg);
                            }else if (error == 2){
                                shuoCommonTipsDialog(msg);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * 保存草稿
     */
    public void saveDraft() {

        // Posts the current inputs as a server draft. On success the local draft is cleared and
        // the activity closes.
        String username = patientNameEt.getText().toString().trim();//姓名
        String sex = patientSexTv.getText().toString().trim();//性别
        // An empty sex is sent as 0, "男" as 1 and any other text as 2.
        int gender = StringUtils.isNull(sex) ? 0 : sex.equals("男") ? 1 : 2;
        String age = patientAgeEt.getText().toString().trim().replace("岁", "");//年龄
        String alias = PrescribingSaveData.getInstance().getPatientAlias();//昵称
        String diagnoseStr = diagnose.getText().toString().trim();//西医诊断
        String dialectialStr = dialectial.getText().toString().trim();//中医辩证
        int totalMoney = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        String remark = remarkEt.getText().toString().trim();//备注
        String phone = phoneNumEt.getText().toString().trim();

        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        // A missing consultation is sent as 0.
        map.put("consultation_id", consultation_id == -1 ? 0 : consultation_id);

        if (StringUtils.notNull(pid)) {
            map.put("pid", pid);
        }
        if (current_prescribing == 3 || current_prescribing == 7) {
            map.put("mobile", phone);
        }
        map.put("nickname", username);//用户名称
        map.put("alias", alias);//用户昵称
        map.put("gender", gender);//性别  1男性 2女性
        map.put("age", age);//年龄
        map.put("diagnose", diagnoseStr);//西医诊断
        map.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectialStr : "");//中医辩证

        map.put("is_external", is_external);
        map.put("nsw_type", nsw_type);

        map.put("advice", remark);//医嘱
        map.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());//工厂备注
        // State and pharmacy are sent for every state, including 9.
        map.put("state", tempModel.getSupplier().getState());//供应商类型
        map.put("supplyId", tempModel.getSupplier().getSupplyId());
        if (tempModel.getSupplier().getState() != 9) {
            map.put("totle_num", totalMoney);
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                map.put("day_num", 1);
                map.put("signle_num", boutCountTv.getText().toString().trim());
            } else {
                map.put("day_num", dayCountTv.getText().toString().trim());//总天数
                map.put("signle_num", state45678SingleUseEt.getText().toString().trim());//每次数量
            }
            map.put("add_fee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));//服务费
            map.put("proportion", serviceFeeScale);//比例
            StringBuilder stringBuilder = new StringBuilder();
            for (LabelModel model : labelList) {
                if (model.isSelect()) {
                    stringBuilder.append(model.getLabelName());
                    stringBuilder.append(",");
                }
            }
            if (StringUtils.notNull(stringBuilder.toString())) {
                map.put("abstain", stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));

            }
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                map.put("packvolume", pack_value);//包装选择
            }
            //方法标签
            StringBuilder stringBuilder1 = new StringBuilder();
            for (LabelModel model : methodList) {
                if (model.isSelect()) {
                    stringBuilder1.append(model.getLabelName());
                    stringBuilder1.append(",");
                }
            }
            if (StringUtils.notNull(stringBuilder1.toString())) {
                map.put("pres_usage", stringBuilder1.toString().substring(0, stringBuilder1.toString().length() - 1));//用法标签
            }
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
                map.put("auxiliary_v2", getFuliaoUpdataStr());//辅料
            }
            map.put("content_flag", content_flag);//剂量单位
            map.put("brew_flag", brew_flag);//冲服方式
            map.put("print_set", print_set);
            map.put("content_label", label_set);//药品标签
            map.put("content_cost", cost_set);//药品金额
            map.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());//自动跟单时间
        }

        map.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));
        showLoadingDialog();
        ((PostRequest<String>) OkGo.<String>post("https://api.rxhub.example/app/index/add-draft")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), map)))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        showToast("草稿保存成功");
                        // Setting isClear before finishing stops onPause from writing the
                        // just-cleared draft back.
                        isClear = true;
                        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
                        mActivity.finish();
                        dismissDialog();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });

    }

    /**
     * Routes a successful order: true goes to the consultation result page, false to the standard
     * finish.
     */
    private void syncOrderInfo(boolean isNeedSignStatus, String userId, OrderDetailModel tempModel) {
        if (isNeedSignStatus) {
            faceOrderFinishJumpPage(tempModel);
        } else {
            orderFinishJumpPage();
        }
    }

    /**
     * 数安通证书校验的错误提示框
     *
     * @param content
     */
    private void showYwxCertErrorDialog(String content) {
        // Certificate error dialog whose OK starts the certificate download.
        CustomDialog mCustomDialog = new CustomDialog(mActivity);
        mCustomDialog.show();
        mCustomDialog.setCustomTitleText("签名失败").setCustomContentText(content).setCustomContentGravity(1).setCustomOkBtnText("去设置").setCustomCancleBtnText("取消").setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // 去设置
                siteYwxCert();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                // 取消无操作
            }
        });
    }

    /**
     * 去设置数安通
     */
    private void siteYwxCert() {
        // Starts certDown with the user's mobile number; the callback reports a JSON status.
        BJCASDK.getInstance().certDown(mActivity, "YOUR_CLIENT_ID", User.getInstance().getMobile(), new YWXListener() {
            @Override
            public void callback(String json) {
                try {
                    JSONObject jsoncert = new JSONObject(json);
                    String returncode = jsoncert.optString("status");
                    String message = jsoncert.optString("message");
                    // Status "0" or "3000" counts as done and shows nothing; other statuses toast
                    // the message.
                    if (returncode.equals("0") || returncode.equals("3000")) {
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * 数安通签名的错误提示框
     *
     * @param content
     * @param isNeedSignStatus
     * @param userId
     * @param tempModel
     */
    private void showYwxSignErrorDialog(String content, boolean isNeedSignStatus, String userId, OrderDetailModel tempModel) {
        // Signature error dialog whose OK retries the same result routing.
        CustomDialog mCustomDialog = new CustomDialog(mActivity);
        mCustomDialog.show();
        mCustomDialog.setCustomTitleText("签名失败").setCustomContentText(content).setCustomContentGravity(1).setCustomOkBtnText("重新输入").setCustomCancleBtnText("取消").setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // 重新输入
                syncOrderInfo(isNeedSignStatus, userId, tempModel);
            }

            @Override
            public void cancelBtnOnClickLinster() {
                // 取消无操作
            }
        });
    }

    private void shuoCommonTipsDialog(String returnMeg) {
        // Renders a server tip in which "#^...^#" marks bold text and "#&...&#" bold red text. The
        // message is expected to contain both marker pairs, since the substrings are cut at their
        // positions.
        int i = returnMeg.indexOf("#^");
        int j = returnMeg.indexOf("^#") + 2;
        int k = returnMeg.indexOf("#&");
        int m = returnMeg.indexOf("&#") + 2;

        // Example: in "a#^b^#c", the first slice is "#^b^#", which becomes "<b>b</b>".
        String two = returnMeg.substring(i, j);
        String three = returnMeg.substring(k, m);

        // #^...^# 加粗，#&...&# 加粗并标红
        String s1 = returnMeg.replace(two, "<b>" + two.replace("#^", "").replace("^#", "") + "</b>").replace(three, "<b><font color=\"#dc4249\">" + three.replace("#&", "").replace("&#", "") + "</font></b>");
        // Newlines become HTML breaks before the text is shown.
        String s2 = s1.replace("\n", "<br>");

        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("温馨提示").setCustomContentText(Html.fromHtml(s2)).setCustomCancleBtnText("").setCustomOkBtnText("知道了");
    }

    /**
     * 当面问诊处方结束跳转逻辑
     */
    private void faceOrderFinishJumpPage(OrderDetailModel orderDetailModel) {

        // Assistants see the tip dialog and stay on the screen. Other users get the order page,
        // and the draft is cleared.
        Util.hideInput(mActivity);
        if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
            showTipsDialog();
        } else {
            // Stops if the fragment is no longer attached.
            if (!isAdded()) {
                return;
            }
            showToast("开方成功");

            // Remembers this pharmacy as the common one for its state and supply type key, which
            // showDrugTypeChangeDialog reads later.
            CommonUtils.saveCommonFactoryData(mActivity, "" + tempModel.getSupplier().getState() + tempModel.getSupply_type(), tempModel.getSupplier().getSupplyId());
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("from", 50331651);
            intent.putExtra("scenes", current_prescribing);
            intent.putExtra("state", orderDetailModel.getState());
            intent.putExtra("consultation_id", orderDetailModel.getConsultation_id()+"");
            startActivity(intent);
            // isClear is raised before the draft is cleared and the activity finishes, so onPause
            // does not save again.
            isClear = true;
            PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
            mActivity.finish();
        }

    }

    /**
     * 提示框（目前当面问诊用到了）
     */
    private void showTipsDialog() {
        // Shown to assistants; OK clears the draft and reloads the screen for a new prescription.
        CustomDialog mCustomDialog = new CustomDialog(mActivity);
        mCustomDialog.show();
        mCustomDialog.setCustomTitleText("").setCustomContentSizeGravity(mActivity, 18, 17).setCustomContentText("处方代开成功！处方会展示在医生端药方-待确认列表，请提醒医生在app中进行确认。").setCustomContentGravity(17).setCustomOkBtnText("确定").setCustomCancleBtnText("").setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // 当面问诊成功后 清空数据
                clearPrescribingInfo();
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * 清空开方数据并重新获取供应商数据
     */
    private void clearPrescribingInfo() {
        // Clears the saved data, the age, the brew choice and the taboo label, then reloads
        // through onResume.
        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        patientAgeEt.setText("");
        brew_flag = 0;
        tabooTv.setText("");
        onResume();
    }

    /**
     * 订单提交成功逻辑 其他开方流程
     */
    private void orderFinishJumpPage() {

        // Stores the common pharmacy, clears the draft and either opens the main screen and the
        // chat for the patient (isFast) or just closes.
        showToast("开方成功");

        CommonUtils.saveCommonFactoryData(mActivity, "" + tempModel.getSupplier().getState() + tempModel.getSupply_type(), tempModel.getSupplier().getSupplyId());

        Util.hideInput(mActivity);
        isClear = true;

        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);

        // isFast comes from the arguments.
        if (isFast) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("currentMenu", 2);
            startActivity(intent);
            // 跳转到对话界面
            p2pChatAction(pid);
        } else {
            mActivity.finish();
        }
    }

    /**
     * 订单提交成功后 跳到聊天界面
     */
    private void p2pChatAction(String pid) {
        // Opens the chat screen for the given patient id.
        Intent intent = new Intent(mActivity, NotificationToChatActivity.class);
        intent.putExtra("pid", pid);
        startActivity(intent);
    }

    /**
     * Handles the patient picker (1001) and the record supplement screen (1002).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked patient is written straight into the saved data; the reload after returning
        // fills the fields from it.
        if (requestCode == 1001 && data != null) {
            PatientInfoModel patientInfoModel = JSON.parseObject(data.getStringExtra("patientInfo"), PatientInfoModel.class);
            pid = patientInfoModel.getPid() + "";

            PrescribingSaveData.getInstance().setPid(pid);
            PrescribingSaveData.getInstance().setPatientName(patientInfoModel.getName());
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientInfoModel.getSex()));
            PrescribingSaveData.getInstance().setPatientAge(patientInfoModel.getAge());
            PrescribingSaveData.getInstance().setPatientAlias(patientInfoModel.getAlias());
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        }else if (requestCode == 1002 && data != null){
            // The supplement screen can ask for the patient link to be cleared.
            if (data.getBooleanExtra("clearPid",false)){
                pid = "";
                PrescribingSaveData.getInstance().setPid("");
                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
            }

        }
    }

    /**
     * Reloads only while the fragment is marked visible, so hidden pages do not refetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        // changeDrugTypeMethod and clearPrescribingInfo call this method directly to reload.
        if (!fragmentVisible) {
            return;
        }
        initPrescribingInfo();
    }

    /**
     * 获取本地供应商、患者信息
     */
    private void initPrescribingInfo() {

        // Picks the draft key for the flow, loads it, restores ids, then fetches the template.
        if (current_prescribing == 1) {
            SAVE_NAME = "institution_prescribing_" + pid + User.getInstance().getUserid();
        } else if (current_prescribing == 2) {
            SAVE_NAME = "institution_prescribing_isFace" + User.getInstance().getUserid();
        } else if (current_prescribing == 3) {
            SAVE_NAME = "institution_prescribing_isPhone" + User.getInstance().getUserid();
        } else if (current_prescribing == 4) {
            SAVE_NAME = "institution_prescribing_isConfirm" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 5) {
            SAVE_NAME = "institution_prescribing_isReuse" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 6) {
            SAVE_NAME = "institution_prescribing_isRenew" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 7) {
            SAVE_NAME = "institution_prescribing_isConfirmPhone" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 8) {
            SAVE_NAME = "institution_prescribing_isConfirmFace" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 16) {
            SAVE_NAME = "institution_prescribing_isDraft" + User.getInstance().getUserid() + tmpid;
        } else {
            SAVE_NAME = "institution_prescribing_" + User.getInstance().getUserid();
        }

        // Loads the draft under the new key into the shared PrescribingSaveData instance.
        PrescribingSaveData.getInstance().getData(mActivity, SAVE_NAME);

        // Flows 1 to 3 restore the consultation and template ids from the draft, and restore the
        // pid when none was passed in.
        if (current_prescribing == 2 || current_prescribing == 3 || current_prescribing == 1) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
            tmpid = PrescribingSaveData.getInstance().getTmpid();

            if (StringUtils.isNull(pid) && StringUtils.notNull(PrescribingSaveData.getInstance().getPid())) {
                pid = PrescribingSaveData.getInstance().getPid();
            }
        }
        if (current_prescribing == 16) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
        }

        // A positive "state" argument overrides the saved state before the fetch.
        int state = getArguments().getInt("state", -1);
        if (state > 0) {
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        }

        getTempPrescribing();

        // Focus moves to the sink so no field starts the reload focused.
        focusLl.requestFocus();
    }

    /**
     * Flows 4, 5, 7, 8 and 16 discard their draft when destroyed; flows 1, 2, 3 and 6 keep it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
            PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the draft unless a submit or draft save already cleared it, and refreshes the
        // baseline state and pharmacy.
        if (!isClear) {
            saveData();
            if (tempModel != null && tempModel.getSupplier() != null) {
                beforeState = tempModel.getSupplier().getState();
                beforeSupplyId = tempModel.getSupplier().getSupplyId();
            }
        }

        // The suggestion panel is hidden so it does not remain open on return.
        if (dialectialOptionalParentLayout != null && dialectialOptionalParentLayout.getVisibility() == View.VISIBLE) {
            dialectialOptionalParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * In pagers, leaving visibility saves the draft and becoming visible reloads it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Saves only when the page was visible before.
        if (fragmentVisible && !isVisibleToUser && mActivity != null) {
            saveData();
        }

        if (isVisibleToUser && mActivity != null) {
            initPrescribingInfo();
        }

        // Recorded last, after both checks above have compared the old value.
        fragmentVisible = isVisibleToUser;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prescribing_fragment_layout;
    }
}
