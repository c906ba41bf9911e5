package com.dorsabex.zhiliaoyoufang.fragment;
import android.os.Bundle;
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
import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.view.WrapContentLinearLayoutManager;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.DialectialAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.FuliaoAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PatentTemplateAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.PrescribingDrugAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;
import com.dorsabex.zhiliaoyoufang.bean.DefineFeeConfigModel;
import com.dorsabex.zhiliaoyoufang.bean.GB21DialectialModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.PackModel;
import com.dorsabex.zhiliaoyoufang.bean.RangeModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.TotalNumModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.FeaturesGuideDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PrescribingInstitutionFragment extends BaseFragment {
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.btn_select_patient)
    TextView btnSelectPatient;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;
    @BindView(R.id.fuliao_rv)
    RecyclerView fuliaoRv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.patient_info_parent)
    LinearLayout patientInfoParent;
    @BindView(R.id.patient_info_edit_layout)
    LinearLayout patientInfoEditLayout;
    @BindView(R.id.phone_prescribing_ll)
    LinearLayout phonePrescribingLl;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    private TempPrescribingModel tempModel;
    List<Medicals> templateList, patentTemplateList;
    private int tmpid;
    private int consultation_id;
    private String pid = "";
    private String mobile = "";
    private String order_no;
    private int current_prescribing = 2;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private PatentTemplateAdapter patentTemplateAdapter;
    private DialectialAdapter dialectialAdapter;
    private FuliaoAdapter fuliaoAdapter;
    private boolean isFast = false;
//加工类型
    private int brew_flag;
    List<GB21DialectialModel> dialectialList;
//中药辅料
    List<AuxiliaryModel> fuliaoList;
    List<LabelModel> methodList, labelList;
    List<PackModel> packageList;
    List<String> signleList;
    List<RangeModel> serviceFeeList;
    private boolean isConfirmFirstLoad = false;
    private int medicalFlag;

    private int is_external = 0;

    @Override
    protected void initData() {
        Bundle b = getArguments();
        // A missing "prescribing" argument gives 0, which matches neither visibility branch below,
        // so the patient views keep their layout defaults.
        current_prescribing = b.getInt("prescribing", 0);
        medicalFlag = b.getInt("medicalFlag", -1);
        pid = b.getString("pid", "");
        mobile = b.getString("mobile", "");
        consultation_id = b.getInt("consultation_id", -1);
        tmpid = b.getInt("tmpid", 0);
        order_no = b.getString("order_no", "");
        isFast = b.getBoolean("isFast", false);
        showGuideDialog();//第一次使用弹出指引框
        getPatientInfo(pid);

        // Modes 4 to 8 arrive with a supplier already chosen. Only then is "supplyId" read;
        // otherwise beforeSupplyId keeps its field default of -1.
        if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6
                || current_prescribing == 7 || current_prescribing == 8) {
            isConfirmFirstLoad = true;
        } else {
            isConfirmFirstLoad = false;
        }

        if (isConfirmFirstLoad) {
            beforeSupplyId = b.getInt("supplyId", 0);

        }

        // Modes 1 and 6 show the patient read-only. The listed modes instead show patient
        // selection and the editable name and age fields.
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
        patientNameEt.addTextChangedListener(patientNameTextWatcher);
        patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
        patientAgeEt.setOnFocusChangeListener(ageFocusChangeListener);

        dialectial.addTextChangedListener(dialectialTextWatcher);
        // The phone-prescribing row appears only in modes 3 and 7.
        phonePrescribingLl.setVisibility(current_prescribing == 3 || current_prescribing == 7 ? View.VISIBLE : View.GONE);


        // The dialectics section is shown only when the doctor type is 0.
        dialecticsParentLayout.setVisibility(User.getInstance().getDoctor_type() == 0 ? View.VISIBLE : View.GONE);
        //辩证论治列表
        dialectialList = new ArrayList<>();
        dialectialAdapter = new DialectialAdapter(dialectialList);
        dialectialAdapter.setDialectialInterface(dialectialInterface);
        dialectialOptionalRv.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        dialectialOptionalRv.setAdapter(dialectialAdapter);

        //中药处方模板
        templateList = new ArrayList<>();
        // is_external is passed by value when the adapter is built, so a later change to the field
        // does not reach this adapter.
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
        scrollView.setOnTouchListener(scrollviewTouchListener);
        // The template grid shares the scroll view's touch listener, so touches on the grid get
        // the same handling.
        templateRv.setOnTouchListener(scrollviewTouchListener);
    }

    TextWatcher state45678TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty or whitespace-only text is left alone; the focus listener below fills it with
            // "1".
            if (!StringUtils.isNull(s.toString().trim()) && state45678SingleUseEt != null) {

                int single = Integer.parseInt(s.toString().trim());
                // The listener is removed before setText so the rewrite does not call
                // onTextChanged again and loop.
                state45678SingleUseEt.removeTextChangedListener(this);
                if (single == 0) {
                    state45678SingleUseEt.setText("1");
                    single = 1;
                } else {
                    // Rewriting the parsed value drops leading zeros, e.g. "007" becomes "7".
                    state45678SingleUseEt.setText("" + single);

                }
                // The cursor goes to the end of the rewritten number, e.g. position 1 for "7".
                state45678SingleUseEt.setSelection(String.valueOf(single).length());

                state45678SingleUseEt.addTextChangedListener(this);
                refreshUsageDay();

            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };
    View.OnFocusChangeListener totalCountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TotalNumModel totalNumModel = null;
            if (tempModel != null && tempModel.getSupplier() != null) {
                // The wy_ limits apply only when is_external is nonzero and the supplier provides
                // them. Otherwise the regular total-count limits are used.
                totalNumModel = (is_external == 0 || tempModel.getSupplier().getWy_totle_num() == null) ?
                        tempModel.getSupplier().getTotle_num() : tempModel.getSupplier().getWy_totle_num();
            }


            // The count is checked only when the field loses focus, so partial input while typing
            // is not rejected.
            if (!hasFocus && totalCountEt != null && tempModel != null
                    && tempModel.getSupplier() != null && totalNumModel != null) {

                String etNumStr = totalCountEt.getText().toString().trim();

                if (StringUtils.isNull(etNumStr)) {

                    // An empty count becomes 1 for state 4, or the supplier's default count for
                    // any other state.
                    totalCountEt.setText(tempModel.getSupplier().getState() == 4 ? "1" : String.valueOf(totalNumModel.getDefault_num()));


                } else {

                    int currentNum = Integer.parseInt(etNumStr);
                    int minNum = totalNumModel.getMin();
                    int maxNum = totalNumModel.getMax();
                    // Both bounds are inclusive, e.g. with min 3 and max 30, 3 and 30 are
                    // accepted.
                    if (currentNum >= minNum && currentNum <= maxNum) {
                        if (tempModel.getSupplier().getState() == 1) {
                            // && binds tighter than ||, so this is true when the count is below
                            // the dj threshold with brew_flag 2, or below the zj threshold with
                            // brew_flag 1. Either case clears the processing type to 0.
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
                        showToast("开方剂量应在" + minNum + "剂～" + maxNum + "剂之间");
                        // An out-of-range count is reset to the same value an empty field gets.
                        totalCountEt.setText(tempModel.getSupplier().getState() == 4 ? "1" : String.valueOf(totalNumModel.getDefault_num()));
                    }

                }
            }
        }
    };
    View.OnFocusChangeListener state45678SingleUseFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (state45678SingleUseEt != null) {
                    String etString = state45678SingleUseEt.getText().toString().trim();
                    // After this setText, the text watcher sees "1" and refreshes the usage days.
                    if (StringUtils.isNull(etString)) {//输入框为空时默认为1
                        state45678SingleUseEt.setText("1");
                    }
                }
            }
        }
    };

    FuliaoAdapter.ClickInterface fuliaoInterface = position -> initFuliaoPicker(position);
    private int beforeState = -1;
    private int beforeSupplyId = -1;
    private boolean isClear = false;
    boolean fragmentVisible = false;

    /**
     * tempModel and its supplier must be non-null here, because both are dereferenced before the
     * request is sent.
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

            // On error nothing is refreshed, so the custom fees shown stay as they were.
            @Override
            public void onError(Response<DefineFeeConfigModel> response) {
            }
        });
    }

    private void showGuideDialog() {
        // The flag is cleared right after the dialog is shown, so the guide appears only once for
        // as long as the stored preference survives.
        if (SPUtils.init(mActivity).getBoolean("firstPrescribing_1.6.2", true)) {
            FeaturesGuideDialog guideDialog = new FeaturesGuideDialog(mActivity);
            guideDialog.show();
            SPUtils.init(mActivity).putBoolean("firstPrescribing_1.6.2", false);

            // The guide GIF is preloaded into Glide's cache, so it can be shown without a delay
            // when the dialog needs it.
            Glide.with(mActivity).asGif().load(R.drawable.edit_drug_guide1).preload();
        }
    }
}
