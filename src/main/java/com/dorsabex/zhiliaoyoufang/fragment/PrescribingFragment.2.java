package com.dorsabex.zhiliaoyoufang.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.view.WrapContentLinearLayoutManager;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.DialectialAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.FuliaoAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PatentTemplateAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PrescribingDrugAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.ShowImageAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;
import com.dorsabex.zhiliaoyoufang.bean.DefineFeeConfigModel;
import com.dorsabex.zhiliaoyoufang.bean.GB21DialectialModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.PackModel;
import com.dorsabex.zhiliaoyoufang.bean.PicAuthModel;
import com.dorsabex.zhiliaoyoufang.bean.RangeModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.TotalNumModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.FeaturesGuideDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Screen for writing a prescription. The "prescribing" argument picks the mode, and the mode
 * decides which patient and authorization panels are shown.
 */
public class PrescribingFragment extends BaseFragment {

    @BindView(R.id.btn_select_patient)
    TextView btnSelectPatient;
    @BindView(R.id.phone_prescribing_ll)
    LinearLayout phonePrescribingLl;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;

    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    @BindView(R.id.patient_info_parent)
    LinearLayout patientInfoParent;
    @BindView(R.id.patient_info_edit_layout)
    LinearLayout patientInfoEditLayout;
    @BindView(R.id.fuliao_rv)
    RecyclerView fuliaoRv;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;
    @BindView(R.id.pic_auth_rv)
    RecyclerView picAuthRv;
    @BindView(R.id.pic_auth_parent)
    LinearLayout picAuthParent;
    @BindView(R.id.pic_auth_action_parent)
    LinearLayout picAuthActionParent;
    @BindView(R.id.pic_auth_doctor_info_parent)
    LinearLayout picAuthDoctorInfoParent;
    @BindView(R.id.pic_auth_notes_parent)
    LinearLayout picAuthNotesParent;
    @BindView(R.id.pic_auth_notes)
    TextView picAuthNotes;
    @BindView(R.id.doctor_info)
    TextView doctorInfo;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private FuliaoAdapter fuliaoAdapter;
    private ShowImageAdapter picAuthAdapter;
    private DialectialAdapter dialectialAdapter;
    private PatentTemplateAdapter patentTemplateAdapter;

    private TempPrescribingModel tempModel;

    private String pid = "", mobile = "";
    private int current_prescribing = 2;
    private int consultation_id;
    private boolean isFast = false;
    private int tmpid;
    private String order_no;
    private int medicalFlag;
    private boolean isConfirmFirstLoad = false;
    private int is_external = 0;
    private int auth_id;
    private int auth_state = 1;
    private int pf_m_id = 0;

    List<RangeModel> serviceFeeList;
    List<Medicals> templateList;
    List<Medicals> patentTemplateList;
    List<PackModel> packageList;
    List<LabelModel> methodList;
    List<LabelModel> labelList;
    List<String> signleList;
    List<UploadModel> picAuthImgs;
    List<GB21DialectialModel> dialectialList;
    List<AuxiliaryModel> fuliaoList;

    private int brew_flag;

    TextWatcher totalWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs only once a template is loaded and the field is not blank. The fee total is the
            // single fee times the dose count; for example, a single fee of 30 with 7 doses passes
            // 210 to getServiceFee.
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
            // Rewriting the parsed value normalizes the text; for example, "05" becomes "5", and
            // "0" is forced to "1".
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
                // setText moves the caret, so put it back at the end to let typing continue.
                state45678SingleUseEt.setSelection(String.valueOf(singleUse).length());
                state45678SingleUseEt.addTextChangedListener(this);
                // Usage days are recomputed only after the value has settled at 1 or more.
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
            // Limits come from wy_totle_num when is_external is nonzero and that field exists;
            // otherwise they come from totle_num.
            TotalNumModel totalNum = null;
            if (tempModel != null && tempModel.getSupplier() != null) {
                if (is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null) {
                    totalNum = tempModel.getSupplier().getWy_totle_num();
                } else {
                    totalNum = tempModel.getSupplier().getTotle_num();
                }
            }
            // Validation runs only when the field loses focus, so partial input while typing is
            // not rejected.
            if (!hasFocus && totalCountEt != null && tempModel != null
                    && tempModel.getSupplier() != null && totalNum != null) {
                String input = totalCountEt.getText().toString().trim();
                if (StringUtils.isNull(input)) {
                    // A blank count falls back to default_num, except in state 4, where it becomes
                    // 1.
                    totalCountEt.setText(tempModel.getSupplier().getState() != 4 ? String.valueOf(totalNum.getDefault_num()) : "1");
                } else {
                    int total = Integer.parseInt(input);
                    int min = totalNum.getMin();
                    int max = totalNum.getMax();
                    if (total >= min && total <= max) {
                        // Only state 1 checks the brewing minimum and the extra tip; other states
                        // accept any count within the range.
                        if (tempModel.getSupplier().getState() == 1) {
                            // Below the brewing minimum: fall back to no brewing
                            if (brew_flag == 2 && Integer.parseInt(input) < tempModel.getSupplier().getDefault_totle_num().getDj()
                                    || brew_flag == 1 && Integer.parseInt(input) < tempModel.getSupplier().getDefault_totle_num().getZj()) {
                                // The typed count is kept; only the brewing choice drops to none,
                                // and the tip check is skipped.
                                brew_flag = 0;
                                refreshBrewPackTvInfo();
                                return;
                            }
                            // A non-empty tip is shown and the count is left unchanged.
                            String tip = minTotalNumTip();
                            if (StringUtils.notNull(tip)) {
                                showToast(tip);
                                return;
                            }
                        }
                    } else {
                        // An out-of-range count shows min and max in the message, then resets with
                        // the same rule used for blank input.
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
            // A single-use field left blank on blur becomes 1, matching the watcher's floor of 1.
            if (!hasFocus && state45678SingleUseEt != null
                    && StringUtils.isNull(state45678SingleUseEt.getText().toString().trim())) {
                state45678SingleUseEt.setText("1");
            }
        }
    };

    FuliaoAdapter.ClickInterface fuliaoInterface = position -> initFuliaoPicker(position);

    private int beforeState = -1;
    private int beforeSupplyId = -1;
    private boolean isClear = false;
    boolean fragmentVisible = false;

    @Override
    protected void initData() {
        // Every argument has a default, so a missing key yields 0, -1 or an empty string rather
        // than failing.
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
        // Modes 4 to 8 remember the incoming supply id, with 0 if it is absent; other modes keep
        // -1.
        isConfirmFirstLoad = current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8;
        if (isConfirmFirstLoad)
            beforeSupplyId = getArguments().getInt("supplyId", 0);
        // Mode 6 is also a confirm mode, yet it shows the fixed patient panel like mode 1. Any
        // mode outside both lists leaves the layout defaults and skips the picture-authorization
        // setup.
        if (current_prescribing == 1 || current_prescribing == 6) {
            btnSelectPatient.setVisibility(View.GONE);
            patientInfoParent.setVisibility(View.VISIBLE);
            patientInfoEditLayout.setVisibility(View.GONE);
        } else if (current_prescribing == 2 || current_prescribing == 9 || current_prescribing == 3 || current_prescribing == 5 ||
                current_prescribing == 4 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
            btnSelectPatient.setVisibility(View.VISIBLE);
            patientInfoParent.setVisibility(View.GONE);
            patientInfoEditLayout.setVisibility(View.VISIBLE);
            // This has an effect only in mode 9 with non-empty picAuthData.
            initPicAuthData();
        }
        patientNameEt.addTextChangedListener(patientNameTextWatcher);
        patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
        patientAgeEt.setOnFocusChangeListener(ageFocusChangeListener);
        dialectial.addTextChangedListener(dialectialTextWatcher);
        // The phone-prescribing row is shown only in modes 3 and 7.
        phonePrescribingLl.setVisibility(current_prescribing == 3 || current_prescribing == 7 ? View.VISIBLE : View.GONE);
        // The syndrome section is shown only for doctor type 0.
        dialecticsParentLayout.setVisibility(User.getInstance().getDoctor_type() == 0 ? View.VISIBLE : View.GONE);
        dialectialList = new ArrayList<>();
        dialectialAdapter = new DialectialAdapter(dialectialList);
        dialectialAdapter.setDialectialInterface(dialectialInterface);
        dialectialOptionalRv.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        dialectialOptionalRv.setAdapter(dialectialAdapter);

        templateList = new ArrayList<>();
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
        // The scroll view and the template grid share one touch listener.
        scrollView.setOnTouchListener(scrollviewTouchListener);
        templateRv.setOnTouchListener(scrollviewTouchListener);
    }

    /**
     * Needs tempModel and its supplier to be set. The TreeMap passes the parameters to
     * createParams in key order.
     */
    private void getCustomFees(final double totalFee) {
        TreeMap<Object, Object> map = new TreeMap<>();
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

            // On failure the current fees stay as they are.
            @Override
            public void onError(Response<DefineFeeConfigModel> response) {

            }
        });
    }

    //初始化图片授权的数据显示图片
    private void initPicAuthData() {
        // The stored authorization record is JSON and is parsed into PicAuthModel.
        String picAuthData = getArguments().getString("picAuthData", "");
        if (current_prescribing == 9 && (!StringUtils.isNull(picAuthData)) && picAuthRv != null) {
            picAuthParent.setVisibility(current_prescribing == 9 ? View.VISIBLE : View.GONE);
            // In mode 9 the action row replaces the submit button.
            submitBtn.setVisibility(View.GONE);
            picAuthActionParent.setVisibility(View.VISIBLE);
            PicAuthModel picAuthModel = JSON.parseObject(picAuthData, PicAuthModel.class);
            // The record id, state and pf_m_id are kept in fields; these replace the defaults of 1
            // for the state and 0 for pf_m_id.
            auth_id = picAuthModel.getP_id();
            auth_state = picAuthModel.getState();
            pf_m_id = picAuthModel.getPf_m_id();
            picAuthImgs = new ArrayList<>();
            // Image paths are wrapped in upload entries in their original order.
            for (String path : picAuthModel.getImgs()) {
                picAuthImgs.add(new UploadModel(path));
            }
            picAuthAdapter = new ShowImageAdapter(mActivity, picAuthImgs);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            // The images scroll horizontally, and nested scrolling is off because the list sits
            // inside the outer ScrollView.
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            picAuthRv.setLayoutManager(linearLayoutManager);
            picAuthRv.setAdapter(picAuthAdapter);
            picAuthRv.setNestedScrollingEnabled(false);
            picAuthAdapter.setLabelInterface(picAuthInterface);
            picAuthAdapter.notifyDataSetChanged();
            // The notes row is hidden when the record has no note.
            if (StringUtils.notNull(picAuthModel.getNote())) {
                picAuthNotesParent.setVisibility(View.VISIBLE);
                picAuthNotes.setText(picAuthModel.getNote());
            } else {
                picAuthNotesParent.setVisibility(View.GONE);
            }
            // Only stype 2 or 3 shows the doctor line, formatted as name and mobile separated by
            // two spaces.
            if (picAuthModel.getStype() == 2 || picAuthModel.getStype() == 3) {
                picAuthDoctorInfoParent.setVisibility(View.VISIBLE);
                doctorInfo.setText(picAuthModel.getName() + "  " + picAuthModel.getMobile());
            } else {
                picAuthDoctorInfoParent.setVisibility(View.GONE);
            }
        }
    }

    private void showGuideDialog() {
        // The guide is shown once per preference key. The flag is cleared right after show, so
        // dismissing the dialog early does not bring it back.
        boolean firstPrescribing = SPUtils.init(mActivity).getBoolean("firstPrescribing_1.6.2", true);
        if (firstPrescribing) {
            new FeaturesGuideDialog(mActivity).show();
            SPUtils.init(mActivity).putBoolean("firstPrescribing_1.6.2", false);
            // Puts the guide GIF into Glide's cache ahead of use.
            Glide.with(mActivity).asGif().load(R.drawable.edit_drug_guide1).preload();
        }
    }

}
