package com.dorsabex.zhiliaoyoufang.fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.ChangeDrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.DefineFeeConfigModel;
import com.dorsabex.zhiliaoyoufang.bean.PackModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.Supplier;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import java.util.List;
import java.util.TreeMap;

public class PrescribingFragment extends BaseFragment {

    @BindView(R.id.patient_info_tv)
    TextView patientInfo;
    private String pid = "";
    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";

    private TempPrescribingModel tempModel;
    List<PackModel> packageList;


    private int current_prescribing = 2;


    private boolean isConfirmFirstLoad = false;
    @BindView(R.id.drug_fee_tv)
    TextView drugFee;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.make_fee_tv)
    TextView makeFeeTv;
    @BindView(R.id.total_money_tv)
    TextView totalMoney;
    @BindView(R.id.drug_total_fee_tv)
    TextView drugTotalFee;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;

    String doctorFee = "0";

    public static boolean restoreUseInfo = false;

    @BindView(R.id.rlayout_custom_fees)
    RelativeLayout rlayoutCustomFees;
    @BindView(R.id.tv_custom_fees)
    TextView tvCustomFees;
    @BindView(R.id.tv_custom_fees_name)
    TextView tvCustomFeesName;
    private int tmpid;

    private int consultation_id;

    private int auth_state = 1;

    private int medicalFlag;

    private int pf_m_id = 0; // 方剂id

    public static String SAVE_NAME = "";

    private void refreshMoney() {
        String serviceFeeStr = "0";
        double drugTotalFeeCount = 0;

        if (totalMoney != null) {
            // State 9 prices from the model's total fee plus add_fee, with no per-dose count. The
            // top label shows only the total fee, and the grand total also adds the doctor fee.
            if (tempModel.getSupplier().getState() == 9) {
                double doctorFees = Double.parseDouble(StringUtils.isNull(doctorFee) ? "0" : doctorFee);
                drugFee.setText(StringUtils.moneyFormat(tempModel.getTotalFee() / 100.0 + "").replace(".00", ""));
                serviceFee.setText(StringUtils.moneyFormat(((tempModel.getAdd_fee() / 100.0) + "")).replace(".00", ""));

                drugTotalFeeCount = tempModel.getTotalFee() / 100.0 + tempModel.getAdd_fee() / 100.0 + doctorFees;
                drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getTotalFee() / 100.0 + tempModel.getAdd_fee() / 100.0 + doctorFees)).replace(".00", ""));
                totalMoney.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getTotalFee() / 100.0)).replace(".00", ""));
            } else {
                // An empty count returns before getCustomFees at the end, so the custom-fee row
                // and total are not refreshed in that case.
                if (StringUtils.isNull(totalCountEt.getText().toString().trim())) {
                    return;
                }
                if (tempModel.getPlaster() != null) {
                    makeFeeTv.setText(StringUtils.moneyFormat(tempModel.getPlaster().getPlaster_fee() / 100.0 + "").replace(".00", ""));
                }
                // The plaster fee is read back from the label, not the model. When getPlaster() is
                // null, whatever the label already shows is still added in the else-branch below.
                double plasterFee = Double.parseDouble(String.valueOf(StringUtils.moneyToNum(makeFeeTv.getText().toString().trim())));
                double doctorFees = Double.parseDouble(StringUtils.isNull(doctorFee) ? "0" : doctorFee);
                // Fees arrive in cents. With signleFee 1250 and a count of "7", this gives 12.5 *
                // 7 = 87.5. Integer.parseInt throws if the count text is not a whole number.
                double drugsFee = tempModel.getSignleFee() / 100.0 * Integer.parseInt(totalCountEt.getText().toString().trim());

                serviceFeeStr = !StringUtils.isNull(serviceFee.getText().toString()) ? serviceFee.getText().toString() : serviceFeeStr;
                int serviceFeeValue = StringUtils.moneyToNum(serviceFeeStr);

                totalMoney.setText(StringUtils.moneyFormat(StringUtils.doubleMoneyFormat((tempModel.getSignleFee() / 100.0))));
                String drugFeeText = StringUtils.moneyFormat(tempModel.getSignleFee() / 100.0 + "") + "*" + totalCountEt.getText().toString().trim() + "="
                        + StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(drugsFee));
                // replace removes every ".00" in the string. "12.00*7=84.00" becomes "12*7=84",
                // while "12.50*7=87.50" is unchanged.
                drugFee.setText(drugFeeText.replace(".00", ""));

                // States 1, 2 and 3 leave the plaster fee out of the grand total. Every other
                // non-9 state adds it.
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
        // This runs even when the views are gone, passing 0 as the running total.
        getCustomFees(drugTotalFeeCount);
    }

    /**
     * 刷新自定义的费用
     *
     * @param model
     */
    private void refreshCustomFees(DefineFeeConfigModel model, double drugTotalFeeCount) {
        if (model == null) {
            return;
        }

        if (rlayoutCustomFees != null) {
            if ("1".equals(model.getOpen_user_define_money())) {
                rlayoutCustomFees.setVisibility(View.VISIBLE);
                tvCustomFeesName.setText(model.getUser_define_money_title());

                double fee = Double.parseDouble(model.getUser_define_money_price());
                // Type "1" is a flat charge. Any other type is charged per dose, so a price of 5
                // with a count of 7 gives 35. An empty count throws here.
                if (!"1".equals(model.getUser_define_money_type())) {
                    fee = fee * Integer.parseInt(totalCountEt.getText().toString().trim());
                }

                tvCustomFees.setText(StringUtils.moneyFormat(String.valueOf(fee)).replace(".00", ""));
                // This overwrites the total that refreshMoney just set, adding the custom fee to
                // it.
                drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(drugTotalFeeCount + fee)).replace(".00", ""));
            } else {
                rlayoutCustomFees.setVisibility(View.GONE);
            }
        }
    }


    private void getTempPrescribing() {
        // Value 1 loads the consultation prescription by patient id. The listed values load the
        // face-consultation prescription, and any other value loads nothing.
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
     * Both stay at -1 until a prescription has loaded. They are compared in changeDrugType to tell
     * whether the dosage form or pharmacy actually changed.
     */
    private int beforeState = -1;
    private int beforeSupplyId = -1;

    /**
     * 加载方制变型来的信息
     */
    private void changeDrugType(final int state, final Supplier supplier, final boolean canChange) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("state", state);
        params.put("supplyId", supplier.getSupplyId());
        // -1 means there is no consultation, so the key is left out.
        if (consultation_id != -1) {
            params.put("consultation_id", consultation_id);
        }

        PostRequest request = OkGo.post("https://doctor.example/app/drug/check-dosage");
        request.params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<ChangeDrugTypeModel>(mActivity, ChangeDrugTypeModel.class) {

                    @Override
                    public void onSuccess(Response<ChangeDrugTypeModel> response) {
                        if (tempModel == null || tempModel.getSupplier() == null || tempModel.getMedicals() == null) {
                            return;
                        }

                        // Same state and no forced change: the current medicines are kept, and
                        // saved package info is cleared only when the pharmacy differs. onResume()
                        // is then called directly to reload the screen.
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
                            // Otherwise the supplier and medicine list are replaced from the
                            // response and the drug editor is opened. restoreUseInfo tells later
                            // code to restore usage data.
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
        packageRefreshUsageInfo(state, null, false);

        // The package is reset and persisted before the in-memory list is emptied, so a reload
        // does not bring the old package back.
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
        // Patient details are fetched only for modes 1 and 6. Other modes send no request.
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
        final int state = PrescribingSaveData.getInstance().getState();
        final int supplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("patientid", pid);

        // A saved pharmacy takes precedence. The currently loaded supplier is used only when
        // nothing positive has been saved.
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

        // This runs once, on the first confirmed load. TreeMap.put replaces any supplyId set above
        // with the one passed in the fragment arguments.
        if (isConfirmFirstLoad) {
            isConfirmFirstLoad = false;
            params.put("supplyId", getArguments().getInt("supplyId", 0));
            params.put("totle_num", getArguments().getInt("totle_num", 0));

        } else {
            if (PrescribingSaveData.getInstance().getTotle_num() != 0) {
                // State 4 always requests a count of 1. Otherwise the saved count is used, or 7
                // when nothing has been saved.
                if (state == 4) {
                    params.put("totle_num", 1);
                } else {
                    params.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
                }

            } else {
                params.put("totle_num", 7);
            }
        }

        // The patent endpoint is chosen when medicalFlag is 1, the state is 9, or doctor type is
        // 1.
        PostRequest request = OkGo.post(medicalFlag == 1 || state == 9 || User.getInstance().getDoctor_type() == 1
                ? "https://doctor.example/app/drug/tmp-patent-prescription"
                : "https://doctor.example/app/v2/drug/tmp-prescription");
        request.params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {

                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        // Resetting medicalFlag means later loads pick the endpoint only from
                        // state and doctor type.
                        medicalFlag = -1;
                        tempModel = response.body();

                        // When no pharmacy is usable, this returns before beforeState and
                        // beforeSupplyId are set and before any fee lookup.
                        if (checkSupply(tempModel.getUsable_supply())) {
                            return;
                        }

                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();

                        initTempInfo();
                        // Plaster and pill fees do not apply to state 9.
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

        // Mode 9 overwrites the state with auth_state and adds pf_m_id. A first confirmed load
        // below can still replace supplyId.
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

                        // These modes also persist tmpid. All modes persist getSupplyIded() rather
                        // than the supplier's own id.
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
}
