/*
 * Runs a prescription-writing form. It loads a template from the server and fills the form from
 * that template and from values cached in the PrescribingSaveData singleton. It recalculates fees
 * as inputs change, validates, and posts the order or a draft. initData reads the arguments and
 * wires listeners; initPrescribingInfo, run from onResume and setUserVisibleHint, picks a cache
 * key, then getTempPrescribing fetches into tempModel, which initTempInfo and initPrescribingData
 * spread onto the views before refreshMoney. current_prescribing and the supplier state choose
 * visible sections, endpoints and sent fields. Form values are written back to the cache on pause,
 * on hide and before other screens open.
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
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.view.dialog.ChooseDrugTypeDialog;
import com.lihang.ShadowLayout;
import java.util.List;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.view.WrapContentLinearLayoutManager;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.DefineFeeConfigModel;
import com.dorsabex.zhiliaoyoufang.bean.PicAuthModel;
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
import com.dorsabex.common.utils.FileUtils;
import com.dorsabex.zhiliaoyoufang.activity.CheckinPatientActivity;
import com.dorsabex.zhiliaoyoufang.activity.FactoryRemarkActivity;
import com.dorsabex.zhiliaoyoufang.activity.FeeDetailActivity;
import com.dorsabex.zhiliaoyoufang.activity.RecordSupplementActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CommonRecyclerSelectDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.DoctorSignDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.GreetingDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.MethodChooseDialog;
import java.io.File;
import java.util.Arrays;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.Supplier;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.InsertTabooAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.TabooDataBase;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.GB21DialectialOptionalDataBase;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.QuerySearchGB21DialectialAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.patentmedicine.PatentMedicineDataBase;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.ChangeTipDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.InputDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.TabooSelectDialog;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.Html;
import android.text.Spanned;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.OverweightTipsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.SignComfirmDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.SiteNoticeTimeLengthDialog;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.pickerview.OptionsPickerView;
import com.dorsabex.common.view.PasswordDialog;
import com.dorsabex.zhiliaoyoufang.activity.EditDrugActivity;
import com.dorsabex.zhiliaoyoufang.activity.ServicePasswordActivity;
import com.dorsabex.zhiliaoyoufang.bean.PlasterFeeModel;
import com.dorsabex.zhiliaoyoufang.bean.ServiceFeeModel;
import com.dorsabex.zhiliaoyoufang.view.dialog.MaxOverweightTipsDialog;
import android.view.Gravity;
import com.dorsabex.zhiliaoyoufang.bean.ChangeDrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.ClashListModel;
import com.dorsabex.zhiliaoyoufang.bean.DayNumModel;
import com.dorsabex.zhiliaoyoufang.bean.SingleNumModel;
import com.dorsabex.zhiliaoyoufang.bean.OrderDetailModel;
import com.dorsabex.zhiliaoyoufang.activity.MainActivity;
import com.dorsabex.zhiliaoyoufang.activity.NotificationToChatActivity;
import com.dorsabex.zhiliaoyoufang.activity.OrderDetailActivity;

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
    /**
     * Per-dose amount field used by supplier states other than 1, 2, 3 and 9. Its watcher rewrites
     * the number (0 becomes 1), and its blur listener fills in 1 when it is left empty.
     */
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
    /**
     * Total dose count. refreshMoney, minTotalNumTip, setUsageBtnState, showBrewPackDialog and the
     * fee watchers parse it with Integer.parseInt, so those paths need it to hold digits.
     * initTempInfo makes it read-only for state 4, where it is always 1.
     */
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.total_count_unit_tv)
    TextView totalCountUnitTv;
    @BindView(R.id.predict_tv)
    TextView predictTv;
    /**
     * Day count. For states 1 and 2 it is pinned to "1" and the bout count carries the per-day
     * figure. onClick refuses to open its picker for states 1, 2 and 3.
     */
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
    /**
     * The honey button maps to nsw_type 15 and the water button below to 14; setNswTypeBtnState
     * keeps their highlight and the field in step.
     */
    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    /**
     * Floating panel of dialectic suggestions. searchDialectial positions it with a topMargin;
     * picking an item, a touch outside it, or onPause hides it.
     */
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
    /**
     * nameTips and childTips share patientInfoTipsParent. Each path that hides one tip keeps the
     * parent visible while the other tip is still showing.
     */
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
    /**
     * Bout count row, shown for states 1, 2 and 3 (the final else branch in initTempInfo covers
     * state 3). Its text is sent as signle_num for those states, and its picker offers signleList.
     */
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

    /**
     * Patient id; empty means no linked patient record. In every mode except 1 and 6, editing the
     * name, age or sex clears it here and in PrescribingSaveData, so the edited details are not
     * sent with the old id.
     */
    private String pid = "";
    private String nickname = "";
    /**
     * Sex code and age filled by getPatientInfo, which only runs in modes 1 and 6. In those modes
     * saveData stores these instead of reading the editable fields.
     */
    private int patientSex = 0;
    private String patientAge = "";
    private String mobile = "";
    /**
     * Selected service-fee proportion; -1 means none has been chosen yet. It is sent as
     * "proportion" on submit and on draft save. saveData mirrors it into PrescribingSaveData only
     * when the template has drugs.
     */
    private int serviceFeeScale = -1;
    private ChooseDrugTypeDialog chooseDrugTypeDialog;
    /**
     * Brewing suggestion: 0 none, 1 is prefixed as self-brew and 2 as pharmacy-brew by
     * refreshBrewPackTvInfo. totalCountFocusListener checks 1 against the zj minimum and 2 against
     * the dj minimum and falls back to 0 when the count is too low.
     */
    private int brew_flag;
    /**
     * Value of the selected package. It is matched against PackModel.getValue() together with the
     * package's usage (is_external + 1), and sent as packvolume for states 1, 4, 5, 6, 7, 13 and
     * 8.
     */
    private int pack_value;
    /**
     * Template id from the arguments, 0 when absent. changeDrugTypeMethod uses 0 to decide between
     * a purely local switch and the server dosage check. Modes 1, 2, 3 and 9 reload it from the
     * cache in initPrescribingInfo.
     */
    private int tmpid;
    private String order_no;
    /**
     * -1 means no consultation. Loaders and submit calls only send it when it is not -1, while
     * saveDraft sends 0 in that case.
     */
    private int consultation_id;
    /**
     * Switches sent as content_label, print_set and content_cost. They are not symmetric: label
     * and cost treat 1 as open, while print treats 0 as open and 1 as closed.
     */
    private int label_set;
    private int print_set;
    private int cost_set;
    /**
     * Amount-detail mode set by the three buttons: 1 visible, 2 hidden, 0 the pay-hide option.
     * Choosing 2 forces print_set to 1, and onClick then refuses the print-open button.
     */
    private int content_flag;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private PatentTemplateAdapter patentTemplateAdapter;
    private DialectialAdapter dialectialAdapter;
    private FuliaoAdapter fuliaoAdapter;
    private ShowImageAdapter picAuthAdapter;
    /**
     * When 1, the first template request uses the patent endpoint. Each successful load resets it
     * to -1, so later loads choose the endpoint from the saved state and the doctor type only.
     */
    private int medicalFlag;

    /**
     * Cache key for PrescribingSaveData. It is static, so all instances share it;
     * initPrescribingInfo rebuilds it on each load from the mode, the user id and a mode-specific
     * id.
     */
    public static String SAVE_NAME = "";
    /**
     * Static one-shot flag. The drug-type switch sets it when the state or drugs change; the next
     * initPrescribingData then calls restoreDefaultValue instead of restoring cached usage fields,
     * and clears the flag.
     */
    public static boolean restoreUseInfo = false;
    /**
     * Latest template response, replaced on each load. The fee callbacks update its plaster part,
     * and the drug-type switch replaces its supplier and medicals before opening the editor.
     */
    private TempPrescribingModel tempModel;

    /**
     * Options for both the bout and day pickers. They are refilled from the supplier's day_num
     * list, or wy_day_num for external use when present, or from the chosen package's list for
     * state 8.
     */
    List<String> signleList;
    /**
     * Herbs for every state except 9; state 9 uses patentTemplateList below. initTempInfo clears
     * both and fills exactly one, and the validation and fee code read whichever matches the
     * state.
     */
    List<Medicals> templateList;
    List<Medicals> patentTemplateList;
    /**
     * Auxiliary materials for state 4. Each value is picked in steps of 50 up to the item's max,
     * and getFuliaoUpdataStr sends them as "id value" pairs.
     */
    List<AuxiliaryModel> fuliaoList;
    /**
     * Taboo labels here and external-usage labels in methodList. The dialogs toggle isSelect, and
     * the selected names are later joined with commas for display, caching and submit.
     */
    List<LabelModel> labelList;
    List<LabelModel> methodList;
    /**
     * Package options of the current supplier. Selection flags are set from defaults, from the
     * cached pack value or from the dialog; clearPackageSaveInfo empties the list.
     */
    List<PackModel> packageList = null;

    /**
     * Selectable service-fee ranges. Filled from the template in initTempInfo and replaced again
     * by every getServiceFee response; the service-fee picker reads it.
     */
    List<RangeModel> serviceFeeList;
    List<UploadModel> picAuthImgs;

    //存储匹配的辨证
    List<GB21DialectialModel> dialectialList;
    /**
     * Screen mode. The default 2 is replaced in initData by the "prescribing" argument, whose own
     * default is 0. It drives which patient views show, the cache key, the loader and the submit
     * endpoint.
     */
    private int current_prescribing = 2;

    //是否是快速开方的状态
    private boolean isFast = false;
    //判断是否是第一次加载完成
    private boolean isConfirmFirstLoad = false;

    private String beforeDrugTypeName = "";
    /**
     * 0 for oral and 1 for external use. It picks the wy_ variants of the count ranges when the
     * supplier provides them and which package usage (is_external + 1) matches.
     */
    private int is_external = 0;
    /**
     * Concentrate type: 14 for water, 15 for honey, defaulting to 15. initPrescribingData takes
     * the cached value when it is non-zero and otherwise the supplier's value.
     */
    private int nsw_type = 15;
    /**
     * Minimum dose counts for pharmacy-brew (dj) and self-brew (zj), set only for state 1. A zero
     * means that option is not supported, which minTotalNumTip reports in its message.
     */
    int djMinAmount = 0;
    int zjMinAmount = 0;

    /**
     * Image-authorization data from initPicAuthData (mode 9). auth_id feeds the cache key and the
     * refuse and send calls; auth_state overrides the requested state; pf_m_id is sent to the
     * template, drug-type and order endpoints.
     */
    private int auth_state = 1;
    private int auth_id;
    private int pf_m_id = 0;

    /**
     * Consultation fee as an integer string, "0" meaning free. doctorFeeSite parses and bounds it
     * to 0..9999, and refreshMoney adds it to the total.
     */
    String doctorFee = "0";

    // 点击辨证候选列表以外的区域时隐藏该列表
    View.OnTouchListener scrollviewTouchListener = new View.OnTouchListener() {
        // Only ACTION_DOWN while the panel is visible matters. A touch on the drug grid always
        // hides it. A touch on the scroll view hides it when it falls outside the panel's vertical
        // band. Returning false lets the view keep handling the event.
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (dialectialOptionalParentLayout.getVisibility() == View.VISIBLE) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (view == templateRv) {
                        dialectialOptionalParentLayout.setVisibility(View.GONE);
                    } else {
                        // getTop and getBottom are in content coordinates, so subtracting scrollY
                        // gives the on-screen band. Example: top 500, bottom 800, scrollY 200
                        // gives 300..600, and a touch at y 650 hides the panel.
                        int scrollY = scrollView.getScrollY();
                        //该view距顶部的距离
                        int top = dialectialOptionalParentLayout.getTop() - scrollY;
                        //该view距底部的距离
                        int bottom = dialectialOptionalParentLayout.getBottom() - scrollY;
                        float evengY = motionEvent.getY();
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
            // The watcher is detached while the picked name is written. Otherwise setText would
            // run searchDialectial again while the field has focus and reopen the list just
            // closed.
            String name = dialectialList.get(pos).getName();
            dialectial.removeTextChangedListener(dialectialTextWatcher);
            dialectial.setText(name);
            dialectial.addTextChangedListener(dialectialTextWatcher);
            // Clearing the shared list before hiding keeps the adapter and dialectialList in step
            // for the next search.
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
                // Searching only while the field has focus keeps the setText calls in initTempInfo
                // and initPrescribingData from opening the suggestion panel. Any exception from
                // the search is swallowed.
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
            // Length limit depends on content: 15 characters if the trimmed name contains Chinese,
            // otherwise 30. The filter is reset on every change, so typing one Chinese character
            // into a 20-letter Latin name truncates it to 15.
            String name_txt = patientNameEt.getText().toString().trim();
            int length = name_txt.length();
            int nameLength = 30;
            if (StringUtils.isContainChinese(name_txt)) {
                nameLength = 15;
                if (length > 15) {
                    //含中文且长度超出15  自动截取15位
                    name_txt = name_txt.substring(0, 15);
                    // Rewriting the field with the watcher detached stops this method from
                    // re-entering itself. The cursor moves to the end of the shortened text.
                    patientNameEt.removeTextChangedListener(patientNameTextWatcher);
                    patientNameEt.setText(name_txt);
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
            // Runs on the raw text, not the truncated one, to update the name warning and the
            // shared tip container.
            checkPatientNameTips(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any edit outside modes 1 and 6 detaches the form from the selected patient by
            // clearing pid, both here and in the cached data.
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
            // Keeps the age at 100 or less and keeps a "岁" suffix if one was typed. Example:
            // "123岁" becomes "100岁" with the cursor after "100". Empty digits return early, so
            // clearing the field is left alone.
            String ageText = charSequence.toString().trim();
            boolean isCurrHasSuiWord = ageText.contains("岁");

            String removeSuiText = ageText.replace("岁", "");
            if (StringUtils.isNull(removeSuiText)) {
                return;
            }
            // Integer.parseInt needs the text without the suffix to be digits only.
            int mAge = Integer.parseInt(removeSuiText);
            patientAgeEt.removeTextChangedListener(this);
            int min = Math.min(mAge, 100);
            patientAgeEt.setText(String.format("%d%s", min, isCurrHasSuiWord ? "岁" : ""));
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
            // On focus loss, shows the child tip for ages 0 to 6, otherwise hides it while keeping
            // the container for the name tip. It then appends the suffix if missing; an empty
            // field becomes just "岁", which validation later strips back to empty.
            if (patientAgeEt == null) return;
            String ageText = patientAgeEt.getText().toString().trim();
            if (!b) {
                // Detached so appending the suffix does not run the age watcher and trigger
                // another rewrite.
                patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
                if (StringUtils.notNull(ageText.replace("岁", ""))) {
                    int mAge = Integer.parseInt(ageText.replace("岁", ""));
                    if (mAge <= 6 && mAge >= 0) {
                        patientInfoTipsParent.setVisibility(View.VISIBLE);
                        childTips.setVisibility(View.VISIBLE);
                    } else {
                        childTips.setVisibility(View.GONE);
                        patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                    }
                }
                boolean isHasSuiWord = ageText.contains("岁");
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
            // Counts trimmed characters against 128 for display only; this watcher enforces no
            // limit.
            countTv.setText(remarkEt.getText().toString().trim().length() + "/128");
        }
    };

    TextWatcher totalWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With a loaded template, each non-empty count asks the server for the service fee of
            // signleFee × count and for the pill making fee. Example: signleFee 1500 and count 7
            // sends totalFee 10500. Both responses end in refreshMoney.
            if (tempModel != null && !StringUtils.isNull(s.toString().trim())) {
                int total = Integer.parseInt(s.toString().trim());
                int totalMoney = tempModel.getSignleFee() * total;
                getServiceFee(totalMoney);
                getPillFee();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    TextWatcher state45678TextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Parsing and writing back normalizes the number: "007" becomes "7" and "0" becomes
            // "1". refreshUsageDay then recomputes the predicted days, which only applies to state
            // 4.
            if (!StringUtils.isNull(s.toString().trim()) && state45678SingleUseEt != null) {
                int singleUse = Integer.parseInt(s.toString().trim());
                // Detach while rewriting the text so this watcher is not re-triggered
                state45678SingleUseEt.removeTextChangedListener(this);
                if (singleUse == 0) {
                    state45678SingleUseEt.setText("1");
                    singleUse = 1;
                } else {
                    state45678SingleUseEt.setText("" + singleUse);
                }
                state45678SingleUseEt.setSelection(String.valueOf(singleUse).length());
                state45678SingleUseEt.addTextChangedListener(this);
                refreshUsageDay();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    View.OnFocusChangeListener totalCountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Picks the external total range when external use is set and the supplier provides
            // one, else the normal range.
            TotalNumModel totalNum = null;
            if (tempModel != null && tempModel.getSupplier() != null) {
                if (is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null) {
                    totalNum = tempModel.getSupplier().getWy_totle_num();
                } else {
                    totalNum = tempModel.getSupplier().getTotle_num();
                }
            }
            // Acts only on blur and only when a range exists. Empty input is reset to the default
            // (or "1" for state 4). An in-range count for state 1 is checked against the brewing
            // minimums. An out-of-range count shows a toast built from min and max and is reset.
            if (!hasFocus && totalCountEt != null && tempModel != null
                    && tempModel.getSupplier() != null && totalNum != null) {
                String input = totalCountEt.getText().toString().trim();
                if (StringUtils.isNull(input)) {
                    totalCountEt.setText(tempModel.getSupplier().getState() != 4 ? String.valueOf(totalNum.getDefault_num()) : "1");
                } else {
                    int total = Integer.parseInt(input);
                    int min = totalNum.getMin();
                    int max = totalNum.getMax();
                    if (total >= min && total <= max) {
                        // Example: dj minimum 3 with brew_flag 2 and count 2 drops brew_flag to 0
                        // and refreshes the pack text without a toast. Otherwise minTotalNumTip
                        // reports counts below the smaller supported minimum.
                        if (tempModel.getSupplier().getState() == 1) {
                            // Below the brewing minimum: fall back to no brewing
                            if (brew_flag == 2 && Integer.parseInt(input) < tempModel.getSupplier().getDefault_totle_num().getDj()
                                    || brew_flag == 1 && Integer.parseInt(input) < tempModel.getSupplier().getDefault_totle_num().getZj()) {
                                brew_flag = 0;
                                refreshBrewPackTvInfo();
                                return;
                            }
                            String tip = minTotalNumTip();
                            if (StringUtils.notNull(tip)) {
                                showToast(tip);
                                return;
                            }
                        }
                    } else {
                        showToast("\u5f00\u65b9\u5242\u91cf\u5e94\u5728" + min + "\u5242\uff5e" + max + "\u5242\u4e4b\u95f4");
                        totalCountEt.setText(tempModel.getSupplier().getState() != 4 ? String.valueOf(totalNum.getDefault_num()) : "1");
                    }
                }
            }
        }
    };

    View.OnFocusChangeListener state45678SingleUseFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Writing "1" goes through state45678TextWatcher, which recomputes the predicted days.
            if (!hasFocus && state45678SingleUseEt != null
                    && StringUtils.isNull(state45678SingleUseEt.getText().toString().trim())) {
                state45678SingleUseEt.setText("1");
            }
        }
    };

    /**
     * Opens the 50-step quantity picker for the tapped auxiliary item.
     */
    FuliaoAdapter.ClickInterface fuliaoInterface = position -> initFuliaoPicker(position);

    /**
     * Last applied supplier state and id. The drug-type dialog compares them with the chosen ones,
     * and onPause refreshes them from the template. -1 means none yet.
     */
    private int beforeState = -1;
    private int beforeSupplyId = -1;
    /**
     * Once a submit or draft has cleared the cache, this flag stops onPause from writing the form
     * back into it.
     */
    private boolean isClear = false;
    /**
     * Mirrors setUserVisibleHint. onResume only reloads when it is true.
     */
    boolean fragmentVisible = false;

    @Override
    protected void initData() {
        // Reads the mode and its ids from the arguments before anything else, because
        // getPatientInfo, the visibility rules and initPicAuthData below depend on them.
        current_prescribing = getArguments().getInt("prescribing", 0);
        medicalFlag = getArguments().getInt("medicalFlag", -1);
        pid = getArguments().getString("pid", "");
        mobile = getArguments().getString("mobile", "");
        consultation_id = getArguments().getInt("consultation_id", -1);
        tmpid = getArguments().getInt("tmpid", 0);
        order_no = getArguments().getString("order_no", "");
        isFast = getArguments().getBoolean("isFast", false);
        showGuideDialog();
        getPatientInfo(pid);
        // Modes 4 to 8 take supplyId and totle_num from the arguments on the first template
        // request only; the loaders clear this flag after using it.
        isConfirmFirstLoad = current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8;
        if (isConfirmFirstLoad)
            beforeSupplyId = getArguments().getInt("supplyId", 0);
        // Modes 1 and 6 show a fixed patient summary. The listed editable modes show the name and
        // age inputs and the patient picker, and mode 9 also loads its image data. Other modes
        // leave the layout defaults.
        if (current_prescribing == 1 || current_prescribing == 6) {
            btnSelectPatient.setVisibility(View.GONE);
            patientInfoParent.setVisibility(View.VISIBLE);
            patientInfoEditLayout.setVisibility(View.GONE);
        } else if (current_prescribing == 2 || current_prescribing == 9 || current_prescribing == 3 || current_prescribing == 5 ||
                current_prescribing == 4 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
            btnSelectPatient.setVisibility(View.VISIBLE);
            patientInfoParent.setVisibility(View.GONE);
            patientInfoEditLayout.setVisibility(View.VISIBLE);
            initPicAuthData();
        }
        patientNameEt.addTextChangedListener(patientNameTextWatcher);
        patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
        patientAgeEt.setOnFocusChangeListener(ageFocusChangeListener);
        dialectial.addTextChangedListener(dialectialTextWatcher);
        // The phone row appears only in modes 3 and 7, the same modes where showConfirmDialog
        // requires a valid phone number and the submit and draft calls send it.
        phonePrescribingLl.setVisibility(current_prescribing == 3 || current_prescribing == 7 ? View.VISIBLE : View.GONE);
        // The dialectic section is for doctor_type 0. showConfirmDialog only requires the field
        // for that type, and submitFaceOrder, submitOrder and saveDraft send it empty otherwise.
        dialecticsParentLayout.setVisibility(User.getInstance().getDoctor_type() == 0 ? View.VISIBLE : View.GONE);
        dialectialList = new ArrayList<>();
        dialectialAdapter = new DialectialAdapter(dialectialList);
        dialectialAdapter.setDialectialInterface(dialectialInterface);
        dialectialOptionalRv.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        dialectialOptionalRv.setAdapter(dialectialAdapter);

        templateList = new ArrayList<>();
        // The adapter receives is_external at creation; setUsageBtnState pushes later changes into
        // it.
        prescribingDrugAdapter = new PrescribingDrugAdapter(mActivity, templateList, false, is_external);
        templateRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        templateRv.setAdapter(prescribingDrugAdapter);

        patentTemplateList = new ArrayList<>();
        patentTemplateAdapter = new PatentTemplateAdapter(patentTemplateList);
        patentTemplateRv.setLayoutManager(new LinearLayoutManager(mActivity));
        patentTemplateRv.setAdapter(patentTemplateAdapter);

        fuliaoList = new ArrayList<>();
        fuliaoAdapter = new FuliaoAdapter(fuliaoList);
        fuliaoAdapter.setOnClickInterface(fuliaoInterface);
        fuliaoRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        fuliaoRv.setAdapter(fuliaoAdapter);
        fuliaoAdapter.notifyDataSetChanged();

        // Lists are created empty here so callbacks that clear and fill them never see null; the
        // template loaders fill them.
        packageList = new ArrayList<>();
        totalCountEt.addTextChangedListener(totalWatcher);
        totalCountEt.setOnFocusChangeListener(totalCountFocusListener);
        methodList = new ArrayList<>();
        labelList = new ArrayList<>();
        signleList = new ArrayList<>();
        serviceFeeList = new ArrayList<>();
        state45678SingleUseEt.addTextChangedListener(state45678TextWatcher);
        state45678SingleUseEt.setOnFocusChangeListener(state45678SingleUseFocusListener);
        remarkEt.addTextChangedListener(remarkTextWatcher);
        // The same listener goes on the scroll view and the drug grid, so a tap on either can
        // close the suggestion panel.
        scrollView.setOnTouchListener(scrollviewTouchListener);
        templateRv.setOnTouchListener(scrollviewTouchListener);
    }

    private void getCustomFees(final double totalFee) {
        TreeMap<Object, Object> map = new TreeMap<>();
        // Posts the current supplier's id and state. refreshCustomFees then adds the configured
        // fee to the total passed in. Errors are ignored, so the total stays as refreshMoney left
        // it.
        map.put("supplyId", tempModel.getSupplier().getSupplyId());
        map.put("state", tempModel.getSupplier().getState());
        PostRequest<DefineFeeConfigModel> request = OkGo.<DefineFeeConfigModel>post("https://api.example/app/v2/drug/define-fee-config")
                .params(SecurityUtils.createParams(mActivity, map));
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

    //初始化图片授权的数据显示图片
    private void initPicAuthData() {
        // Only mode 9 with picAuthData in the arguments does anything here. The submit button is
        // swapped for refuse and send actions. auth_id, auth_state and pf_m_id are kept for the
        // cache key, the loader and both actions.
        String picAuthData = getArguments().getString("picAuthData", "");
        if (current_prescribing == 9 && (!StringUtils.isNull(picAuthData)) && picAuthRv != null) {
            picAuthParent.setVisibility(current_prescribing == 9 ? View.VISIBLE : View.GONE);
            submitBtn.setVisibility(View.GONE);
            picAuthActionParent.setVisibility(View.VISIBLE);
            // The argument is parsed with fastjson. Each image path is wrapped in an UploadModel
            // so ShowImageAdapter can show it in a horizontal list.
            PicAuthModel picAuthModel = JSON.parseObject(picAuthData, PicAuthModel.class);
            auth_id = picAuthModel.getP_id();
            auth_state = picAuthModel.getState();
            pf_m_id = picAuthModel.getPf_m_id();
            picAuthImgs = new ArrayList<>();
            for (String path : picAuthModel.getImgs()) {
                picAuthImgs.add(new UploadModel(path));
            }
            picAuthAdapter = new ShowImageAdapter(mActivity, picAuthImgs);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            picAuthRv.setLayoutManager(linearLayoutManager);
            picAuthRv.setAdapter(picAuthAdapter);
            picAuthRv.setNestedScrollingEnabled(false);
            picAuthAdapter.setLabelInterface(picAuthInterface);
            picAuthAdapter.notifyDataSetChanged();
            // The note row shows only when the model carries a note. The doctor row shows only for
            // stype 2 or 3, with name and mobile separated by two spaces.
            if (StringUtils.notNull(picAuthModel.getNote())) {
                picAuthNotesParent.setVisibility(View.VISIBLE);
                picAuthNotes.setText(picAuthModel.getNote());
            } else {
                picAuthNotesParent.setVisibility(View.GONE);
            }
            if (picAuthModel.getStype() == 2 || picAuthModel.getStype() == 3) {
                picAuthDoctorInfoParent.setVisibility(View.VISIBLE);
                doctorInfo.setText(picAuthModel.getName() + "  " + picAuthModel.getMobile());
            } else {
                picAuthDoctorInfoParent.setVisibility(View.GONE);
            }
        }
    }

    private void showGuideDialog() {
        // One-time guide: a boolean stored through SPUtils starts true, the dialog shows, and the
        // flag is then saved as false.
        boolean firstPrescribing = SPUtils.init(mActivity).getBoolean("firstPrescribing_1.6.2", true);
        if (firstPrescribing) {
            new FeaturesGuideDialog(mActivity).show();
            SPUtils.init(mActivity).putBoolean("firstPrescribing_1.6.2", false);
            // Loads the guide GIF into Glide's cache ahead of display.
            Glide.with(mActivity).asGif().load(R.drawable.edit_drug_guide1).preload();
        }
    }


    @Override
    @OnClick({R.id.add_patient_info_btn, R.id.external_btn, R.id.oral_btn, R.id.patient_sex_btn, R.id.bout_count_tv,
            R.id.day_count_tv, R.id.method_parent_layout, R.id.btn_select_patient, R.id.choose_drug_type_btn,
            R.id.concentrate_water_btn, R.id.concentrate_honey_btn, R.id.notice_time_length_btn,
            R.id.visible_btn, R.id.hide_btn, R.id.pay_hide_btn, R.id.factory_remark_parent_layout,
            R.id.label_open_btn, R.id.label_close_btn, R.id.cost_open_btn, R.id.cost_close_btn,R.id.print_open_btn, R.id.print_close_btn,
            R.id.submit_btn,
            R.id.btn_show_fee_detail, R.id.btn_edit_drug, R.id.drug_print_simple, R.id.drug_label_simple, R.id.btn_explanation, R.id.btn_change_service_fee, R.id.drug_doctor_fee_ll, R.id.btn_fee_detail, R.id.brew_falg_layout, R.id.taboo_parent_layout,
            R.id.sign_show_iv, R.id.pic_auth_action_refuse, R.id.pic_auth_action_send})
    public void onClick(View view) {
        // Moving focus to focusLl first makes any focused input lose focus, so the blur listeners
        // for total count, per-dose amount and age normalize their text before the action reads
        // it.
        focusLl.requestFocus();
        switch (view.getId()) {
            case R.id.external_btn://外用
                setUsageBtnState(1, true);

                break;
            case R.id.oral_btn://内服
                setUsageBtnState(0, true);

                break;
            case R.id.patient_sex_btn://性别
                List<String> sexList = new ArrayList<>(Arrays.asList("男", "女"));
                initSexPicker(sexList);
                break;
            case R.id.bout_count_tv://剂数
                // The bout and day pickers share signleList; the target TextView decides which
                // field the choice goes into.
                initBoutPicker(signleList, boutCountTv);

                break;
            case R.id.day_count_tv://天数
                if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2|| tempModel.getSupplier().getState() == 3) {
                    return;
                }
                initBoutPicker(signleList, dayCountTv);

                break;
            case R.id.method_parent_layout://外用用法
                showMethodDialog();

                break;
            case R.id.btn_select_patient://选择患者
                if (isFastClick()) {
                    return;
                }
                // Result code 1001 is handled in onActivityResult, which caches the picked patient
                // for the next reload.
                Intent intent = new Intent(mActivity, CheckinPatientActivity.class);
                startActivityForResult(intent, 1001);

                break;
            case R.id.choose_drug_type_btn://选择药品类型
                if (isFastClick()) {
                    return;
                }
                // The current inputs are cached first, because a drug-type change ends in
                // onResume, which rebuilds the form from PrescribingSaveData.
                saveData();
                getDrugType();

                break;
            case R.id.concentrate_water_btn:
                setNswTypeBtnState(14);

                break;
            case R.id.concentrate_honey_btn:
                setNswTypeBtnState(15);

                break;
            case R.id.notice_time_length_btn:
                showNoticeTimeLengthDialog();

                break;
            // The three amount-detail buttons map to content_flag 1, 2 and 0.
            case R.id.visible_btn:
                refreshContentFlagInfo(1);
                break;

            case R.id.hide_btn:
                refreshContentFlagInfo(2);
                break;


            case R.id.pay_hide_btn:
                refreshContentFlagInfo(0);
                break;


            case R.id.factory_remark_parent_layout://厂家备注
                Intent intent2 = new Intent(mActivity, FactoryRemarkActivity.class);
                intent2.putExtra("content", factoryRemarkTv.getText().toString().trim());
                startActivity(intent2);
                break;


            case R.id.label_open_btn:
                refreshLableSetState(1);
                break;


            case R.id.label_close_btn:
                refreshLableSetState(0);
                break;


            case R.id.cost_open_btn:
                refreshCostSetState(1);
                break;


            case R.id.cost_close_btn:
                refreshCostSetState(0);
                break;


            // The print buttons map oddly: open stores 0 and close stores 1. Opening is refused
            // while amount details are hidden (content_flag 2).
            case R.id.print_open_btn:
                if (content_flag == 2){
                    showToast("隐藏”药品用量明细“后，不可提供“药方打印单”");
                    return;
                }
                refreshPrintSetState(0);
                break;
            case R.id.print_close_btn:
                refreshPrintSetState(1);
                break;



            case R.id.submit_btn://提交保存
                showConfirmDialog();

                break;
            case R.id.taboo_parent_layout://禁忌
                showTabooDialog();

                break;

            case R.id.btn_edit_drug://调整药方
                // The editor needs the supplier for its state and JSON extras, so it is skipped
                // until a template with a supplier exists.
                if (isFastClick() || tempModel == null || tempModel.getSupplier() == null) {
                    return;
                }
                gotoEditDrugActivity(tempModel.getMedicals());
                break;

            case R.id.drug_print_simple://打印单示例
                ImagePreview.getInstance().setContext(mActivity).setImage("https://assets.app.example/doctor/static/images/yfdyd960px.png").setShowDownButton(false).setShowDownButton(false).start();

                break;
            case R.id.drug_label_simple://药品标签示例
                ImagePreview.getInstance().setContext(mActivity).setImage("https://assets.app.example/doctor/static/images/yfbq960px.png").setShowDownButton(false).setShowDownButton(false).start();

                break;
            case R.id.btn_explanation://开方说明
                if (isFastClick()) {
                    return;
                }
                Intent intent7 = new Intent(mActivity, CustomWebView.class);
                intent7.putExtra("title", "开方说明");
                intent7.putExtra("url", "https://doctor.app.example/drugdoc/drug-explain");
                startActivity(intent7);
                break;

            case R.id.btn_change_service_fee:
                // Service fee can be changed only when add_fee_state is 0; otherwise a toast says
                // this pharmacy does not allow it.
                if (tempModel.getAdd_fee_state() != 0) {
                    showToast("该药房暂不支持调整");
                } else {
                    if (isFastClick()) {
                        return;
                    }
                    initServiceFeePicker(serviceFeeList);
                }

                break;
            case R.id.drug_doctor_fee_ll:
                doctorFeeSite();

                break;
            // Opens the fee breakdown with the supplier state and the medicals as JSON.
            case R.id.btn_fee_detail:
                if (isFastClick()) {
                    return;
                }
                Intent intent3 = new Intent(mActivity, FeeDetailActivity.class);
                intent3.putExtra("state", tempModel.getSupplier().getState());
                intent3.putExtra("drugList", JSON.toJSONString(tempModel.getMedicals()));
                startActivity(intent3);
                break;
            case R.id.brew_falg_layout:
                showBrewPackDialog();
                break;
            case R.id.btn_show_fee_detail:
                // Toggles the fee breakdown and swaps the label and arrow to match.
                if (feeDetailParent.getVisibility() == View.VISIBLE) {
                    feeDetailParent.setVisibility(View.GONE);
                    btnFeeDetailTv.setText("展开明细");
                    btnFeeDetailArrow.setBackgroundResource(R.drawable.pub_downarrow);
                } else {
                    feeDetailParent.setVisibility(View.VISIBLE);
                    btnFeeDetailTv.setText("收起");
                    btnFeeDetailArrow.setBackgroundResource(R.drawable.pub_uparrow);
                }
                break;
            case R.id.sign_show_iv:
                showSignDialog();

                break;

            case R.id.add_patient_info_btn:
                if (isFastClick()) {
                    return;
                }
                // Caches the form before opening the record supplement screen; result code 1002
                // can ask onActivityResult to clear pid.
                saveData();
                Intent intent3333 = new Intent(mActivity, RecordSupplementActivity.class);
                intent3333.putExtra("pid", pid);
                intent3333.putExtra("tempModelStr", JSON.toJSONString(tempModel));
                intent3333.putExtra("type", current_prescribing);
                startActivityForResult(intent3333,1002);

                break;

            // Mode 9 actions: refuse asks for a reason, and send goes through the same validation
            // as a normal submit.
            case R.id.pic_auth_action_refuse:
                showRefuseDialog();
                break;
            case R.id.pic_auth_action_send:
                showConfirmDialog();
                break;
            default:
                break;
        }
    }


    private void showRefuseDialog(){
        // Reason input is limited to 100 characters by the dialog. Only OK sends, and the text is
        // passed as is, even if empty.
        GreetingDialog dialog3 = new GreetingDialog(mActivity);
        dialog3.show();
        dialog3.setCustomTitleText("请填写驳回原因")
                .setCustomEditTextHint("请输入驳回原因（100字内）")
                .setInputMaxLength(100)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setOnClickListener(new GreetingDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        String content = dialog3.getCustomEditText();
                        refusePicAuth(content);

                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }

                });
    }


    private void refusePicAuth(String refuseReason) {
        // Posts the authorization id and reason. Success shows a toast and closes the activity;
        // failure only hides the loading dialog.
        TreeMap<Object, Object> postParams = new TreeMap<>();
        postParams.put("p_id", auth_id);
        postParams.put("reason", refuseReason);
        showLoadingDialog();
        OkGo.<String>post("https://doctor.app.example/app/face-consultation/photo-prescription-examine").params(SecurityUtils.createParams(mActivity.getApplicationContext(), postParams)).execute(new DecryptStringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                showToast("已拒绝");
                mActivity.finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }


    /**
     * 刷新打印设置按钮状态
     */
    private void refreshPrintSetState(int state) {
        // Stores the state and highlights the matching button after clearing both. 0 highlights
        // open and 1 highlights close; any other value leaves both grey but is still stored.
        print_set = state;
        clearPrintBtnState();
        switch (print_set) {
            case 0:
                printOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printOpenBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            case 1:
                printCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printCloseBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;

            default:
                break;
        }
    }


    /**
     * 刷新药品标签设置按钮状态
     */
    private void refreshLableSetState(int state) {
        // Unlike print, 0 highlights the close button and 1 the open one. Other values leave both
        // grey.
        label_set = state;
        clearLableBtnState();
        switch (label_set) {
            case 0:
                labelCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                labelCloseBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            case 1:
                labelOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                labelOpenBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;


            default:
                break;
        }
    }



    /**
     * 刷新成本信息设置按钮状态
     */
    private void refreshCostSetState(int state) {
        // Same mapping as the label switch: 0 close, 1 open.
        cost_set = state;
        clearCostBtnState();
        switch (cost_set) {
            case 0:
                costCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                costCloseBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            case 1:
                costOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                costOpenBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;


            default:
                break;
        }
    }

    private void showBrewPackDialog() {
        // Integer.parseInt needs the total count to hold digits; the dialog uses it with the
        // supplier, usage, brew flag and packages to offer valid choices.
        int totalCount = Integer.parseInt(totalCountEt.getText().toString().trim());
        MethodChooseDialog methodDialog = new MethodChooseDialog(mActivity);
        methodDialog.show();
        methodDialog.setData(tempModel.getSupplier(), totalCount, is_external, brew_flag, packageList);
        methodDialog.setBtnClickInterface(new MethodChooseDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(int isExternal, int brewFlag, int packValue) {
                // Copies the dialog's choices back, marks only the chosen package as selected, and
                // reapplies the usage. isDefault true lets state 8 fill the package's default
                // per-dose amount.
                is_external = isExternal;
                brew_flag = brewFlag;
                pack_value = packValue;
                for (PackModel model : packageList) {
                    if (model.getValue() == packValue) {
                        model.setSelect(true);
                    } else {
                        model.setSelect(false);
                    }
                }
                setUsageBtnState(is_external, true);

            }
        });
    }


    private void showSignDialog() {
        DoctorSignDialog signDialog = new DoctorSignDialog(mActivity);
        signDialog.show();
        signDialog.setSignInterface(new DoctorSignDialog.SignInterface() {
            @Override
            public void okBtnClickInterface(Bitmap signBtimap) {
                // The timestamp in the file name keeps each signature file separate before upload.
                String signName = "sign-" + System.currentTimeMillis();
                File signFile = FileUtils.saveBitmapToFile(mActivity, signBtimap, signName);
                uploadSignImg(signFile);
            }
        });
    }

    /**
     * 修改 bitmap 的背景色
     *
     * @param color        要设置的颜色
     * @param orginBitmap  原始图片
     * @return 绘制了背景色的新图片
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        // Allocates a bitmap of the same size and config, fills it with the color, then draws the
        // original over it. Transparent pixels of the source show the color, and the source bitmap
        // is not changed.
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    private void uploadSignImg(File signFile) {
        // Sends the file as the "stamp" part with uploadpath "stamp". On success the URL is shown
        // and stored in User as zhiliao_stamp, which showConfirmDialog requires before an
        // over-limit submit.
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("uploadpath", "stamp");
        PostRequest request = OkGo.<UploadModel>post("https://doctor.app.example/app/comm/hold-img").params(SecurityUtils.createParams(mActivity, map));
        request.params("stamp", signFile).execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
            @Override
            public void onSuccess(Response<UploadModel> response) {
                UploadModel model = response.body();
                signTip.setVisibility(View.INVISIBLE);
                Glide.with(mActivity.getApplicationContext()).load(model.getImg_url()).into(signShowIv);
                User.getInstance().setZhiliao_stamp(model.getImg_url());
                dismissDialog();

            }

            @Override
            public void onError(Response<UploadModel> response) {
                super.onError(response);
                // On failure the loading dialog closes. The sign tip and image keep their
                // previous state.
                dismissDialog();
            }
        });
    }


    private void showMethodDialog() {
        CommonRecyclerSelectDialog selectDialog = new CommonRecyclerSelectDialog(mActivity, 2);
        selectDialog.show();
        selectDialog.setData(methodList).setCustomTitle("外用用法").setBtnClickInterface(new CommonRecyclerSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface() {
                // Joins the selected method names with commas and drops the trailing one. Example:
                // A and C selected give "A,C"; nothing selected gives an empty label.
                StringBuilder stringBuilder = new StringBuilder();
                for (LabelModel labelModel : methodList) {
                    if (labelModel.isSelect()) {
                        stringBuilder.append(labelModel.getLabelName()).append(",");
                    }
                }

                // 去掉末尾多余的逗号
                methodTv.setText(StringUtils.isNull(stringBuilder.toString()) ? "" : stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
            }
        });


    }

    /**
     * 弹出禁忌弹窗
     */
    private void showTabooDialog() {
        // Taboos are joined like the methods. If the dialog's save option is ticked and something
        // is selected, the joined string is also saved as a common taboo.
        TabooSelectDialog tabooSelectDialog = new TabooSelectDialog(mActivity, 3);
        tabooSelectDialog.show();
        tabooSelectDialog.setData(labelList).setCusotmTips("注：如有特殊用药时间和方法，请在医嘱备注内填写").setBtnClickInterface(new TabooSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(boolean isSaveToCommon) {
                StringBuilder stringBuilder = new StringBuilder();
                for (LabelModel tabooModel : labelList) {
                    if (tabooModel.isSelect()) {
                        stringBuilder.append(tabooModel.getLabelName());
                        stringBuilder.append(",");
                    }
                }
                String abstainStr = StringUtils.isNull(stringBuilder.toString()) ? "" : stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                tabooTv.setText(abstainStr);
                if (isSaveToCommon && StringUtils.notNull(abstainStr)) {
                    saveCommonTaboo(abstainStr);
                }
            }
        });
    }


    /**
     * 保存到常用禁忌
     */
    private void saveCommonTaboo(String abstainStr) {
        // After the server accepts the taboo string, the returned da_id is stored in the local
        // taboo table. A missing da_id (default -1) skips the local insert. The loading dialog
        // closes even when the body is not JSON.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("abstain", abstainStr);
        showLoadingDialog();
        OkGo.<String>post("https://api.clinic.example/app/drug/add-abstain").params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int da_id = jsonObject.optInt("da_id", -1);
                            if (da_id != -1) {
                                new InsertTabooAsyncTask(TabooDataBase.getInstance(mActivity).getTabooDao(), new InsertTabooAsyncTask.InsertResponse() {
                                    @Override
                                    public void insertFinish() {
                                    }
                                }).execute(new CommonTabooModel(abstainStr, da_id));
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
     * 展示药品剂型变更弹窗
     */
    private void showDrugTypeChangeDialog(List<DrugTypeModel> drugTypeList) {
        // One dialog is created and reused. The guard stops it from showing on an activity that is
        // already destroyed.
        if (chooseDrugTypeDialog == null) {
            chooseDrugTypeDialog = new ChooseDrugTypeDialog(mActivity);
        }
        if (mActivity.isDestroyed()) {
            return;
        }
        chooseDrugTypeDialog.show();
        chooseDrugTypeDialog.setCanceledOnTouchOutside(false);
        if (tempModel != null && tempModel.getSupplier() != null) {
            // Preselects the common supply id for the current state only when it is positive and
            // the template has modify_supplier 1; otherwise the cached supply id is used. Without
            // a template, the last applied state and id are offered.
            int defaultSupplyId = CommonUtils.getCommonFactoryForState(mActivity, tempModel.getSupplier().getState());
            if (defaultSupplyId <= 0) {
                defaultSupplyId = PrescribingSaveData.getInstance().getSupplyId();
            } else if (tempModel.getModify_supplier() != 1) {
                defaultSupplyId = PrescribingSaveData.getInstance().getSupplyId();
            }
            chooseDrugTypeDialog.setData(drugTypeList, tempModel.getSupplier().getState(), defaultSupplyId);
        } else
            chooseDrugTypeDialog.setData(drugTypeList, beforeState, beforeSupplyId);
        chooseDrugTypeDialog.setChooseDrugTypeInterface(new ChooseDrugTypeDialog.ChooseDrugTypeInterface() {
            // Asks for confirmation in three cases: leaving state 9 with patent items listed,
            // entering state 9 with herbs listed, or going from states 3 to 8 or 13 into 0, 1 or 2
            // with herbs listed. Any other choice switches at once.
            @Override
            public void saveClickInterface(final int state, final Supplier supplier, final boolean isLack) {
                // Switching between these drug types while drugs are listed needs confirmation first
                if (beforeState == 9 && state != 9 && patentTemplateList.size() > 0
                        || state == 9 && beforeState != 9 && templateList.size() > 0
                        || ((beforeState == 3 || beforeState == 4 || beforeState == 5 || beforeState == 6 || beforeState == 7 || beforeState == 13 || beforeState == 8)
                        && (state == 0 || state == 1 || state == 2) && templateList.size() > 0)) {
                    // This local is the chosen type's name. The field
                    // PrescribingFragment.this.beforeDrugTypeName is the current type's name, and
                    // the tip dialog receives both.
                    String beforeDrugTypeName = supplier.getState_name();
                    ChangeTipDialog changeTipDialog = new ChangeTipDialog(mActivity);
                    if (mActivity.isDestroyed()) {
                        return;
                    }
                    changeTipDialog.show();
                    changeTipDialog.setCustomContentText(PrescribingFragment.this.beforeDrugTypeName, beforeDrugTypeName).setState4Content().setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                    changeTipDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            changeDrugTypeMethod(state, supplier, isLack);
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {

                        }
                    });
                } else {
                    // Only the unconfirmed path resets PatentMedicineDataBase's instance after
                    // switching.
                    changeDrugTypeMethod(state, supplier, isLack);
                    PatentMedicineDataBase.clearInstance();
                }

            }
        });
    }

    /**
     * 切换药品剂型
     */
    private void changeDrugTypeMethod(int state, Supplier supplier, boolean isLack) {
        // tmpid 0 switches locally. A different state restores defaults, resets packages and opens
        // the editor with the current drugs. The same state keeps usage, clamps it with
        // checkUsageData, saves the supply id and reloads. A non-zero tmpid goes through
        // changeDrugType.
        if (tmpid == 0) {
            if (tempModel != null && tempModel.getSupplier() != null) {
                if (beforeState != state) {
                    restoreUseInfo = true;
                    // The new state and supply id are recorded before the editor opens, so a later
                    // dialog compares against them.
                    clearPackageSaveInfo(state, supplier.getSupplyId());
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    gotoEditDrugActivity(tempModel.getMedicals());
                } else {
                    restoreUseInfo = false;
                    checkUsageData(supplier);
                    if (beforeSupplyId != supplier.getSupplyId()) {
                        clearPackageSaveInfo(state, supplier.getSupplyId());
                    }
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    PrescribingSaveData.getInstance().setSupplyId(supplier.getSupplyId());
                    PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                    // Calling onResume directly re-runs initPrescribingInfo, but only while
                    // fragmentVisible is true.
                    onResume();
                }
            } else {
                onResume();
            }
        } else {
            changeDrugType(state, supplier, isLack);
        }

    }

    /**
     * 切换剂型成功后检查以下输入信息，是否还是在范围内
     */
    private void checkUsageData(Supplier supplier) {
        // Clamps the inputs to the new supplier. A total outside totle_num's min..max becomes its
        // default. The bout (states 1, 2) or day count (other states) must match an entry of
        // day_num's list exactly, or it becomes the default.
        focusLl.requestFocus();
        String totalCountStr = totalCountEt.getText().toString().trim();
        if (StringUtils.notNull(totalCountStr)) {
            int currentCount = Integer.parseInt(totalCountStr);
            if (currentCount < supplier.getTotle_num().getMin() || currentCount > supplier.getTotle_num().getMax()) {
                totalCountEt.setText(supplier.getTotle_num().getDefault_num() + "");
                PrescribingSaveData.getInstance().setTotle_num(supplier.getTotle_num().getDefault_num());
            }
        }

        String boutStr = boutCountTv.getText().toString().trim();
        String dayStr = dayCountTv.getText().toString().trim();

        // Both branches search the same day_num list; they differ only in which field is compared.
        // Example: list "1","2","3" and bout "4" resets the bout to the default.
        List<String> list = null;
        boolean isContain = false;
        if (supplier.getState() == 1 || supplier.getState() == 2) {
            list = supplier.getDay_num().getList();
            for (String item : list) {
                if (boutStr.equals(item)) {
                    isContain = true;
                    break;
                }
            }
        } else {
            list = supplier.getDay_num().getList();
            for (String item : list) {
                if (dayStr.equals(item)) {
                    isContain = true;
                    break;
                }
            }
        }
        if (!isContain) {
            if (supplier.getState() == 1 || supplier.getState() == 2) {
                boutCountTv.setText(supplier.getDay_num().getDefault_num() + "");
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            } else {
                dayCountTv.setText(supplier.getDay_num().getDefault_num() + "");
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        }
    }


    /**
     * 诊费设置
     */
    private void doctorFeeSite() {
        // Prefills the input empty when the fee is 0. Empty input means 0. Values outside 0..9999
        // show a toast and restore doctorFee from the current label, with "免费" read as 0.
        InputDialog inputDialog = new InputDialog(mActivity);
        if (mActivity.isDestroyed()) {
            return;
        }
        inputDialog.show();
        inputDialog.setCustomTitleText("设置本次诊费").setCustomEditTextHint("请输入诊费（0~9999任意整数）").setCustomEditText(Integer.parseInt(doctorFee) == 0 ? "" : doctorFee).setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                doctorFee = StringUtils.isNull(inputDialog.getCustomEditText()) ? "0" : inputDialog.getCustomEditText();
                if (Integer.parseInt(doctorFee) > 9999 || Integer.parseInt(doctorFee) < 0) {
                    showToast("诊费金额应在0~9999之间");
                    String doctorFeeTvStr = doctorFeeTv.getText().toString().trim();
                    if (doctorFeeTvStr.equals("免费")) {
                        doctorFee = "0";
                    } else {
                        doctorFee = String.valueOf(StringUtils.moneyToNum(doctorFeeTvStr));
                    }
                    return;
                }
                // Shows "免费" for 0, otherwise the money-formatted value with ".00" removed, so
                // "120" displays as "120". refreshMoney then adds it to the total.
                doctorFeeTv.setText(Integer.parseInt(doctorFee) == 0 ? "免费" : StringUtils.moneyFormat(doctorFee).replace(".00", ""));
                refreshMoney();
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 搜索辩证
     */
    private void searchDialectial(final String keyWorks) {
        // Blank input or a lone "_" clears and hides the suggestions without querying. Otherwise
        // the trimmed text is queried in the local GB21 dialectic table on a background task.
        if (StringUtils.isNull(keyWorks.trim()) || keyWorks.trim().equals("_")) {
            dialectialList.clear();
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
            return;
        }
        new QuerySearchGB21DialectialAsyncTask(GB21DialectialOptionalDataBase.getInstance(mActivity).getGB21DialectialOptionalDao(), new QuerySearchGB21DialectialAsyncTask.QueryResponseInterface() {
            @Override
            public void queryResult(List<GB21DialectialModel> queryPatientList) {
                dialectialList.clear();
                dialectialList.addAll(queryPatientList);
                if (dialectialList.size() > 0) {
                    try {
                        // Results longer than 20 characters are dropped, walking from the end so
                        // removals do not shift indexes still to be visited.
                        for (int i = dialectialList.size() - 1; i >= 0; i--) {  // 如果按照正向遍历，移除会报错
                            if (dialectialList.get(i).getName().length() > 20) {
                                dialectialList.remove(i);
                                dialectialAdapter.notifyItemRemoved(i);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // With 8 or more results the list is capped at 300dp, otherwise it wraps. The
                    // panel's topMargin is commonPatientParent.getTop() plus
                    // dialecticsParentLayout.getBottom(), and the cast requires a FrameLayout
                    // parent.
                    dialectialOptionalRv.getLayoutParams().height = dialectialList.size() >= 8 ? Util.dp2px(mActivity, 300.0F) : ViewGroup.LayoutParams.WRAP_CONTENT;
                    ((FrameLayout.LayoutParams) dialectialOptionalParentLayout.getLayoutParams()).topMargin = commonPatientParent.getTop() + dialecticsParentLayout.getBottom();
                    dialectialOptionalParentLayout.setVisibility(View.VISIBLE);
                    // The adapter gets the keyword, presumably for highlighting. The list scrolls
                    // back to the top for each new result set.
                    dialectialAdapter.setSearchStr(keyWorks);
                    dialectialAdapter.notifyDataSetChanged();
                    dialectialOptionalRv.scrollToPosition(0);
                } else {
                    dialectialAdapter.notifyDataSetChanged();
                    dialectialOptionalParentLayout.setVisibility(View.GONE);
                }
            }
        }).execute(keyWorks.trim());
    }

    /**
     * 审核患者姓名数据内容是否合格
     */
    private void checkPatientNameTips(String patientNameStr) {
        // Name validity is left to StringUtils.checkNameChese. The tip container stays visible
        // while either the name tip or the child-age tip is showing.
        if (!StringUtils.checkNameChese(patientNameStr)) {
            patientInfoTipsParent.setVisibility(View.VISIBLE);
            nameTips.setVisibility(View.VISIBLE);
        } else {
            nameTips.setVisibility(View.GONE);
            patientInfoTipsParent.setVisibility(childTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 根据当前剂量显示对应提示。 代煎、自煎某一项为0时提示不支持该项。
     */
    private String minTotalNumTip() {
        // Takes the smaller non-zero of the two minimums; if one is 0 the other is used. Example:
        // dj 5, zj 0 gives 5, and a count of 3 yields a message saying pharmacy-brew starts at 5
        // and self-brew is unsupported. It returns empty when the count is high enough.
        focusLl.requestFocus();
        int minAmount;
        if (Math.min(djMinAmount, zjMinAmount) != 0) {
            minAmount = Math.min(djMinAmount, zjMinAmount);
        } else {
            if (djMinAmount == 0) {
                minAmount = zjMinAmount;
            } else if (zjMinAmount == 0) {
                minAmount = djMinAmount;
            } else {
                minAmount = 0;
            }
        }
        // The focus request above runs blur listeners first. The count must then hold digits for
        // parseInt.
        int currentTotalNum = Integer.parseInt(totalCountEt.getText().toString().trim());
        StringBuilder sb = new StringBuilder();
        if (currentTotalNum < minAmount) {
            sb.append("剂量说明：该药房");
            if (Math.min(djMinAmount, zjMinAmount) > 0) {
                sb.append("代煎");
                sb.append(djMinAmount);
                sb.append("剂起，自煎");
                sb.append(zjMinAmount);
                sb.append("剂起");
            } else {
                if (djMinAmount == 0) {
                    sb.append("自煎");
                    sb.append(zjMinAmount);
                    sb.append("剂起，暂不支持代煎");
                } else if (zjMinAmount == 0) {
                    sb.append("代煎");
                    sb.append(djMinAmount);
                    sb.append("剂起，暂不支持自煎");
                }
            }
        }
        return sb.toString();

    }


    /**
     * 清除收款详情按钮选择状态
     */
    private void clearHideMoneyDetailBtnState() {
        // The reset-to-grey helpers below are always called before highlighting, so exactly one
        // button of each group ends up highlighted.
        hideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        hideBtn.setTextColor(Color.parseColor("#999999"));
        payHideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        payHideBtn.setTextColor(Color.parseColor("#999999"));
        visibleBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        visibleBtn.setTextColor(Color.parseColor("#999999"));
    }


    /**
     * 清空标签按钮状态
     */
    private void clearLableBtnState(){
        labelOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        labelOpenBtn.setTextColor(Color.parseColor("#999999"));
        labelCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        labelCloseBtn.setTextColor(Color.parseColor("#999999"));
    }


    /**
     * 清空花费按钮状态
     */
    private void clearCostBtnState(){
        costOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        costOpenBtn.setTextColor(Color.parseColor("#999999"));
        costCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        costCloseBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 清空打印按钮状态
     */
    private void clearPrintBtnState(){
        printOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printOpenBtn.setTextColor(Color.parseColor("#999999"));
        printCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printCloseBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 清空内服外用按钮状态
     */
    private void clearProxyBtnState(){
        oralBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        oralBtn.setTextColor(Color.parseColor("#999999"));
        externalBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        externalBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 清空浓缩方式状态
     */
    private void clearConcentrateBtnState(){
        concentrateHoneyBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateHoneyBtn.setTextColor(Color.parseColor("#999999"));
        concentrateWaterBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateWaterBtn.setTextColor(Color.parseColor("#999999"));
    }


    private void showNoticeTimeLengthDialog(){
        // The chosen option becomes CommonUtils' current notice-time selection. saveData and the
        // submit calls read it back through getCurrentNoticeTimeData.
        SiteNoticeTimeLengthDialog siteNoticeTimeLengthDialog = new SiteNoticeTimeLengthDialog(mActivity);
        siteNoticeTimeLengthDialog.show();
        siteNoticeTimeLengthDialog.setCustomTitleText("患者随访时间").setTipsText("*设定时间为患者签收后的天数，系统将提醒患者向您反馈用药效果。")
                .setData(CommonUtils.noticeTimeList).setCustomOkBtnText("保存").setCustomCancleBtnText("取消").setOnClickListener(new SiteNoticeTimeLengthDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster(int position) {
                CommonUtils.setNoticeTimeSelect(CommonUtils.noticeTimeList.get(position).getValue());
                noticeTimeLength.setText(CommonUtils.noticeTimeList.get(position).getLabelName());
            }
        });
    }


    /**
     * 校验处方信息，通过后提交处方
     */
    private void showConfirmDialog(){
        // Validation runs in a fixed order and stops at the first failure with a toast or dialog.
        // After it come the missing-drug, over-maximum and routine-limit checks, and finally the
        // signature and password steps before submitOrderManager.
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialecticsStr = dialectial.getText().toString().trim();
        // moneyToNum turns the count text into an int. The pill-weight check below multiplies the
        // per-dose weight by it.
        int totalNum = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        String phoneNum = phoneNumEt.getText().toString().trim();
        String state45678SingleUse = state45678SingleUseEt.getText().toString().trim();
        if(current_prescribing == 3 || current_prescribing == 7){
            if(StringUtils.isNull(phoneNum)||!StringUtils.isPhoneNum(phoneNum)) {
                showToast("请输入正确的手机号");
                return;
            }
        }
        // In editable-patient modes name, sex and age are required. Age is checked after removing
        // "岁", so a field holding only the suffix counts as empty.
        if(current_prescribing != 1 && current_prescribing != 6){
            String patientName = patientNameEt.getText().toString().trim();
            if(StringUtils.isNull(patientName)){
                showToast("请输入患者姓名（15个汉字以内）");
                return;
            }
            String patientSex = patientSexTv.getText().toString().trim();
            String patientAge = patientAgeEt.getText().toString().trim().replace("岁","");
            if(StringUtils.isNull(patientSex) || StringUtils.isNull(patientAge)){
                showToast("请完善患者信息");
                return;
            }
        }

        // Diagnosis and dialectic need at least 2 characters; no upper limit is checked here.
        // Dialectic is required only for doctor_type 0.
        if(diagnoseStr.length() == 0){
            showToast("请填写诊断");
            return;
        }else {
            if(diagnoseStr.length()<2){
                showToast("请输入2-20字诊断");
                return;
            }
        }
        if(User.getInstance().getDoctor_type()==0) {
            if (dialecticsStr.length() == 0) {
                showToast("请填写辨证");
                return;
            } else {
                if (dialecticsStr.length() < 2) {
                    showToast("请输入2-20字辨证");
                    return;
                }
            }
        }
        // State 9 needs at least one patent item. Other states need at least one herb, and every
        // herb needs a non-zero amount.
        if(tempModel.getSupplier().getState() == 9){
            if(patentTemplateList.size()==0){
                showToast("请添加" + (tempModel.getSupplier().getState() == 9 ? "药品" : "药材"));
                return;
            }
        }else {
            if(templateList.size() == 0){
                showToast("请添加" + (tempModel.getSupplier().getState() == 9 ? "药品" : "药材"));
                return;
            }else{
                for(Medicals model : templateList){
                    if(model.getAmount() == 0){
                        showToast("剂量请输入大于0的整数");
                        return;
                    }
                }
            }
        }


        // States 1 and 2: external use needs at least one usage method, and state 1 must also
        // satisfy the brewing minimum reported by minTotalNumTip.
        if(tempModel!=null&&tempModel.getSupplier()!=null&&(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2)){
            if(is_external == 1){
                StringBuilder methodLabel = new StringBuilder();
                for(LabelModel method : methodList){
                    if(method.isSelect())methodLabel.append(method.getLabelName()).append(",");
                }
                if(StringUtils.isNull(methodLabel.toString())){
                    showToast("请选择外用方法");
                    return;
                }
            }
            if(tempModel.getSupplier().getState() == 1){
                String minTotalNumTip = minTotalNumTip();
                if(StringUtils.notNull(minTotalNumTip)){
                    showToast(minTotalNumTip);
                    return;
                }
            }
        }else {
            if(tempModel!=null&&tempModel.getSupplier()!=null&&tempModel.getSupplier().getState() == 4){
                if(StringUtils.isNull(state45678SingleUse)){
                    showToast("每次服用不能为空");
                    return;
                }
                // State 4 also needs a per-dose amount and a non-zero total of auxiliaries.
                int fuLiaoAmount = 0;
                for(AuxiliaryModel model : fuliaoList){
                    fuLiaoAmount += model.getValue();
                }
                if(fuLiaoAmount == 0){
                    showToast("请添加辅料");
                    return;
                }

                // Each herb contributes ceil(amount × transform). Example: 10 with transform 1 and
                // 15 with transform 1.5 give 10 + 23 = 33, compared with the supplier's minimum
                // amount.
                int medicineAmount = 0;
                for(Medicals model : templateList){
                    medicineAmount += Math.ceil(model.getAmount()*model.getTransform());
                }
                if(medicineAmount < tempModel.getSupplier().getMinimum_amount()){
                    Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">药材总量低于起做量</font>，请调整药材总量。");
                    gaofang200("",titleStr,"修改药材");
                    return;
                }
            }else {
                if(tempModel!=null&&tempModel.getSupplier()!=null&&(tempModel.getSupplier().getState() == 5||tempModel.getSupplier().getState() == 6
                        || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8)){
                    if(StringUtils.isNull(state45678SingleUse)){
                        showToast("每次服用不能为空");
                        return;
                    }
                    // For states 5, 6, 7, 13 and 8 the minimum applies to one dose's weight times
                    // the dose count. Example: three 10g herbs × 5 doses = 150g, below a 200g
                    // minimum, opens the dialog that leads to the editor.
                    int weight = 0;
                    for(Medicals model : templateList){
                        weight += model.getAmount();
                    }
                    weight = weight*totalNum;
                    if(tempModel.getSupplier().getState() == 5){
                        if(weight < tempModel.getSupplier().getMinimum_amount()){
                            Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">蜜丸</font>总量"+ tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。");
                            gaofang200("",titleStr,"修改处方");
                            return;
                        }
                    }else if(tempModel.getSupplier().getState() == 6){
                        if(weight < tempModel.getSupplier().getMinimum_amount()){
                            Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">水丸</font>总量"+ tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。");
                            gaofang200("",titleStr,"修改处方");
                            return;
                        }
                    }else if(tempModel.getSupplier().getState() == 7){
                        if(weight < tempModel.getSupplier().getMinimum_amount()){
                            Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">水蜜丸</font>总量"+ tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。");
                            gaofang200("",titleStr,"修改处方");
                            return;
                        }
                    }else if(tempModel.getSupplier().getState() == 13){
                        if(weight < tempModel.getSupplier().getMinimum_amount()){
                            Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">浓缩丸</font>总量"+ tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。");
                            gaofang200("",titleStr,"修改处方");
                            return;
                        }
                    }else {
                        if(tempModel.getSupplier().getState() == 8){
                            if(weight < tempModel.getSupplier().getMinimum_amount()){
                                Spanned titleStr = Html.fromHtml("<font color=\"#dc6142\">散剂</font>总量"+ tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。");
                                gaofang200("",titleStr,"修改处方");
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Collects names of herbs priced 0 (treated as missing stock) and, for oral use in states
        // 0, 1 and 2, herbs above their maximum amount. State 9 skips both checks.
        StringBuffer error = new StringBuffer();
        List<Medicals> maxList = new ArrayList<>();
        //state 9 uses patentTemplateList, so the herb checks below are skipped
        if(tempModel.getSupplier().getState() != 9){
            for(Medicals medicals : templateList){
                if(medicals.getUnit_price() == 0){
                    error.append(medicals.getName()).append("、");
                }

                //内服时检查单味药材是否超过最大用量
                if(tempModel.getSupplier().getState() == 0 || tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){
                    if(is_external == 0){
                        if(medicals.getAmount() > medicals.getMaximum_max()){
                            maxList.add(medicals);
                        }
                    }
                }
            }
        }

        // Over-maximum herbs are handled first, then missing stock; only a prescription clear of
        // both reaches the routine-limit signing step.
        if(maxList.size() > 0){
            maximumTip(maxList);
        }else {
            if(StringUtils.notNull(error.toString())){
                drugError("药方缺药",error.toString().substring(0,error.length()-1) + "缺药，请修改药方","修改药材");
            }else {
                //药材超量检查
                boolean is_over_class = false;
                // States 1 and 2 check each herb against its routine maximum. An unsigned herb
                // above it opens the overweight dialog, whose OK marks it signed and runs this
                // validation again.
                boolean has_unsigned = false;
                if(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){

                    List<Medicals> overDrugList = new ArrayList<>();
                    for(Medicals model : templateList){
                        if(model.getAmount() > model.getRoutine_max()){
                            if(model.getSign() == 0){
                                //超量未签名
                                is_over_class = true;
                                has_unsigned = true;
                                overDrugList.add(model);
                            }else {
                                //超量已签名
                                is_over_class = true;
                            }
                        }
                    }
                    if(has_unsigned){
                        overweightDrugListDialog(overDrugList);
                    }else{
                        // If over-limit herbs are all signed but no signature stamp is stored,
                        // non-assistant users must add one first.
                        if(is_over_class && StringUtils.isNull(User.getInstance().getZhiliao_stamp()) && User.getInstance().getLoginType(mActivity) != Constants.LOGIN_TYPE_ASSISTANT){
                            showToast("药品超量，请完成超量签名确认");
                            return;
                        }else {
                            // Assistant logins skip the confirmation dialog and submit with an
                            // empty password.
                            if(User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT){
                                //该登录类型直接提交，不弹签名确认框
                                submitOrderManager("");
                            }else {
                                SignComfirmDialog signComfirmDialog = new SignComfirmDialog(mActivity);
                                if(mActivity.isDestroyed()){
                                    return;
                                }
                                signComfirmDialog.show();

                                signComfirmDialog.setOnClickListener(new SignComfirmDialog.CustomDialogOnClickListener() {
                                    @Override
                                    public void okBtnOnClickLinster() {
                                        // pre_psw_status 0 submits without a password; any other
                                        // value asks for the prescription password first.
                                        if(User.getInstance().getPre_psw_status() == 0){
                                            //无需输入密码
                                            submitOrderManager("");
                                        }else {
                                            showPwdDialog("");
                                        }
                                    }

                                    @Override
                                    public void cancelBtnOnClickLinster() {

                                    }
                                });
                            }
                        }
                    }
                }else {
                    // States other than 1 and 2 have no routine-limit step and go straight to the
                    // same assistant, confirmation and password flow.
                    if(User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT){
                        //该登录类型直接提交，不弹签名确认框
                        submitOrderManager("");
                    }else {
                        SignComfirmDialog signComfirmDialog = new SignComfirmDialog(mActivity);
                        if(mActivity.isDestroyed()){
                            return;
                        }
                        signComfirmDialog.show();

                        signComfirmDialog.setOnClickListener(new SignComfirmDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                if(User.getInstance().getPre_psw_status() == 0){
                                    //无需输入密码
                                    submitOrderManager("");
                                }else {
                                    showPwdDialog("");
                                }
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });
                    }
                }

            }

        }

    }

    /**
     * 显示药材超量提示
     */
    private void overweightDrugListDialog(List<Medicals> drugList){
        // OK marks each listed herb that is still above its routine maximum as signed, refreshes
        // the grid and re-enters showConfirmDialog. Cancel opens the editor instead.
        OverweightTipsDialog overweightTipsDialog = new OverweightTipsDialog(mActivity);
        overweightTipsDialog.show();
        overweightTipsDialog.setData(drugList,1).setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                for(Medicals medicals : drugList){
                    if(medicals.getAmount() > medicals.getRoutine_max()){
                        medicals.setSign(1);
                    }

                }

                prescribingDrugAdapter.notifyDataSetChanged();

                showConfirmDialog();

            }

            @Override
            public void cancelBtnOnClickLinster() {
                //修改处方
                gotoEditDrugActivity(tempModel.getMedicals());
            }
        });
    }

    /**
     * 总量不足提示，确认后跳转修改药材
     */
    private void gaofang200(String titleStr,Spanned context,String btnStr){
        // Single-button dialog: the empty cancel text and weight 1 leave one full-width button
        // that opens the editor with the current drugs.
        CustomDialog customDialog = new CustomDialog(mActivity);
        if(mActivity.isDestroyed()){
            return;
        }
        customDialog.show();
        customDialog.setCustomTitleText(titleStr).setCustomContentText(context).setCustomCancleBtnText("")
                .setCustomOkBtnText(btnStr).setCustomOkBtnWeight(1);
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                //修改处方
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    } //模板id，剂型id



    /**
     * 显示密码框
     *      @param tips 提示语
     */
    public void showPwdDialog(String tips){
        // The dialog cannot be dismissed by back or outside taps. "Forget" opens the password
        // service screen with type 1. A completed entry goes to submitOrderManager, and submit
        // responses with error_code 1 reopen this dialog with a tip.
        PasswordDialog pwdDialog = new PasswordDialog(mActivity);
        pwdDialog.setCancelable(false);
        pwdDialog.setCanceledOnTouchOutside(false);
        pwdDialog.setTitle("请输入处方密码");
        pwdDialog.setTipsText(tips);
        pwdDialog.setForgetBtnClickListener(new PasswordDialog.ForgetBtnClickListener() {
            @Override
            public void onClick() {
                pwdDialog.dismiss();
                Intent intent = new Intent(mActivity, ServicePasswordActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);              }
        });
        pwdDialog.setInputCompleteListener(new PasswordDialog.InputCompleteListener() {
            @Override
            public void onInputComplete(String pwd) {
                pwdDialog.dismiss();
                submitOrderManager(pwd);
            }
        });
        if(mActivity.isDestroyed()){
            return;
        }
        pwdDialog.show();
    }


    /**
     * 根据处方类型提交订单
     * @param dealPwd
     */
    private void submitOrderManager(String dealPwd){
        // Modes 2 to 8 and 16 post to the consultation order endpoints, mode 9 to the photo order
        // endpoint, and everything else (mode 1 included) to submitOrder.
        if(current_prescribing == 2 || current_prescribing == 3 || current_prescribing == 5 || current_prescribing == 6
                || current_prescribing == 4 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16){
            submitFaceOrder(dealPwd);
        }else if(current_prescribing == 9){
            submitPicAuthOrder(dealPwd);
        }else{
            submitOrder(dealPwd);
        }
    }


    /**
     * 药品超量提示，确定去编辑药品，取消则改为外用
     *      @param medicalsList 超量的药品
     */
    private void maximumTip(List<Medicals> medicalsList){
        // OK opens the editor. Cancel switches to external use; the over-maximum check only covers
        // oral use, so the next submit passes it.
        MaxOverweightTipsDialog tipsDialog = new MaxOverweightTipsDialog(mActivity);
        tipsDialog.show();
        tipsDialog.setData(medicalsList).setOnClickListener(new MaxOverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {
                is_external = 1;
                setUsageBtnState(is_external, false);
            }
        });
    }


    /**
     * 药品异常提示，确定后去编辑药品
     */
    private void drugError(String titleStr, String context, String btnStr){
        // Single-button error dialog whose only action opens the editor with the template's drugs.
        CustomDialog errorDialog = new CustomDialog(mActivity);
        if(mActivity.isDestroyed()){
            return;
        }
        errorDialog.show();
        errorDialog.setCustomTitleText(titleStr).setCustomContentText(context).setCustomCancleBtnText("")
                .setCustomOkBtnText(btnStr).setCustomOkBtnWeight(1.0F);
        errorDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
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
     * 跳转到编辑药品
     *      @param medicals 药品数据
     */
    private void gotoEditDrugActivity(List<Medicals> medicals){
        // The editor gets the patient id, usage, nickname, supplier state, and the supplier and
        // drug list as JSON. Nothing is returned through the result here.
        Intent editIntent = new Intent(mActivity, EditDrugActivity.class);
        editIntent.putExtra("pid", pid);
        editIntent.putExtra("is_external", is_external);
        editIntent.putExtra("nickname", (StringUtils.notNull(nickname)) ? nickname : "");
        editIntent.putExtra("state", tempModel.getSupplier().getState());
        editIntent.putExtra("supply", JSON.toJSONString(tempModel.getSupplier()));
        editIntent.putExtra("drugList", JSON.toJSONString(medicals));
        startActivity(editIntent);
    }


    /**
     *  辅料数量的选择
     */

    private void initFuliaoPicker(final int num){
        // Options run from 0 to max in steps of 50. Example: max "120" offers 0, 50 and 100. The
        // current value is preselected only if it equals an option, otherwise the first.
        List<String> options1Items = new ArrayList<>();
        for (int i = 0; i <= Integer.parseInt(fuliaoList.get(num).getMax()); ) {
            options1Items.add(i + "");
            i += 50;
        }
        String fuliaoNum = fuliaoList.get(num).getValue() + "";
        int fuliaoNumPos = 0;
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).equals(fuliaoNum)) {
                fuliaoNumPos = i;
            }
        }
        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(options1Items != null && options1Items.size() > 0){
                    // The chosen value is stored on the item, and the paste fee is requested again
                    // because it depends on the auxiliaries.
                    fuliaoList.get(num).setValue((Integer.parseInt(options1Items.get(options1))));
                    fuliaoAdapter.notifyDataSetChanged();
                    getPlasterFee();
                }
            }
        }).setTitleText("").setSelectOptions(fuliaoNumPos).build();
        pvCustomOptions.setPicker(options1Items);
        if(mActivity.isDestroyed()){
            return;
        }
        pvCustomOptions.show();
    }


    /**
     *  咨询费的选择
     */
    private void initServiceFeePicker(final List<RangeModel> serviceFeeList){
        // Preselects the range whose value equals the number on the current service-fee label;
        // with duplicates the last one wins.
        List<String> options1Items = new ArrayList<>();
        for (RangeModel temp : serviceFeeList) {
            options1Items.add(temp.getName());
        }
        String fuliaoNum = StringUtils.moneyToNum(serviceFee.getText().toString().trim()) + "";
        int fuliaoNumPos = 0;

        for (int i = 0; i < serviceFeeList.size(); i++) {
            if (serviceFeeList.get(i).getValue() == Integer.parseInt(fuliaoNum)) {
                fuliaoNumPos = i;
            }
        }

        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(options1Items.size() > 0){
                    // Shows the chosen value, stores its proportion in the field and the cache,
                    // then recomputes totals.
                    serviceFee.setText(StringUtils.moneyFormat(serviceFeeList.get(options1).getValue() + "").replace(".00",""));
                    serviceFeeScale = serviceFeeList.get(options1).getProportion();
                    PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
                    refreshMoney();
                }
            }
        }).setTitleText("").setSelectOptions(fuliaoNumPos).build();
        pvCustomOptions.setPicker(options1Items);
        if(mActivity.isDestroyed()){
            return;
        }
        pvCustomOptions.show();
    }


    /**
     * 获取剂型显示弹框
     */
     private void getDrugType(){
         // Needs a loaded template. Posts tmpid and pf_m_id, and parses the body as a list of
         // DrugTypeModel with fastjson. A parse failure only shows a toast.
         if(tempModel == null){
             return;
         }
         showLoadingDialog();
         TreeMap<Object, Object> params = new TreeMap<>();
         params.put("tmpid", tmpid);
         params.put("pf_m_id", pf_m_id);
         OkGo.<String>post("https://api.clinic.example/app/drug/drug-type")
                 .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                 .execute(new StringCallback<String>(mActivity) {
                     @Override
                     public void onSuccess(Response<String> response) {
                         dismissDialog();
                         String json = response.body();
                         try {
                             List<DrugTypeModel> drugTypeList = JSON.parseObject(json, new TypeReference<List<DrugTypeModel>>() {
                             });
                             showDrugTypeChangeDialog(drugTypeList);
                         }catch (Exception e){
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
     *  剂数的选择
     */
    private void initBoutPicker(final List<String> options1Items, final TextView view) {
        // Preselects the option whose text, without any "g", equals the field. The choice is
        // written into the given view, and refreshUsageDay recomputes predicted days for state 4.
        int fuliaoNumPos = 0;
        for (int i = 0; i < options1Items.size(); i++) {
            if (view.getText().toString().trim().equals(options1Items.get(i).replace("g", ""))) {
                fuliaoNumPos = i;
            }
        }
        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(options1Items.size() > 0){
                    view.setText(options1Items.get(options1));
                    dayCountTv.getText().toString();
                    refreshUsageDay();
                }
            }
        }).setTitleText("").setSelectOptions(fuliaoNumPos).build();
        pvCustomOptions.setPicker(options1Items);
        if(mActivity.isDestroyed()){
            return;
        }
        pvCustomOptions.show();
    }


    /**
     * 性别选择
     */
    private void initSexPicker(final List<String> options1Items) {
        // The current sex is captured first so a real change can be told apart from picking the
        // same value.
        final String sexStr = patientSexTv.getText().toString().trim();
        int fuliaoNumPos = 0;
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).equals(sexStr)) {
                fuliaoNumPos = i;
            }
        }
        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(options1Items.size() > 0){
                    patientSexTv.setText(options1Items.get(options1));
                        //性别被修改后pid需要被重置，处方类型1和6除外
                        if(!sexStr.equals(options1Items.get(options1))){
                            // As with name and age edits, changing sex outside modes 1 and 6 drops
                            // the link to the selected patient.
                            if(current_prescribing != 1 && current_prescribing != 6 && StringUtils.notNull(pid)){
                                pid = "";
                                PrescribingSaveData.getInstance().setPid("");
                            }
                        }
                }
            }
        }).setTitleText("请选择").setSelectOptions(fuliaoNumPos).build();
            pvCustomOptions.setPicker(options1Items);
        if(mActivity.isDestroyed()){
            return;
        }
        pvCustomOptions.show();
    }

    /**
     * 获取膏方费用
     */
    private void getPlasterFee(){
        // Only for state 4 with herbs listed. It posts tmpid, supplyId, the auxiliary string and
        // totle_num 1, then copies the expected yield range and making fee into
        // tempModel.getPlaster() before redrawing the tip and totals.
        if(tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4){
            if(templateList.size() > 0){
                TreeMap<Object, Object> params = new TreeMap<>();
                params.put("tmpid", tmpid);
                params.put("supplyId", tempModel.getSupplier().getSupplyId());
                params.put("auxiliary_v2", getFuliaoUpdataStr());
                params.put("totle_num", 1);

                OkGo.<PlasterFeeModel>post("https://api.clinic.example/app/drug/plaster-fee")
                        .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                        .execute(new ModelCallback<PlasterFeeModel>(mActivity, PlasterFeeModel.class) {
                            @Override
                            public void onSuccess(Response<PlasterFeeModel> response) {
                                PlasterFeeModel temp = response.body();
                                tempModel.getPlaster().setQuality_min(temp.getQuality_min());
                                tempModel.getPlaster().setQuality_max(temp.getQuality_max());
                                tempModel.getPlaster().setPlaster_fee(temp.getPlaster_fee());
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

    }


    /**
     *  获取辅料的更新字段
     */
    private String getFuliaoUpdataStr() {
        // Builds "id value" pairs joined by "|", skipping zero values. Example: aux 3 = 100, aux 5
        // = 0, aux 7 = 50 gives "3 100|7 50"; an empty string when none are set.
        StringBuilder updateFuliao = new StringBuilder();

            for (int i = 0; i < fuliaoList.size(); i++) {
                if (fuliaoList.get(i).getValue() > 0) {
                    updateFuliao.append(fuliaoList.get(i).getAux_id()).append(" ").append(fuliaoList.get(i).getValue()).append("|");
                }
            }
        return (StringUtils.notNull(updateFuliao.toString())) ? updateFuliao.substring(0, updateFuliao.length() - 1) : "";
    }




    /**
     *  获取丸剂等的制作费用
     */
    private void getPillFee(){
        // For states 5, 6, 7, 13 and 8 with herbs listed. The making fee depends on the dose count
        // in the field, and a supplyId of 0 is sent as an empty string.
        if(tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 5 ||
                tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 ||
                tempModel.getSupplier().getState() == 13|| tempModel.getSupplier().getState() == 8)){
            if(templateList.size() > 0){

                int num = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());

                TreeMap params = new TreeMap();
                params.put("tmpid", tmpid);
                params.put("supplyId", (tempModel.getSupplier().getSupplyId() == 0) ? "" : tempModel.getSupplier().getSupplyId());
                params.put("totle_num", num);

                OkGo.<PlasterFeeModel>post("https://api.clinic.example/app/drug/pill-fee")
                        .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                        .execute(new ModelCallback<PlasterFeeModel>(mActivity, PlasterFeeModel.class) {
                            @Override
                            public void onSuccess(Response<PlasterFeeModel> response) {
                                PlasterFeeModel temp = response.body();
                                tempModel.getPlaster().setQuality_min(temp.getQuality_min());
                                tempModel.getPlaster().setQuality_max(temp.getQuality_max());
                                tempModel.getPlaster().setPlaster_fee(temp.getPlaster_fee());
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
    }



    /**
     * 获取咨询费及可选范围，并按已保存的倍数显示咨询费
     */
    private void getServiceFee(final int totalFee){
        // Asks the server for the service fee and its ranges for this drug total. With no cached
        // proportion the default add_fee is shown; otherwise the range matching the cached
        // proportion is searched from the end and its value shown. Totals are then recomputed.
        TreeMap params = new TreeMap();
        params.put("totalFee", totalFee);
        params.put("supplyId", (tempModel.getSupplier().getSupplyId() == 0) ? "" : tempModel.getSupplier().getSupplyId());

        OkGo.<ServiceFeeModel>post("https://api.clinic.example/app/v2/drug/server-fee")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<ServiceFeeModel>(mActivity, ServiceFeeModel.class) {
                    @Override
                    public void onSuccess(Response<ServiceFeeModel> response) {
                        ServiceFeeModel temp = response.body();
                        serviceFeeList.clear();
                        serviceFeeList.addAll(temp.getRange());
                        tempModel.setService_fee(temp.getService_fee());
                        //未保存咨询费倍数时显示默认咨询费，否则按保存的倍数选中
                        if(PrescribingSaveData.getInstance().getServiceFeeScale() == -1){
                            serviceFee.setText(StringUtils.moneyFormat((temp.getAdd_fee() / 100) + "").replace(".00",""));
                        }else if(serviceFee != null){
                            for (int i = temp.getRange().size() - 1; i >= 0 ; i--) {
                                if(PrescribingSaveData.getInstance().getServiceFeeScale() == temp.getRange().get(i).getProportion()){
                                    serviceFee.setText(StringUtils.moneyFormat(temp.getRange().get(i).getValue() + "").replace(".00", ""));
                                    break;
                                }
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
     * Fee amounts from the server are divided by 100 for display, while labels hold display
     * values. The method ends by requesting the custom fee for the computed total, including 0
     * when the price view is unbound.
     */
    private void refreshMoney() {
        String serviceFeeStr = "0";
        double drugTotalFeeCount = 0;

        if (totalMoney != null) {
            // State 9: drug price is totalFee/100, service fee is add_fee/100, and the total adds
            // the consultation fee. The per-item label shows only the drug price.
            if (tempModel.getSupplier().getState() == 9) {
                double doctorFees = Double.parseDouble(StringUtils.isNull(doctorFee) ? "0" : doctorFee);
                drugFee.setText(StringUtils.moneyFormat(tempModel.getTotalFee() / 100.0 + "").replace(".00", ""));
                serviceFee.setText(StringUtils.moneyFormat(((tempModel.getAdd_fee() / 100.0) + "")).replace(".00", ""));

                drugTotalFeeCount = tempModel.getTotalFee() / 100.0 + tempModel.getAdd_fee() / 100.0 + doctorFees;
                drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getTotalFee() / 100.0 + tempModel.getAdd_fee() / 100.0 + doctorFees)).replace(".00", ""));
                totalMoney.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getTotalFee() / 100.0)).replace(".00", ""));
            } else {
                // Other states need a dose count. Example: signleFee 2350 and count 7 give 23.5 ×
                // 7 = 164.5; with service 10 and consultation 20, states 1 to 3 total 194.5, and
                // other states also add the making fee label, e.g. 80 gives 274.5.
                if (StringUtils.isNull(totalCountEt.getText().toString().trim())) {
                    return;
                }
                if (tempModel.getPlaster() != null) {
                    makeFeeTv.setText(StringUtils.moneyFormat(tempModel.getPlaster().getPlaster_fee() / 100.0 + "").replace(".00", ""));
                }
                // The making fee is read back from its label as an int through moneyToNum, so only
                // the displayed whole amount is added.
                double plasterFee = Double.parseDouble(String.valueOf(StringUtils.moneyToNum(makeFeeTv.getText().toString().trim())));
                double doctorFees = Double.parseDouble(StringUtils.isNull(doctorFee) ? "0" : doctorFee);
                double drugsFee = tempModel.getSignleFee() / 100.0 * Integer.parseInt(totalCountEt.getText().toString().trim());

                serviceFeeStr = !StringUtils.isNull(serviceFee.getText().toString()) ? serviceFee.getText().toString() : serviceFeeStr;
                int serviceFeeValue = StringUtils.moneyToNum(serviceFeeStr);

                totalMoney.setText(StringUtils.moneyFormat(StringUtils.doubleMoneyFormat((tempModel.getSignleFee() / 100.0))));
                String drugFeeText = StringUtils.moneyFormat(tempModel.getSignleFee() / 100.0 + "") + "*" + totalCountEt.getText().toString().trim() + "="
                        + StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(drugsFee));
                drugFee.setText(drugFeeText.replace(".00", ""));

                if (tempModel.getSupplier().getState() == 1
                        || tempModel.getSupplier().getState() == 2
                        || tempModel.getSupplier().getState() == 3) {
                    drugTotalFeeCount = drugsFee + serviceFeeValue + doctorFees;
                    drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(drugTotalFeeCount)).replace(".00", ""));
                } else {
                    drugTotalFeeCount = plasterFee + drugsFee + serviceFeeValue + doctorFees;
                    drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(drugTotalFeeCount)).replace(".00", ""));
                }

            }
        }
        getCustomFees(drugTotalFeeCount);
    }

    /**
     * 刷新自定义的费用
     *
     * @param model
     */
    private void refreshCustomFees(DefineFeeConfigModel model, double drugTotalFeeCount) {
        // Shown only when open_user_define_money is "1". Type "1" adds the price once; any other
        // type multiplies it by the dose count. Example: price 2 × 7 doses adds 14. The total
        // label is rewritten from the base total passed in, so repeated refreshes do not stack the
        // fee.
        if (model == null) {
            return;
        }

        if (rlayoutCustomFees != null) {
            if ("1".equals(model.getOpen_user_define_money())) {
                rlayoutCustomFees.setVisibility(View.VISIBLE);
                tvCustomFeesName.setText(model.getUser_define_money_title());

                double fee = Double.parseDouble(model.getUser_define_money_price());
                if (!"1".equals(model.getUser_define_money_type())) {
                    fee = fee * Integer.parseInt(totalCountEt.getText().toString().trim());
                }

                tvCustomFees.setText(StringUtils.moneyFormat(String.valueOf(fee)).replace(".00", ""));
                drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(drugTotalFeeCount + fee)).replace(".00", ""));
            } else {
                rlayoutCustomFees.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Mode 1 loads the consultation template for the patient; the listed modes load the
     * face-consultation template. Any other mode loads nothing.
     */
    private void getTempPrescribing() {
        if (current_prescribing == 1) {
            getPrescribing(pid);
        } else if (current_prescribing == 2 || current_prescribing == 9
                || current_prescribing == 3 || current_prescribing == 5
                || current_prescribing == 4 || current_prescribing == 6
                || current_prescribing == 7 || current_prescribing == 8
                || current_prescribing == 16
        ) {
            getFacePrescribing();
        }
    }

    /**
     * 加载方制变型来的信息
     */
    private void changeDrugType(final int state, final Supplier supplier, final boolean canChange) {
        // Asks the server to check dosage for the new state and supplier, with the consultation id
        // when present. The third parameter is the dialog's isLack flag.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("state", state);
        params.put("supplyId", supplier.getSupplyId());
        if (consultation_id != -1) {
            params.put("consultation_id", consultation_id);
        }

        PostRequest request = OkGo.post("https://doctor.example/app/drug/check-dosage");
        request.params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<ChangeDrugTypeModel>(mActivity, ChangeDrugTypeModel.class) {

                    @Override
                    public void onSuccess(Response<ChangeDrugTypeModel> response) {
                        // A response arriving after the template is gone is ignored.
                        if (tempModel == null || tempModel.getSupplier() == null || tempModel.getMedicals() == null) {
                            return;
                        }

                        // Same state without the flag: keep the usage, clamp it, reset packages
                        // only if the supplier changed, persist the supply id and reload.
                        // Otherwise restore defaults, take the server's adjusted drug list and
                        // open the editor.
                        if (beforeState == state && !canChange) {
                            restoreUseInfo = false;
                            checkUsageData(supplier);

                            if (beforeSupplyId != supplier.getSupplyId()) {
                                clearPackageSaveInfo(state, supplier.getSupplyId());
                            }
                            beforeState = state;
                            beforeSupplyId = supplier.getSupplyId();

                            PrescribingSaveData.getInstance().setSupplyId(beforeSupplyId);
                            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                            onResume();

                        } else {
                            restoreUseInfo = true;
                            clearPackageSaveInfo(state, supplier.getSupplyId()); //清理成方信息

                            beforeState = state;
                            beforeSupplyId = supplier.getSupplyId();
                            tempModel.setSupplier(supplier);

                            tempModel.setMedicals(response.body().getMedicals());

                            gotoEditDrugActivity(tempModel.getMedicals());
                        }
                    }

                    @Override
                    public void onError(Response<ChangeDrugTypeModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 清除成方保存的信息
     *
     * @param state
     * @param supplyId
     */
    private void clearPackageSaveInfo(int state, int supplyId) {
        // With a null package, state 8 returns at once and other states reset the unit text and
        // day views. The cached pack value is then zeroed and saved, and the package list emptied
        // until the next template fills it.
        packageRefreshUsageInfo(state, null, false);

        PrescribingSaveData.getInstance().setPack_value(0); // 成方数据重置
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        packageList.clear();
    }

    /**
     * 获取病人信息
     *
     * @param id
     */
    private void getPatientInfo(String id) {
        // Only modes 1 and 6 fetch the patient record. Name, sex and age go into fields that
        // saveData uses in those modes, the alias is cached, and the summary line shows name,
        // gender and age.
        if (current_prescribing == 1 || current_prescribing == 6) {
            TreeMap<Object, Object> params = new TreeMap<>();
            params.put("pid", id);
            PostRequest request = OkGo.post("https://doctor.example/app/patient/info");
            request.params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                    .execute(new ModelCallback<PatientInfoModel>(mActivity, PatientInfoModel.class) {

                        @Override
                        public void onSuccess(Response<PatientInfoModel> response) {
                            PatientInfoModel model = response.body();
                            nickname = model.getName();
                            patientSex = model.getSex();
                            patientAge = model.getAge();

                            PrescribingSaveData saveInfo = PrescribingSaveData.getInstance();
                            saveInfo.setPatientAlias(model.getAlias());
                            saveInfo.saveData(mActivity, SAVE_NAME);
                            if (patientInfo != null) {
                                patientInfo.setText(model.getName() + "    "
                                        + CommonUtils.getGender(model.getSex()) + "    " + model.getAge() + "岁");
                            }
                        }

                        @Override
                        public void onError(Response<PatientInfoModel> response) {
                            super.onError(response);

                        }
                    });
        }

    }

    // 获取问诊的处方
    private void getPrescribing(String pid) {
        // The cached supply id (when positive) selects state and supplier, else the template's
        // supplier. tmpid is added when non-zero. On a first confirm-type load the argument
        // supplyId and totle_num replace them. Otherwise the cached count is sent (1 for state 4),
        // or 7 when none is cached.
        final int state = PrescribingSaveData.getInstance().getState();
        final int supplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("patientid", pid);

        if (supplyId > 0) {
            params.put("state", state);
            params.put("supplyId", supplyId);
        } else {
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getSupplyId() != 0) {
                params.put("state", tempModel.getSupplier().getState());
                params.put("supplyId", tempModel.getSupplier().getSupplyId());
            }
        }


        if (tmpid != 0) {
            params.put("tmpid", tmpid);
        }

        if (isConfirmFirstLoad) {
            isConfirmFirstLoad = false;
            params.put("supplyId", getArguments().getInt("supplyId", 0));
            params.put("totle_num", getArguments().getInt("totle_num", 0));

        } else {
            if (PrescribingSaveData.getInstance().getTotle_num() != 0) {
                if (state == 4) {
                    params.put("totle_num", 1);
                } else {
                    params.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
                }

            } else {
                params.put("totle_num", 7);
            }
        }

        // The patent template endpoint is used when medicalFlag is 1, the cached state is 9, or
        // the doctor is type 1; otherwise the herb template endpoint.
        PostRequest request = OkGo.post(medicalFlag == 1 || state == 9 || User.getInstance().getDoctor_type() == 1
                ? "https://doctor.example/app/drug/tmp-patent-prescription"
                : "https://doctor.example/app/v2/drug/tmp-prescription");
        request.params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {

                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        // On success medicalFlag is reset, and a response with no usable supplier
                        // stops at checkSupply. Otherwise the loaded state and supplier are
                        // recorded before filling the form. Paste and pill fees are requested for
                        // non-patent states.
                        medicalFlag = -1;
                        tempModel = response.body();

                        if (checkSupply(tempModel.getUsable_supply())) {
                            return;
                        }

                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();

                        initTempInfo();
                        if (tempModel.getSupplier().getState() != 9) {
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


    // 获取面诊的处方
    private void getFacePrescribing() {
        // Builds its request like getPrescribing and adds consultation_id when known. Mode 9
        // replaces the state with auth_state and adds pf_m_id. The patent face endpoint is chosen
        // under the same three conditions.
        final int state = PrescribingSaveData.getInstance().getState();
        final int supplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> params = new TreeMap<>();
        if (consultation_id != -1) {
            params.put("consultation_id", consultation_id);
        }

        if (supplyId > 0) {
            params.put("state", state);
            params.put("supplyId", supplyId);
        } else {
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getSupplyId() != 0) {
                params.put("state", tempModel.getSupplier().getState());
                params.put("supplyId", tempModel.getSupplier().getSupplyId());
            }
        }

        if (current_prescribing == 9) {
            params.put("state", auth_state);
            params.put("pf_m_id", pf_m_id);
        }

        if (tmpid != 0) {
            params.put("tmpid", tmpid);
        }

        if (isConfirmFirstLoad) {
            isConfirmFirstLoad = false;
            params.put("supplyId", getArguments().getInt("supplyId", 0));
            params.put("totle_num", getArguments().getInt("totle_num", 0));

        } else {
            if (PrescribingSaveData.getInstance().getTotle_num() != 0) {
                if (state == 4) {
                    params.put("totle_num", 1);
                } else {
                    params.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
                }
            } else {
                params.put("totle_num", 7);
            }
        }

        PostRequest request = OkGo.post(medicalFlag == 1 || state == 9 || User.getInstance().getDoctor_type() == 1
                ? "https://doctor.example/app/face-consultation/patent-index"
                : "https://doctor.example/app/v2/face-consultation/index");
        request.params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {

                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        medicalFlag = -1;

                        tempModel = response.body();

                        if (checkSupply(tempModel.getUsable_supply())) {
                            return;
                        }

                        // After a load, the supply id and state are cached for every mode. Modes 4
                        // to 8 and 16 also cache the template id returned by the server.
                        if (current_prescribing == 4 || current_prescribing == 5
                                || current_prescribing == 6 || current_prescribing == 7
                                || current_prescribing == 8 || current_prescribing == 16) {
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setTmpid(tempModel.getTmpid());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());

                        } else {
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
                        }

                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();

                        initTempInfo();
                        if (tempModel.getSupplier().getState() != 9) {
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
     * @param num
     * @return true 无法开方
     */
    private boolean checkSupply(int num) {
        // A zero usable-supplier count shows a blocking dialog whose OK closes the activity, and
        // returns true so the caller stops.
        if (num == 0) {
            final CustomDialog dialog = new CustomDialog(mActivity);
            dialog.show();
            dialog.setCustomTitleText("")
                    .setCustomContentText("暂无可用药房，开方功能暂不开放")
                    .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("")
                    .setCustomOkBtnText("确定");
            dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    mActivity.finish();
                }

                @Override
                public void cancelBtnOnClickLinster() {
                }
            });

            return true;
        }

        return false;
    }

    private void initTempInfo() {
        // Name, diagnosis and dialectic are copied only when the template carries a nickname. The
        // dialectic setText does not search because the field is unfocused at this point.
        if (StringUtils.notNull(tempModel.getNickname())) {
            nickname = tempModel.getNickname();
            if (patientInfo != null) {
                patientInfo.setText(tempModel.getNickname() + "    " + CommonUtils.getGender(tempModel.getGender()) + "    " + tempModel.getAge() + "岁");
            }
            diagnose.setText(tempModel.getDiagnose());
            dialectial.setText(tempModel.getDialectial());
        }
        // An unbound layout means the views are gone, so nothing below runs.
        if (commonPatientParent == null) {
            return;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) commonPatientParent.getLayoutParams();
        // With a server message the tip shows and the patient card has no top margin; without one
        // the card gets a 12dp top margin instead.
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
        serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee() / 100)).replace(".00", ""));
        templateList.clear();
        patentTemplateList.clear();
        // State 9 fills the patent list only. Other states tag every herb with the supplier state
        // before filling the grid.
        if (tempModel.getSupplier().getState() == 9) {  // 专利，直接刷新
            templateRv.setVisibility(View.GONE);
            patentTemplateList.addAll(tempModel.getMedicals());
            patentTemplateRv.setVisibility(patentTemplateList.size() > 0 ? View.VISIBLE : View.GONE);
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentTemplateRv.setVisibility(View.GONE);
            for (Medicals medical : tempModel.getMedicals()) {
                medical.setState(tempModel.getSupplier().getState());
            }
            templateList.addAll(tempModel.getMedicals());
            templateRv.setVisibility(templateList.size() > 0 ? View.VISIBLE : View.GONE);
            prescribingDrugAdapter.notifyDataSetChanged();
        }
        refreshTotalFee();
        // State 9 hides the auxiliary, taboo, usage, making-fee and service-fee sections and
        // checks the patent items for missing stock. The visibility at the end of this method
        // still applies.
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
            // The usage row appears for states 1, 2 and 8. The concentrate choice is hidden when
            // the supplier's nsw_type is 0.
            drugUsageParentLayout.setVisibility(tempModel.getSupplier().getState() == 1 ||
                    tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 8 ? View.VISIBLE : View.GONE);
            concentrateParentLayout.setVisibility(tempModel.getSupplier().getNsw_type() == 0 ? View.GONE : View.VISIBLE);
            User.getInstance().setUsage(tempModel.getBrew());
            // The brew/package row shows for states 1, 4, 5, 6, 7, 13 and 8, titled as a brewing
            // suggestion for state 1 and as a package type otherwise.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 ||
                    tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 ||
                    tempModel.getSupplier().getState() == 8) {
                brewFalgLayout.setVisibility(View.VISIBLE);
                brewTitle.setText(tempModel.getSupplier().getState() == 1 ? "煎药建议：" : "包装类型：");
            } else {
                brewFalgLayout.setVisibility(View.GONE);
            }
            // Default packages are marked selected. pack_value takes the default whose usage
            // equals is_external + 1, the numbering used everywhere packages are matched.
            packageList.clear();
            packageList.addAll(tempModel.getSupplier().getPack());
            for (PackModel model : packageList) {
                if (model.getIsDefault() == 1) {
                    model.setSelect(true);
                    if (model.getUsage() == is_external + 1) {
                        pack_value = model.getValue();
                    }
                }
            }
            // Usage method labels start unselected; initPrescribingData later selects those found
            // in the cached text.
            methodList.clear();
            for (String name : tempModel.getPres_usage()) {
                LabelModel labelModel = new LabelModel();
                labelModel.setSelect(false);
                labelModel.setLabelName(name);
                methodList.add(labelModel);
            }

            LinearLayout.LayoutParams lpDayCount = new LinearLayout.LayoutParams(Util.dp2px(mActivity, 40), Util.dp2px(mActivity, 24));
            lpDayCount.setMargins(Util.dp2px(mActivity, 4), 0, Util.dp2px(mActivity, 4), 0);
            LinearLayout.LayoutParams lpBoutCount = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dp2px(mActivity, 24));
            lpBoutCount.setMargins(Util.dp2px(mActivity, 6), 0, Util.dp2px(mActivity, 6), 0);

            // Per-state input rules: state 4 locks the count and shows the per-dose row; states 5,
            // 6, 7, 13 and 8 show the per-dose row with an editable count; the rest show the bout
            // row.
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

            predictTv.setVisibility(tempModel.getSupplier().getState() == 4 ? View.VISIBLE : View.GONE);

            // Picker options come from wy_day_num when external use is set and the supplier has
            // one, otherwise from day_num.
            signleList.clear();
            DayNumModel dayNum = is_external == 0 || tempModel.getSupplier().getWy_day_num() == null ?
                    tempModel.getSupplier().getDay_num() : tempModel.getSupplier().getWy_day_num();
            signleList.addAll(dayNum.getList());
            // Paste and pill states show the yield tip and use the times-per-day unit; state 4
            // also shows auxiliaries. Other states use the dose unit with a fixed day count and no
            // making fee.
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
            // The method row starts visible for states 1 and 2; setUsageBtnState, called later
            // from initPrescribingData, hides it again for oral use.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                methodParentLayout.setVisibility(View.VISIBLE);
            } else {
                methodParentLayout.setVisibility(View.GONE);
            }

            // For states 1 and 2, the signature area shows when any herb exceeds its routine
            // maximum. Assistant logins never see it. The stored stamp is shown when one exists,
            // otherwise a prompt.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                // 有药品超过常规用量时需要签名
                boolean rxSign = false;
                for (Medicals medicals : templateList) {
                    if (medicals.getAmount() > medicals.getRoutine_max()) {
                        rxSign = true;
                        break;
                    }
                }
                if (User.getInstance().getLoginType(mActivity) != Constants.LOGIN_TYPE_ASSISTANT) {
                    signShowParent.setVisibility(rxSign ? View.VISIBLE : View.GONE);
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
            // The brewing minimums are refreshed only for state 1; other states keep the previous
            // values, which only state 1 paths read.
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 1 &&
                    tempModel.getSupplier().getDefault_totle_num() != null) {
                djMinAmount = tempModel.getSupplier().getDefault_totle_num().getDj();
                zjMinAmount = tempModel.getSupplier().getDefault_totle_num().getZj();
            }
            // The print setting starts from the template; initPrescribingData then applies the
            // cached value when one exists.
            refreshPrintSetState(tempModel.getPrint_set());
            serviceFeeList.clear();
            serviceFeeList.addAll(tempModel.getRange());

            if (tempModel.getAdd_fee_state() == 0) {
                changeServiceFeeBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
            } else {
                changeServiceFeeBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._999));
            }
            // Error code 5 carries conflicting medicine groups; each group's medical ids are
            // cached as a list for use elsewhere.
            if (tempModel.getError_code() == 5) {  // 错误码为5时保存药品冲突列表
                List<List<Integer>> clash = new ArrayList<>();
                for (ClashListModel model : tempModel.getError_msg_new()) {
                    clash.add(model.getMedical_id());
                }
                PrescribingSaveData.getInstance().setClashList(clash);
                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
            }
        }
        // The consultation-fee row shows when consultation_fee_state is 0. The service-fee row,
        // its change button (never for state 9) and the divider show when add_fee_state is 0.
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
        // Form values are restored from the cache before totals are recomputed, so refreshMoney
        // sees the final counts and fees.
        initPrescribingData();
        refreshMoney();
    }


    //检查缺药（单价为0）的药品
    private void checkPatentDrug(List<Medicals> medicals){
        // Patent items priced 0 are listed as missing stock. The dialog's only action opens the
        // editor with just the priced items, so the missing ones are dropped. Example: items A(0),
        // B(12) open the editor with B.
        StringBuilder sb = new StringBuilder();
        List<Medicals> normalDrugList = new ArrayList<>();
        for (Medicals medical : medicals) {
            if(medical.getUnit_price() == 0){
                sb.append(medical.getName()).append("、");
            }else{
                normalDrugList.add(medical);
            }
        }
        if(StringUtils.notNull(sb.toString())) {
            String drugNames = sb.toString().substring(0, sb.toString().length() - 1);
            String content ="<font color=\"#dc4249\">" + drugNames + "</font>药品缺药，请修改药方或更换药房";
            final CustomDialog dialog = new CustomDialog(mActivity);
            dialog.show();
            dialog.setCustomTitleText("药品缺药").setCustomContentText(content)
                    .setCustomCancleBtnText("").setCustomOkBtnText("去修改")
                    .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setCustomOkBtnWeight(1);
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

    //刷新药房信息
    private void refreshStoreInfo(){
        // Shows the supplier's type icon, name and short name. The price label reads per item for
        // state 9 and per dose otherwise.
        drugTypeIcon.setBackgroundResource(CommonUtils.getDrugTypeIcon(tempModel.getSupplier().getState()));
        beforeDrugTypeName = tempModel.getSupplier().getState_name();
        drugStoreName.setText(tempModel.getSupplier().getShot_name());
        totalMoneyNameTv.setText(tempModel.getSupplier().getState() == 9 ? "药品价格：" : "每剂药价：");
        // suspend_order 1 shows the supplier's message and makes the submit button unclickable
        // with a faded background until a later load clears it.
        if(tempModel.getSupplier().getSuspend_order() == 1){
            yiqingTipParent.setVisibility(View.VISIBLE);
            yiqingTipTv.setText(tempModel.getSupplier().getSuspend_order_msg());
            submitBtn.setClickable(false);
            submitBtn.setBackgroundResource(R.drawable.circle_f8c3b6_22_bg);
        }else{
            yiqingTipParent.setVisibility(View.GONE);
            submitBtn.setClickable(true);
            submitBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
        }
    }

    //确定界面值
    private void initPrescribingData(){
        // initConfirmData runs first so confirm-type modes seed the cache from the template before
        // the fields below read it back.
        initConfirmData();

        // The name and age watchers are detached while the cached or template values are written,
        // so restoring the form does not clear pid or rewrite the age.
        if(patientNameTextWatcher != null){
            patientNameEt.removeTextChangedListener(patientNameTextWatcher);
        }
        if(StringUtils.notNull(PrescribingSaveData.getInstance().getPatientName())){
            patientNameEt.setText(PrescribingSaveData.getInstance().getPatientName());
        }else {
            patientNameEt.setText(tempModel.getNickname());
        }
        checkPatientNameTips(patientNameEt.getText().toString().trim());
        if(patientNameTextWatcher != null){
            patientNameEt.addTextChangedListener(patientNameTextWatcher);
        }
        if(StringUtils.notNull(PrescribingSaveData.getInstance().getPatientSex())){
            patientSexTv.setText(PrescribingSaveData.getInstance().getPatientSex());
        }else{
            patientSexTv.setText(CommonUtils.getGender(tempModel.getGender()));
        }
        String patientAge = "";
        if(patientAgeTextWatcher != null){
            patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
        }

        if(StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAge())){
            patientAge = PrescribingSaveData.getInstance().getPatientAge();
            patientAgeEt.setText(PrescribingSaveData.getInstance().getPatientAge()+"岁");
        }else if(tempModel.getAge() != null && StringUtils.notNull(tempModel.getAge())){
            patientAge = tempModel.getAge();
            patientAgeEt.setText(tempModel.getAge()+"岁");
        }
       if(patientAgeTextWatcher != null){
           patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
       }
        // The age is parsed without its suffix, which must be digits. Ages 0 to 6 show the child
        // tip, the same rule as the age blur listener.
        if(StringUtils.notNull(patientAge)){
            int age = Integer.parseInt(patientAge);
            if(age<=6&&age>=0){
                patientInfoTipsParent.setVisibility(View.VISIBLE);
                childTips.setVisibility(View.VISIBLE);
            }else{
                childTips.setVisibility(View.GONE);
                patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE ? View.VISIBLE :View.GONE);
            }
        }
        // Cached diagnosis and dialectic win over the template's. The phone number is restored
        // only in modes 3 and 7.
        if(StringUtils.notNull(PrescribingSaveData.getInstance().getDiagnose())){
            diagnose.setText(PrescribingSaveData.getInstance().getDiagnose());
        }else {
            diagnose.setText(tempModel.getDiagnose());
        }

        if(StringUtils.notNull(PrescribingSaveData.getInstance().getDialectial())){
            dialectial.setText(PrescribingSaveData.getInstance().getDialectial());
        }else {
            dialectial.setText(tempModel.getDialectial());
        }
        if((current_prescribing == 3||current_prescribing == 7) && StringUtils.notNull(PrescribingSaveData.getInstance().getMobile())){
            phoneNumEt.setText(PrescribingSaveData.getInstance().getMobile());
        }
        // After a type change the usage fields take supplier defaults once. Otherwise cached
        // values are restored field by field, with template or supplier defaults where nothing is
        // cached.
        if(restoreUseInfo){
            restoreDefaultValue(tempModel.getSupplier().getState());
            restoreUseInfo = false;
        }else{
            //浓淡型
            if(PrescribingSaveData.getInstance().getNsw_type() != 0){
                nsw_type = PrescribingSaveData.getInstance().getNsw_type();
            }else{
                nsw_type = tempModel.getSupplier().getNsw_type();
            }
            setNswTypeBtnState(nsw_type);
            //包装类型、制作跟随用户选择
            PackModel currentPackage = null;
            // For package states, a non-zero cached pack value re-selects that package alone. A
            // non-zero cached brew flag replaces the current one.
            if( tempModel.getSupplier().getState() == 1 ||
                    tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 ||
                    tempModel.getSupplier().getState() == 6 ||
                    tempModel.getSupplier().getState() == 7 ||
                    tempModel.getSupplier().getState() == 13 ||
                    tempModel.getSupplier().getState() == 8){
                if(PrescribingSaveData.getInstance().getPack_value()!= 0){
                    for (int i = 0; i < packageList.size(); i++) {
                        PackModel model= packageList.get(i);
                        if(model.getValue() == PrescribingSaveData.getInstance().getPack_value()){
                            pack_value =   model.getValue();
                            currentPackage = model;
                            packageList.get(i).setSelect(true);
                        }else{
                            packageList.get(i).setSelect(false);
                        }
                    }
                }
                if(PrescribingSaveData.getInstance().getBrew_flag() != 0){
                    brew_flag = PrescribingSaveData.getInstance().getBrew_flag();
                }
            }
            // A cached usage of -1 means none was saved, so the template's is_external is used.
            if(PrescribingSaveData.getInstance().getIs_external() != -1){
                is_external = PrescribingSaveData.getInstance().getIs_external();
            }else{
                is_external = tempModel.getIs_external();
            }
            // The wy_ ranges replace the normal ones only for external use and only when the
            // supplier sends them.
            TotalNumModel totalNumModel = is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null ? tempModel.getSupplier().getWy_totle_num() : tempModel.getSupplier().getTotle_num();
            DayNumModel dayNumModel = is_external != 0 && tempModel.getSupplier().getWy_day_num() != null ? tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();
            SingleNumModel singleNumModel = is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null ? tempModel.getSupplier().getWy_signle_num() : tempModel.getSupplier().getSignle_num();
            //总剂数
            if(tempModel.getSupplier().getState() == 4){
                totalCountEt.setText("1");
            }else if(tempModel.getSupplier().getState() == 9){
            }else{
                // 如果有保存的数值则显示，否则显示默认值
                if(PrescribingSaveData.getInstance().getTotle_num() != 0){
                    totalCountEt.setText(String.valueOf(PrescribingSaveData.getInstance().getTotle_num()));
                }else{
                    totalCountEt.setText(""+totalNumModel.getDefault_num());
                }
            }
            // States 1 and 2 keep the day count at 1 and restore the bout. Other non-patent states
            // restore day count and per-dose amount, set the unit, apply the selected package's
            // usage for state 8 and redraw the yield tip.
            if(tempModel.getSupplier().getState() == 1|| tempModel.getSupplier().getState() == 2){
                dayCountTv.setText("1");
                if(PrescribingSaveData.getInstance().getSingle_num() != 0){
                    boutCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                }else{
                    boutCountTv.setText(""+dayNumModel.getDefault_num());
                }
            }else if(tempModel.getSupplier().getState() == 9){
            }else{
                if(PrescribingSaveData.getInstance().getDay_num() != 0){
                    dayCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getDay_num()));
                }else{
                    dayCountTv.setText(""+dayNumModel.getDefault_num());
                }
                if(PrescribingSaveData.getInstance().getSingle_num() != 0){
                    state45678SingleUseEt.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                }else{
                    state45678SingleUseEt.setText(""+singleNumModel.getAmount());
                }
                state45678SingleUnitTv.setText(singleNumModel.getUnit());
                        packageRefreshUsageInfo(tempModel.getSupplier().getState(), currentPackage, false);
                //刷新制作完毕后药材重量
                refreshSalveWeight();
            }

            // 刷新辅料状态
            if(StringUtils.notNull(PrescribingSaveData.getInstance().getFuliao()) &&
                    tempModel.getSupplier().getState() == 4){
                // Cached auxiliary amounts are matched to the current items by aux_id. If any
                // cached amount is above the item's current max, every auxiliary is reset to 0.
                // Example: max "300" and cached 350 clears them all.
                List<AuxiliaryModel> periodsFuliaoList = JSON.parseObject(PrescribingSaveData.getInstance().getFuliao(), new TypeReference<List<AuxiliaryModel>>(){});
                boolean needReset = false;
                for (int i = 0; i < periodsFuliaoList.size(); i++) {
                    for (int j = 0; j < fuliaoList.size(); j++) {
                        if(fuliaoList.get(j).getAux_id().equals(periodsFuliaoList.get(i).getAux_id())){
                            if( periodsFuliaoList.get(i).getValue() > Integer.parseInt(fuliaoList.get(j).getMax())){
                                //当本地存储的辅料数大于服务器返回的辅料数最大，设置辅料全部为未选状态。
                                fuliaoList.get(j).setValue(0);
                                needReset = true;
                            }else{
                                fuliaoList.get(j).setValue(periodsFuliaoList.get(i).getValue());
                            }
                        }
                    }
                }
                if(needReset){
                    for (AuxiliaryModel fuliaoModel : fuliaoList) {
                        fuliaoModel.setValue(0);
                    }
                }
                fuliaoAdapter.notifyDataSetChanged();
            }
            //服用方式
            if(StringUtils.notNull(PrescribingSaveData.getInstance().getPres_usage())){
                StringBuilder selectSb = new StringBuilder();
                for (LabelModel labelModel : methodList) {
                    // Matching uses String.contains on the cached comma-joined text, so a label is
                    // selected when its name appears anywhere in it. The label text is rebuilt
                    // from the matches.
                    if(PrescribingSaveData.getInstance().getPres_usage().contains(labelModel.getLabelName())){
                        labelModel.setSelect(true);
                        selectSb.append(labelModel.getLabelName()).append(",");
                    }
                }
                methodTv.setText(StringUtils.isNull(selectSb.toString()) ? "" : selectSb.toString().substring(0,selectSb.toString().length()-1));
            }
            //忌口
            if(StringUtils.notNull(PrescribingSaveData.getInstance().getAbstain())){
                StringBuilder selectSb = new StringBuilder();
                for (LabelModel label : labelList) {
                    if(PrescribingSaveData.getInstance().getAbstain().contains(label.getLabelName())){
                        label.setSelect(true);
                        selectSb.append(label.getLabelName()).append(",");
                    }
                }
                tabooTv.setText(StringUtils.isNull(selectSb.toString()) ? "" : selectSb.toString().substring(0,selectSb.toString().length()-1));
            }
        }
        //给药类型
        setUsageBtnState(is_external,false);
        //备注
        remarkEt.setText(PrescribingSaveData.getInstance().getAdvice());
        //药房备注
        factoryRemarkTv.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPharmacy_notes()) ? "":PrescribingSaveData.getInstance().getPharmacy_notes());
        // The content flag is applied before the print setting, so choosing "hide" forces print to
        // 1 and the cached or template print value then overrides it.
        refreshContentFlagInfo(PrescribingSaveData.getInstance().getContent_flag());


        refreshPrintSetState(PrescribingSaveData.getInstance().getPrint_set() != -1 ? PrescribingSaveData.getInstance().getPrint_set() : tempModel.getPrint_set());
        //标签
        refreshLableSetState(PrescribingSaveData.getInstance().getLabel_set() != -1 ? PrescribingSaveData.getInstance().getLabel_set() : tempModel.getContent_label());
        //核算
        refreshCostSetState(PrescribingSaveData.getInstance().getCost_set() != -1 ? PrescribingSaveData.getInstance().getCost_set() : tempModel.getContent_cost());
        //复查时间
        if(PrescribingSaveData.getInstance().getFollow_sheet_days() != 0){
            // A cached follow-up value wins; otherwise the template's, or the user's default when
            // the template sends 0.
            CommonUtils.setNoticeTimeSelect(PrescribingSaveData.getInstance().getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }else{
            CommonUtils.setNoticeTimeSelect(tempModel.getFollow_sheet_days() == 0 ? User.getInstance().getFollow_sheet_days() : tempModel.getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }
        //服务费
        int selectProportion = PrescribingSaveData.getInstance().getServiceFeeScale();
        if(selectProportion == -1){
            //未保存费率时使用默认费率
            serviceFeeScale = current_prescribing == 1 ? User.getInstance().getProportion() : tempModel.getProportion();
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
            serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee()/100)).replace(".00",""));
        }else{
            if(tempModel.getAdd_fee_state() == 1){
                selectProportion = tempModel.getProportion();
            }
            if(tempModel.getSupplier().getState() != 9){
                for (int i = tempModel.getRange().size()-1; i >=0; i--) {
                    if(selectProportion == ((RangeModel) tempModel.getRange().get(i)).getProportion()){
                       if(tempModel.getAdd_fee_state() != 1){
                           serviceFeeScale = selectProportion;
                       }
                        serviceFee.setText(StringUtils.moneyFormat("" + ((RangeModel) tempModel.getRange().get(i)).getValue()).replace(".00",""));
                        break;
                    }
                }
            }
        }
        //医生服务费
        if(current_prescribing != 6){
            // Mode 6 skips this, leaving doctorFee and its label unchanged.
            doctorFee = String.valueOf(PrescribingSaveData.getInstance().getDoctorFee());
            doctorFeeTv.setText(PrescribingSaveData.getInstance().getDoctorFee() == 0 ? "免费" :StringUtils.moneyFormat(String.valueOf(PrescribingSaveData.getInstance().getDoctorFee())).replace(".00",""));
        }
        // 提示
        if(tempModel.getModify_supplier() == 1){
            getDrugType();
            showToast("当前药房暂不可用，请重新更换药房。");
        }
    }

    private void refreshBrewPackTvInfo() {
        // Keeps the selected package only if its value equals pack_value and its usage matches
        // is_external + 1. Otherwise it falls back to the default package for the current usage.
        // Example: switching to external drops an oral-only selection.
        boolean isClear = true;
        String packStr = "";
        for (int i = 0; i < packageList.size(); i++) {
            if (packageList.get(i).getValue() == pack_value) {
                if (packageList.get(i).getUsage() == is_external + 1) {
                    isClear = false;
                    packStr = packageList.get(i).getName();
                }
            }
        }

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
        // State 1 drops brew_flag 2 when the supplier's dj minimum is 0, then prefixes the package
        // name with the self-brew or pharmacy-brew suggestion for flags 1 and 2.
        if (tempModel.getSupplier().getState() == 1) {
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
        // Updates is_external, the button highlight, the drug grid and the package text. For
        // states 1 and 2 the method row follows external use and the usage wording changes. State
        // 8 reapplies the selected package's usage, with defaults when isDefault is true.
        switch (type) {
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
                } else methodParentLayout.setVisibility(View.GONE);
                break;
        }
        prescribingDrugAdapter.setIs_external(is_external);
        prescribingDrugAdapter.notifyDataSetChanged();
        refreshBrewPackTvInfo();
        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
            useTypeName.setText(is_external == 1 ? "次使用" : "次服用");
        } else if (tempModel.getSupplier().getState() == 8) {
            for (int i = 0; i < packageList.size(); i++) {
                if (packageList.get(i).getValue() == pack_value)
                    packageRefreshUsageInfo(tempModel.getSupplier().getState(), packageList.get(i), isDefault);
            }
        }
        // For states 1 and 2 the count and bout are clamped to the active ranges. The bout bounds
        // are the first and last entries of the day list. Example: list "1".."4" and bout 6 resets
        // to the default.
        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
            // 外用且配置了外用数值时使用外用数值，否则回退到默认数值
            TotalNumModel totalNum = is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null ?
                    tempModel.getSupplier().getWy_totle_num() : tempModel.getSupplier().getTotle_num();
            DayNumModel dayNum = is_external != 0 && tempModel.getSupplier().getWy_day_num() != null ?
                    tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();
            int currentTotleNum = Integer.parseInt(totalCountEt.getText().toString().trim());
            if (currentTotleNum < totalNum.getMin() || currentTotleNum > totalNum.getMax()) {
                totalCountEt.setText(totalNum.getDefault_num() + "");
            }
            int dayNum2 = Integer.parseInt(boutCountTv.getText().toString().trim());
            if (dayNum2 < Integer.parseInt(dayNum.getList().get(0)) || dayNum2 > Integer.parseInt(dayNum.getList().get(dayNum.getList().size() - 1))) {
                boutCountTv.setText(dayNum.getDefault_num() + "");
            }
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
        // Only 14 and 15 are handled; any other value leaves the highlight and nsw_type unchanged.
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
        // Value 2 also sets print_set to 1, matching the guard that refuses the print-open button
        // while details are hidden. Other values leave print untouched.
        clearHideMoneyDetailBtnState();
        switch (type) {
            case 2:
                hideBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                hideBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                content_flag = 2;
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
        // Only state 8 uses the package. Usage 1 is the oral per-dose wording, 2, 3 and 5 the
        // external wording, and 4 the sachet mode with no day or per-dose inputs. isDefault writes
        // the package's default amount.
        if (state == 8) {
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
            // After the labels change, count and day values outside the package's ranges are reset
            // to its defaults, and the picker options switch to its day list.
            int currentTotleNum = Integer.parseInt(totalCountEt.getText().toString().trim());
            if (currentTotleNum < model.getTotle_num().getMin() || currentTotleNum > model.getTotle_num().getMax()) {
                totalCountEt.setText(model.getTotle_num().getDefault_num() + "");
            }
            int dayNum2 = Integer.parseInt(dayCountTv.getText().toString().trim());
            if (dayNum2 < Integer.parseInt(model.getDay_num().getList().get(0)) || dayNum2 > Integer.parseInt(model.getDay_num().getList().get(model.getDay_num().getList().size() - 1))) {
                dayCountTv.setText(model.getDay_num().getDefault_num() + "");
            }
            signleList.clear();
            signleList.addAll(model.getDay_num().getList());
        } else {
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
        // Nothing to reset for state 9. The count models are chosen before is_external changes, so
        // they follow the usage that was active before the switch.
        if (tempModel.getSupplier().getState() == 9) {
            return;
        }
        packageRefreshUsageInfo(state, null, false);
        TotalNumModel totalNum = is_external == 0 ? tempModel.getSupplier().getTotle_num() :
                tempModel.getSupplier().getWy_totle_num() == null ? tempModel.getSupplier().getTotle_num() : tempModel.getSupplier().getWy_totle_num();
        DayNumModel dayNum = is_external == 0 ? tempModel.getSupplier().getDay_num() :
                tempModel.getSupplier().getWy_day_num() == null ? tempModel.getSupplier().getDay_num() : tempModel.getSupplier().getWy_day_num();
        SingleNumModel singleNum =
                is_external == 0 ? tempModel.getSupplier().getSignle_num() :
                        tempModel.getSupplier().getWy_signle_num() == null ? tempModel.getSupplier().getSignle_num() : tempModel.getSupplier().getWy_signle_num();
        // State 4 gets one dose and oral use. States 5, 6, 7, 8 and 13 get default counts and oral
        // use. States 1 and 2 clear the brew flag and methods, pin the day count to 1 and reset
        // the bout.
        switch (state) {
            case 4:
                is_external = 0;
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
                dayCountTv.setText("1");//客户端默认1
                boutCountTv.setText(dayNum.getDefault_num() + "");
                methodTv.setText("");
                break;
        }

        // Default packages for the resulting usage are marked selected before the picker options
        // and package text are rebuilt.
        for (int i = 0; i < packageList.size(); i++) {
            if (packageList.get(i).getUsage() == is_external + 1) {
                if (packageList.get(i).getIsDefault() == 1) {
                    packageList.get(i).setSelect(true);
                }
            }
        }
        signleList.clear();
        signleList.addAll(dayNum.getList());
        refreshBrewPackTvInfo();
    }

    /**
     * Only for modes 4 to 8 and 16, and only while no per-dose number is cached. The template's
     * previously submitted values are seeded once, so later reloads keep the doctor's edits. Any
     * exception is swallowed, which can leave the seeding partial.
     */
    private void initConfirmData() {
        try {
            if (current_prescribing == 4 ||
                    current_prescribing == 5 ||
                    current_prescribing == 6 ||
                    current_prescribing == 7
                    || current_prescribing == 8 || current_prescribing == 16) {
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
                    // The submitted package is found by pack_id and its value becomes pack_value.
                    // For state 4 the submitted auxiliary amounts are copied by aux_id.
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
                    PrescribingSaveData.getInstance().setAbstain(!StringUtils.notNull(abstain) ? "" : abstain);
                    String presUsage = tempModel.getPres_usaged();
                    PrescribingSaveData.getInstance().setPres_usage(!StringUtils.notNull(presUsage) ? "" : presUsage);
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
                    // The consultation fee is stored after dividing the server value by 100,
                    // matching the display units used by the fee label.
                    PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                    serviceFeeScale = tempModel.getProportion();
                    PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
                } else {
                    PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                    PrescribingSaveData.getInstance().setAdvice(tempModel.getAdvice());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes every form value into PrescribingSaveData, then persists it under SAVE_NAME and hides
     * the keyboard. It runs on pause, on hide and before the drug-type dialog or record screen
     * opens.
     */
    private void saveData() {
        if (current_prescribing == 3 || current_prescribing == 7) {
            PrescribingSaveData.getInstance().setMobile(phoneNumEt.getText().toString().trim());
        }
        if (StringUtils.notNull(pid))
            PrescribingSaveData.getInstance().setPid(pid);

        // Modes 1 and 6 store the fetched patient values; other modes store the editable inputs
        // with the age suffix removed.
        if (current_prescribing == 1 || current_prescribing == 6) {
            PrescribingSaveData.getInstance().setPatientName(nickname);
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientSex));
            PrescribingSaveData.getInstance().setPatientAge(patientAge);
        } else {
            PrescribingSaveData.getInstance().setPatientName(patientNameEt.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientSex(patientSexTv.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientAge(patientAgeEt.getText().toString().trim().replace("岁",""));
        }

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
            if (StringUtils.notNull(totalCountEt.getText().toString().trim()))
                PrescribingSaveData.getInstance().setTotle_num(Integer.parseInt(totalCountEt.getText().toString().trim()));
            // States 1 to 3 store the bout as single_num. Other non-patent states store day count
            // and per-dose amount, writing 0 for any view hidden by state 8's sachet mode.
            if ((tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) && StringUtils.notNull(boutCountTv.getText().toString().trim())) {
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
        // The consultation fee is read back from its label, "免费" meaning 0. The proportion is
        // stored only when the template has drugs.
        String strDoctorFee = doctorFeeTv.getText().toString().trim();
        strDoctorFee = strDoctorFee.equals("免费") ? "0" : strDoctorFee;
        PrescribingSaveData.getInstance().setDoctorFee(StringUtils.moneyToNum(strDoctorFee));
        if (tempModel != null && tempModel.getMedicals() != null && tempModel.getMedicals().size() > 0) {
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
        }
        //服用方法
        StringBuilder builderUsage = new StringBuilder();
        // Selected methods and taboos are stored as comma-joined strings, the format
        // initPrescribingData matches against when restoring.
        for (LabelModel model : methodList) {
            if (model.isSelect()) {
                builderUsage.append(model.getLabelName());
                builderUsage.append(",");
            }
        }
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

        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        Util.hideInput(mActivity);
    }

    /**
     * 刷新膏方重量
     */
    private void refreshSalveWeight() {
        // Builds the yield tip from the minimum amount, expected yield range and loss ratio. The
        // wording says granules when is_granule is 1 and slices otherwise. State 4 also recomputes
        // the predicted days.
        String unitStr = "";
        if (tempModel!=null && tempModel.getSupplier()!=null) {
            if (tempModel.getSupplier().getIs_granule() == 1) {
                unitStr = "颗粒";
            } else {
                unitStr = "饮片";
            }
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
        // Days = expected yield ÷ (per-dose amount × times per day), using integer division.
        // Example: yield 1000..1200, 20 per dose, 3 per day gives 16~20. A minimum of 0 shows "0",
        // and equal bounds show one number.
        if (tempModel!=null && tempModel.getSupplier()!=null && tempModel.getSupplier().getState() == 4) {
            String tempSingleUse = state45678SingleUseEt.getText().toString().trim();
            if (!StringUtils.isNull(tempSingleUse) && Integer.parseInt(tempSingleUse)!=0) {
                String unit = (is_external == 0 || tempModel.getSupplier().getWy_signle_num() == null
                        ? tempModel.getSupplier().getSignle_num() : tempModel.getSupplier().getWy_signle_num()).getUnit();
                String tempDay = dayCountTv.getText().toString().trim();
                int tempUse = Integer.parseInt(tempSingleUse) * Integer.parseInt(tempDay); //单次用量*天数
                int minDay = tempModel.getPlaster().getQuality_min() / tempUse;
                int maxDay = tempModel.getPlaster().getQuality_max() / tempUse;
                String strDay = "";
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
        // The total-fee block shows only when the list matching the state has entries.
        drugTotalFeeLayout.setVisibility((tempModel.getSupplier().getState() == 9 ? patentTemplateList.size() > 0 : templateList.size() > 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Sex is sent as 1 for "男" and 2 otherwise. Fields specific to herbs are sent only for
     * non-patent states, and the endpoint also depends on state 9. On success the detail screen
     * opens; error 1 asks for the password again and error 2 shows the formatted tips dialog.
     */
    private void submitFaceOrder(String pass){
        String patient_name=patientNameEt.getText().toString().trim();
        int patient_sex=(patientSexTv.getText().toString().equals("男")?1:2);
        String patient_age=patientAgeEt.getText().toString().trim().replace("岁","");
        String patient_alias= PrescribingSaveData.getInstance().getPatientAlias();
        String zhenduan=diagnose.getText().toString().trim();
        String bianzheng=dialectial.getText().toString().trim();
        String phoneNum = phoneNumEt.getText().toString().trim();
        TreeMap<Object,Object> params=new TreeMap<>();
        params.put("tmpid",tmpid);
        if(consultation_id != -1){
            params.put("consultation_id",consultation_id);
        }
        if(StringUtils.notNull(pid)) {
            params.put("pid", pid);
        }
        if(current_prescribing==3 || current_prescribing == 7){
            params.put("mobile", phoneNum);
        }
        params.put("nickname",patient_name);
        params.put("alias",patient_alias);
        params.put("gender",patient_sex);
        params.put("age",patient_age);
        params.put("diagnose",zhenduan);
        params.put("dialectial",User.getInstance().getDoctor_type()==0 ? bianzheng : "");
        params.put("is_external", is_external);
        params.put("nsw_type",nsw_type);
        if(StringUtils.notNull(pass)){
            params.put("pass",pass);
        }
        params.put("advice",remarkEt.getText().toString().trim());
        params.put("pharmacy_notes",factoryRemarkTv.getText().toString().trim());
        if(tempModel.getSupplier().getState() != 9){
            params.put("supplyId",tempModel.getSupplier().getSupplyId());
            params.put("state",tempModel.getSupplier().getState());
            params.put("totle_num",StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));
            if(tempModel.getSupplier().getState()==1 || tempModel.getSupplier().getState()==2 || tempModel.getSupplier().getState()==3){
                params.put("day_num",1);
                params.put("signle_num",boutCountTv.getText().toString().trim());
            }else{
                params.put("day_num",dayCountTv.getText().toString().trim());
                params.put("signle_num",state45678SingleUseEt.getText().toString().trim());
            }
            params.put("add_fee",StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            params.put("proportion",serviceFeeScale);
            StringBuilder labelBuilder = new StringBuilder();
            for(LabelModel model : labelList){
                if(model.isSelect()){
                    labelBuilder.append(model.getLabelName()).append(",");
                }
            }
            if(StringUtils.notNull(labelBuilder.toString())){
                params.put("abstain", labelBuilder.toString().substring(0, labelBuilder.toString().length() - 1));
            }
            if(tempModel.getSupplier().getState()==1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState()==8){
                params.put("packvolume", pack_value);
            }
            StringBuilder methodBuilder = new StringBuilder();
            for(LabelModel model : methodList){
                if(model.isSelect()){
                    methodBuilder.append(model.getLabelName()).append(",");
                }
            }
            if(StringUtils.notNull(methodBuilder.toString())){
                params.put("pres_usage", methodBuilder.toString().substring(0, methodBuilder.toString().length() - 1));
            }
            if(tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4){
                params.put("auxiliary_v2",  getFuliaoUpdataStr());
            }
            params.put("content_flag", content_flag);
            params.put("brew_flag", brew_flag);
            params.put("print_set", print_set);
            params.put("content_label", label_set);
            params.put("content_cost", cost_set);
            params.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());
        }
        params.put("consultation_fee", StringUtils.moneyToNum((doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim())));
        showLoadingDialog();
        PostRequest<String> postRequest;
        if(tempModel.getSupplier().getState() == 9) {// 中成药
            postRequest = OkGo.<String>post("https://api.example/app/face-consultation/patent-drug-order");
        } else {
            postRequest = OkGo.<String>post("https://api.example/app/face-consultation/drug-order");
        }
        postRequest.params(SecurityUtils.createParams(mActivity.getApplicationContext(),params)).execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject baseJO=new JSONObject(response.body());
                    int error_code=baseJO.optInt("error_code",-1);
                    String error_msg=baseJO.optString("error_msg");
                    if(error_code==0){
                        OrderDetailModel detailModel = JSON.parseObject(baseJO.getString("data"),OrderDetailModel.class);
                        faceOrderFinishJumpPage(detailModel);
                    }else if(error_code==1){
                        showPwdDialog("密码错误，请重新输入");
                    }else if(error_code==2){
                        shuoCommonTipsDialog(error_msg);
                    }else{
                        showToast(error_msg);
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
     * Builds the same fields as submitFaceOrder plus p_id and pf_m_id, and always sends the
     * dialectic text. Success shows a toast and closes the activity instead of opening order
     * details.
     */
    private void submitPicAuthOrder(String pass){
        String patient_name=patientNameEt.getText().toString().trim();
        int patient_sex=(patientSexTv.getText().toString().equals("男")?1:2);
        String patient_age=patientAgeEt.getText().toString().trim().replace("岁","");
        String patient_alias= PrescribingSaveData.getInstance().getPatientAlias();
        String zhenduan=diagnose.getText().toString().trim();
        String bianzheng=dialectial.getText().toString().trim();
        String phoneNum = phoneNumEt.getText().toString().trim();
        TreeMap<Object,Object> params=new TreeMap<>();
        params.put("tmpid",tmpid);
        params.put("p_id",auth_id);
        if(consultation_id != -1){
            params.put("consultation_id",consultation_id);
        }
        if(StringUtils.notNull(pid)) {
            params.put("pid", pid);
        }
        if(current_prescribing==3 || current_prescribing == 7){
            params.put("mobile", phoneNum);
        }
        params.put("nickname",patient_name);
        params.put("alias",patient_alias);
        params.put("gender",patient_sex);
        params.put("age",patient_age);
        params.put("diagnose",zhenduan);
        params.put("dialectial",bianzheng);
        params.put("is_external", is_external);
        params.put("nsw_type",nsw_type);
        if(StringUtils.notNull(pass)){
            params.put("pass",pass);
        }
        params.put("advice",remarkEt.getText().toString().trim());
        params.put("pharmacy_notes",factoryRemarkTv.getText().toString().trim());
        params.put("pf_m_id",pf_m_id);
        if(tempModel.getSupplier().getState() != 9){
            params.put("supplyId",tempModel.getSupplier().getSupplyId());
            params.put("state",tempModel.getSupplier().getState());
            params.put("totle_num",StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));
            if(tempModel.getSupplier().getState()==1 || tempModel.getSupplier().getState()==2 || tempModel.getSupplier().getState()==3){
                params.put("day_num",1);
                params.put("signle_num",boutCountTv.getText().toString().trim());
            }else{
                params.put("day_num",dayCountTv.getText().toString().trim());
                params.put("signle_num",state45678SingleUseEt.getText().toString().trim());
            }
            params.put("add_fee",StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            params.put("proportion",serviceFeeScale);
            StringBuilder labelBuilder = new StringBuilder();
            for(LabelModel model : labelList){
                if(model.isSelect()){
                    labelBuilder.append(model.getLabelName()).append(",");
                }
            }
            if(StringUtils.notNull(labelBuilder.toString())){
                params.put("abstain", labelBuilder.toString().substring(0, labelBuilder.toString().length() - 1));
            }
            if(tempModel.getSupplier().getState()==1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState()==8){
                params.put("packvolume", pack_value);
            }
            StringBuilder methodBuilder = new StringBuilder();
            for(LabelModel model : methodList){
                if(model.isSelect()){
                    methodBuilder.append(model.getLabelName()).append(",");
                }
            }
            if(StringUtils.notNull(methodBuilder.toString())){
                params.put("pres_usage", methodBuilder.toString().substring(0, methodBuilder.toString().length() - 1));
            }
            if(tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4){
                params.put("auxiliary_v2",  getFuliaoUpdataStr());
            }
            params.put("content_flag", content_flag);
            params.put("brew_flag", brew_flag);
            params.put("print_set", print_set);
            params.put("content_label", label_set);
            params.put("content_cost", cost_set);
            params.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());
        }
        params.put("consultation_fee", StringUtils.moneyToNum((doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim())));
        showLoadingDialog();
        PostRequest<String> postRequest;
        postRequest = OkGo.<String>post("https://api.example/app/face-consultation/photo-drug-order");
        postRequest.params(SecurityUtils.createParams(mActivity.getApplicationContext(),params)).execute(new DecryptStringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject baseJO=new JSONObject(response.body());
                    int error_code=baseJO.optInt("error_code",-1);
                    String error_msg=baseJO.optString("error_msg");
                    if(error_code==0){
                        showToast("发送成功");
                        mActivity.finish();
                    }else if(error_code==1){
                        showPwdDialog("密码错误，请重新输入");
                    }else if(error_code==2){
                        shuoCommonTipsDialog(error_msg);
                    }else{
                        showToast(error_msg);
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
     * Used for mode 1 and unlisted modes. It sends pid, tmp_mrid and alias when cached, order_no
     * when set, and the password even when empty. The service fee goes under "serviceFee" rather
     * than "add_fee", and error 1 reprompts with the server's message.
     */
    private void submitOrder(String pass) {
        String zhenduan=diagnose.getText().toString().trim();
        String bianzheng=dialectial.getText().toString().trim();
        int total =  StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        TreeMap<Object,Object> params=new TreeMap<>();
        params.put("pid", pid);
        params.put("tmpid",tmpid);
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getTmp_mrid())) {
            params.put("tmp_mrid", PrescribingSaveData.getInstance().getTmp_mrid());
        }
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAlias())) {
            params.put("alias",PrescribingSaveData.getInstance().getPatientAlias());
        }
        params.put("pass",pass);
        params.put("diagnose",zhenduan);
        params.put("dialectial",User.getInstance().getDoctor_type() == 0 ? bianzheng : "");
        params.put("is_external", is_external);
        params.put("nsw_type",nsw_type);
        params.put("advice",remarkEt.getText().toString().trim());
        params.put("pharmacy_notes",factoryRemarkTv.getText().toString().trim());
        if (StringUtils.notNull(order_no)) {
            params.put("order_no",order_no);
        }
        if(tempModel.getSupplier().getState() != 9){
            params.put("supplyId",tempModel.getSupplier().getSupplyId());
            params.put("state",tempModel.getSupplier().getState());
            params.put("totle_num",total);
            if(tempModel.getSupplier().getState()==1 || tempModel.getSupplier().getState()==2 || tempModel.getSupplier().getState()==3){
                params.put("day_num",1);
                params.put("signle_num",boutCountTv.getText().toString().trim());
            }else{
                params.put("day_num",dayCountTv.getText().toString().trim());
                params.put("signle_num",state45678SingleUseEt.getText().toString().trim());
            }
            params.put("serviceFee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            params.put("proportion",serviceFeeScale);
            StringBuilder labelBuilder = new StringBuilder();
            for(LabelModel model : labelList){
                if(model.isSelect()){
                    labelBuilder.append(model.getLabelName()).append(",");
                }
            }
            if(StringUtils.notNull(labelBuilder.toString())){
                params.put("abstain", labelBuilder.toString().substring(0, labelBuilder.toString().length() - 1));
            }
            if(tempModel.getSupplier().getState()==1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState()==8){
                params.put("packvolume", pack_value);
            }
            StringBuilder methodBuilder = new StringBuilder();
            for(LabelModel model : methodList){
                if(model.isSelect()){
                    methodBuilder.append(model.getLabelName()).append(",");
                }
            }
            if(StringUtils.notNull(methodBuilder.toString())){
                params.put("pres_usage", methodBuilder.toString().substring(0, methodBuilder.toString().length() - 1));
            }
            if(tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4){
                params.put("auxiliary_v2",  getFuliaoUpdataStr());
            }
                params.put("content_flag", content_flag);
                params.put("brew_flag", brew_flag);
                params.put("print_set", print_set);
                params.put("content_label", label_set);
                params.put("content_cost", cost_set);
            params.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());
        }
        params.put("consultation_fee", StringUtils.moneyToNum((doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim())));
        showLoadingDialog();
        PostRequest<String> postRequest;
        if(tempModel.getSupplier().getState() == 9) {// 中成药
            postRequest = OkGo.<String>post("https://api.example/app/drug/patent-drug-order");
        } else {
            postRequest = OkGo.<String>post("https://api.example/app/drug/drug-order");
        }
        postRequest.params(SecurityUtils.createParams(mActivity.getApplicationContext(),params)).execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject baseJO=new JSONObject(response.body());
                    int error_code=baseJO.optInt("error_code",-1);
                    String error_msg=baseJO.optString("error_msg");
                    if(error_code==0){
                        orderFinishJumpPage();
                    }else if(error_code==1){
                        showPwdDialog(error_msg);
                    }else if(error_code==2){
                        shuoCommonTipsDialog(error_msg);
                    }else{
                        showToast(error_msg);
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
     * Saves the current form as a server draft. State and supplyId are sent for every state, while
     * counts and options only for non-patent states. Success clears the cache, sets isClear so
     * onPause writes nothing back, and closes the activity.
     */
    public void saveDraft() {
        String patientName = patientNameEt.getText().toString().trim();
        String sex = patientSexTv.getText().toString().trim();
        int sexParam = 0;
        if (!StringUtils.isNull(sex)) {
            if (sex.equals("男")) {
                sexParam = 1;
            } else {
                sexParam = 2;
            }
        }
        String age = patientAgeEt.getText().toString().trim();
        age = age.replace("岁", "");
        String alias = PrescribingSaveData.getInstance().getPatientAlias();

        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String mobile = phoneNumEt.getText().toString().trim();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        map.put("consultation_id", consultation_id == -1 ? 0 : consultation_id);
        if (StringUtils.notNull(pid)) map.put("pid", pid);
        if (current_prescribing == 3 || current_prescribing == 7) {  //电话开方和电话确认
            map.put("mobile", mobile);
        }
        map.put("nickname", patientName);
        map.put("alias", alias);
        map.put("gender", sexParam);
        map.put("age", age);
        map.put("diagnose", diagnoseStr);
        map.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectialStr : "");
        map.put("is_external", is_external);
        map.put("nsw_type", nsw_type);
        map.put("advice", remarkEt.getText().toString().trim());
        map.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());
        map.put("state", tempModel.getSupplier().getState());
        map.put("supplyId", tempModel.getSupplier().getSupplyId());
        if(tempModel.getSupplier().getState() != 9){
            map.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                map.put("day_num", 1);
                map.put("signle_num", boutCountTv.getText().toString().trim());
            } else {
                map.put("day_num", dayCountTv.getText().toString().trim());
                map.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }
            map.put("add_fee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            map.put("proportion", serviceFeeScale);

            StringBuilder abstain = new StringBuilder();
            for (LabelModel label : labelList) {
                if (label.isSelect()) {
                    abstain.append(label.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(abstain.toString()))
                map.put("abstain", abstain.toString().substring(0, abstain.toString().length() - 1));
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6
                    || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13
                    || tempModel.getSupplier().getState() == 8) {
                map.put("packvolume", pack_value);
            }

            StringBuilder method = new StringBuilder();
            for (LabelModel label : methodList) {
                if (label.isSelect()) {
                    method.append(label.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(method.toString()))
                map.put("pres_usage", method.toString().substring(0, method.toString().length() - 1));
            if (tempModel != null && tempModel.getSupplier() != null ) {
                if(tempModel.getSupplier().getState() == 4 ){
                    //辅料
                    map.put("auxiliary_v2", getFuliaoUpdataStr());
                }
            }
            map.put("content_flag", content_flag);
            map.put("brew_flag", brew_flag);
            map.put("print_set", print_set);
            map.put("content_label", label_set);
            map.put("content_cost", cost_set);

            map.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());
        }
        String free = doctorFeeTv.getText().toString().trim();
        map.put("consultation_fee", StringUtils.moneyToNum(free.equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));
        showLoadingDialog();
        OkGo.<String>post("https://api.example/app/index/add-draft")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), map))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        showToast("草稿保存成功");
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
     * Formats "#^...^#" and "#&...&#" when present, each opener before its closer; a pair that is
     * missing is left as plain text. Only the
     * first pair of each marker is located. replace() then formats every identical copy of that
     * marked text.
     */
    private void shuoCommonTipsDialog(String errorString) {
        // "#^...^#" 加粗，"#&...&#" 加粗并标红
        int firstStart = errorString.indexOf("#^");
        // indexOf gives -1 for a missing marker, so a missing closer makes the end 1 and fails the
        // check. Example: "a #^b^# c" has start 2 and end 7, so "#^b^#" becomes "<b>b</b>".
        int firstEnd = errorString.indexOf("^#") + 2;

        int secondStart = errorString.indexOf("#&");
        int secondEnd = errorString.indexOf("&#") + 2;

        String contentText = errorString;
        if (firstStart >= 0 && firstEnd >= firstStart + 2) {
            String firstDanger = errorString.substring(firstStart, firstEnd);
            contentText = errorString.replace(firstDanger, "<b>" + firstDanger.replace("#^", "").replace("^#", "") + "</b>");
        }
        String contentText1 = contentText;
        if (secondStart >= 0 && secondEnd >= secondStart + 2) {
            // The second pair's text is taken from the original string but replaced in the already
            // bolded text, so a red pair nested inside a bold pair is not found.
            String secondText = errorString.substring(secondStart, secondEnd);
            contentText1 = contentText.replace(secondText, "<b><font color=\"#dc4249\">" + secondText.replace("#&", "").replace("&#", "") + "</font></b>");
        }
        // Newlines become <br> because Html.fromHtml ignores raw line breaks.
        String result = contentText1.replace("\n", "<br>");
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("温馨提示")
                .setCustomContentText(Html.fromHtml(result))
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("知道了");
    }

    /**
     * Assistant logins get the proxy-success dialog and keep the screen. Other users, if still
     * attached, save the supplier as the common one for its state, open order details with the
     * mode, state and consultation id, clear the cache and close.
     */
    private void faceOrderFinishJumpPage(OrderDetailModel detail) {
        Util.hideInput(mActivity);
        if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
            showTipsDialog();
        } else {
            if (!isAdded()) return;
            showToast("开方成功");
            CommonUtils.saveCommonFactoryData(mActivity, tempModel.getSupplier().getState() + "", tempModel.getSupplier().getSupplyId());
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("from", 50331651);
            intent.putExtra("scenes", current_prescribing);
            intent.putExtra("state", detail.getState());
            intent.putExtra("consultation_id", detail.getConsultation_id() + "");
            startActivity(intent);
            isClear = true;
            PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
            mActivity.finish();
        }
    }

    private void showTipsDialog() {
        // OK resets the form through clearPrescribingInfo so another prescription can be written
        // at once.
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                .setCustomContentText("处方代开成功！处方会展示在医生端药方-待确认列表，请提醒医生在app中进行确认。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomOkBtnText("确定").setCustomCancleBtnText("")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        //点击确定重置页面
                        clearPrescribingInfo();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }


    private void clearPrescribingInfo() {
        // Clears the cache and the age, taboo text and brew flag, then reloads through onResume.
        // isClear stays false, so the next pause saves again.
        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        patientAgeEt.setText("");
        brew_flag = 0;
        tabooTv.setText("");
        onResume();
    }

    private void orderFinishJumpPage() {
        // After a normal submit the supplier is remembered for its state and the cache cleared.
        // The fast flow opens MainActivity on menu 2 and then the chat screen for this patient;
        // otherwise the activity closes.
        showToast("开方成功");
        CommonUtils.saveCommonFactoryData(mActivity, tempModel.getSupplier().getState() + "", tempModel.getSupplier().getSupplyId());
        Util.hideInput(mActivity);
        isClear = true;
        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        if (isFast) {
            Intent intent = new Intent(mActivity, MainActivity.class);//开方成功后跳转到首页
            intent.putExtra("currentMenu", 2);
            startActivity(intent);
            p2pChatAction(pid);
        } else {
            mActivity.finish();
        }
    }


    private void p2pChatAction(String pid) {
        Intent intent = new Intent(mActivity, NotificationToChatActivity.class);
        intent.putExtra("pid", pid);
        startActivity(intent);
    }


    /**
     * Result 1001 caches the picked patient's id, name, sex, age and alias, which the next reload
     * writes into the form. Result 1002 clears pid when the returned clearPid flag is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && data != null) {
            String patientStr = data.getStringExtra("patientInfo");
            PatientInfoModel infoModel = JSON.parseObject(patientStr, PatientInfoModel.class);
            pid = infoModel.getPid() + "";
            PrescribingSaveData.getInstance().setPid(pid);
            PrescribingSaveData.getInstance().setPatientName(infoModel.getName());
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(infoModel.getSex()));
            PrescribingSaveData.getInstance().setPatientAge(infoModel.getAge());
            PrescribingSaveData.getInstance().setPatientAlias(infoModel.getAlias());
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        }else if (requestCode == 1002 && data != null) {
            boolean clearPid = data.getBooleanExtra("clearPid", false);
            if(clearPid){
                pid = "";
                PrescribingSaveData.getInstance().setPid(pid);
                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
            }
        }
    }

    /**
     * Reloads only while the fragment is marked visible, so a hidden page does not fetch or
     * overwrite its form.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (!fragmentVisible) return;

        initPrescribingInfo();
    }

    /**
     * The cache key combines a mode-specific prefix with the user id and, depending on mode, the
     * patient, consultation, authorization or template id. Example: mode 4, user 12, consultation
     * 34 gives "prescribing_isConfirm1234".
     */
    private void initPrescribingInfo() {
        // 本地保存数据的名称，按开方类型区分
        if (current_prescribing == 1) {
            SAVE_NAME = "prescribing_" + pid + User.getInstance().getUserid();
        } else if (current_prescribing == 2) {
            SAVE_NAME = "prescribing_isFace" + User.getInstance().getUserid();
        } else if (current_prescribing == 3) {
            SAVE_NAME = "prescribing_isPhone" + User.getInstance().getUserid();
        } else if (current_prescribing == 4) {
            SAVE_NAME = "prescribing_isConfirm" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 5) {
            SAVE_NAME = "prescribing_isReuse" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 6) {
            SAVE_NAME = "prescribing_isRenew" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 7) {
            SAVE_NAME = "prescribing_isConfirmPhone" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 8) {
            SAVE_NAME = "prescribing_isConfirmFace" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 9) {
            SAVE_NAME = "prescribing_isPicAuth" + User.getInstance().getUserid() + auth_id;
        } else if (current_prescribing == 16) {
            SAVE_NAME = "prescribing_isDraft" + User.getInstance().getUserid() + tmpid;
        } else {
            SAVE_NAME = "prescribing_" + User.getInstance().getUserid();
        }

        // After loading the cache, modes 1, 2, 3 and 9 take consultation id and template id from
        // it, and pid only when none is set; mode 16 takes the consultation id.
        PrescribingSaveData.getInstance().getData(mActivity, SAVE_NAME);
        if (current_prescribing == 2 ||
                current_prescribing == 9 ||
                current_prescribing == 3 ||
                current_prescribing == 1) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
            tmpid = PrescribingSaveData.getInstance().getTmpid();
            if (StringUtils.isNull(pid) && StringUtils.notNull(PrescribingSaveData.getInstance().getPid()))
                pid = PrescribingSaveData.getInstance().getPid();
        }
        if (current_prescribing == 16) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
        }
        // A positive "state" argument, or auth_state in mode 9, is cached as the state before the
        // template request, so the loader asks for that state.
        int state = getArguments().getInt("state", -1);
        if (state > 0) {
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        }
        if (current_prescribing == 9) {
            PrescribingSaveData.getInstance().setState(auth_state);
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        }
        getTempPrescribing();
        focusLl.requestFocus();
    }


    /**
     * Modes 4, 5, 7, 8 and 16 clear their cached form when the fragment is destroyed, so those
     * forms start from the server template next time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (current_prescribing == 4 || current_prescribing == 5 ||
                current_prescribing == 7 ||
                current_prescribing == 8 ||
                current_prescribing == 16) {
            PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        }
    }

    /**
     * Saves the form unless the cache was cleared by a submit or draft, records the applied
     * supplier, and hides the suggestion panel.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (!isClear) {
            saveData();
            if (tempModel != null && tempModel.getSupplier() != null) {
                beforeState = tempModel.getSupplier().getState();
                beforeSupplyId = tempModel.getSupplier().getSupplyId();
            }
        }
        if (dialectialOptionalParentLayout != null && dialectialOptionalParentLayout.getVisibility() == View.VISIBLE) {

            dialectialOptionalParentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prescribing_fragment_layout;
    }

    /**
     * Leaving the visible state saves the form; becoming visible reloads it. The flag is updated
     * last, so onResume calls that arrive before this point do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (fragmentVisible && !isVisibleToUser) {
            if (mActivity != null) {
                saveData();
            }
        }
        if (isVisibleToUser && mActivity != null) {
            initPrescribingInfo();
        }

        fragmentVisible = isVisibleToUser;
    }
}
