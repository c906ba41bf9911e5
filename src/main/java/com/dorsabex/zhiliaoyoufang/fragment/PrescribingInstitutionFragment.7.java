package com.dorsabex.zhiliaoyoufang.fragment;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import java.util.List;
import java.util.TreeMap;

public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.patient_info_tv)
    TextView patientInfo;
    @BindView(R.id.make_fee_tv)
    TextView makeFeeTv;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.drug_fee_tv)
    TextView drugFee;
    @BindView(R.id.drug_total_fee_tv)
    TextView drugTotalFee;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.total_money_tv)
    TextView totalMoney;
    @BindView(R.id.tv_custom_fees_name)
    TextView tvCustomFeesName;
    @BindView(R.id.tv_custom_fees)
    TextView tvCustomFees;
    @BindView(R.id.rlayout_custom_fees)
    RelativeLayout rlayoutCustomFees;

    private int tmpid;
    private TempPrescribingModel tempModel;
    private String pid = "";
    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";
    /**
     * The default of 2 takes the face-consultation path.
     */
    private int current_prescribing = 2;
    private boolean isConfirmFirstLoad = false;
    /**
     * This is in yuan. Null or empty counts as 0.
     */
    String doctorFee = "0";
    /**
     * This is -1 until the first load sets it.
     */
    private int beforeState = -1;
    private int beforeSupplyId = -1;
    private int consultation_id;
    private int medicalFlag;

    public static boolean restoreUseInfo = false;

    List<PackModel> packageList;

    /**
     * This is static and names the slot that saveData writes to for every instance.
     */
    public static String SAVE_NAME = "";

    /**
     * 计算并刷新方剂的money
     */
    private void refreshMoney(){
        double totalMoneys = 0.0;
        if(totalMoney != null){
            // Amounts from tempModel are in cents and are divided by 100.0 to get yuan, while
            // doctorFee is already in yuan. For example, a total fee of 12000, an add fee of 500
            // and a doctorFee of "10" give 120 + 5 + 10 = 135 in drugTotalFee, but totalMoney
            // shows only the 120.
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
                totalMoney.setText(StringUtils.moneyFormat(tempModel.getTotalFee()/100.0+"").replace(".00",""));
            }else{
                // An empty count returns early, so getCustomFees is not called on this path. Text
                // that is not an integer makes parseInt below throw.
                if(StringUtils.isNull(totalCountEt.getText().toString().trim())){
                    return;
                }
                if(tempModel.getPlaster()!=null){
                    makeFeeTv.setText(StringUtils.moneyFormat(tempModel.getPlaster().getPlaster_fee() / 100.0 + "").replace(".00", ""));
                }
                // The make fee is read back from the view text, so when there is no plaster it is
                // whatever makeFeeTv last showed.
                double make_fee = Double.parseDouble(String.valueOf(StringUtils.moneyToNum(makeFeeTv.getText().toString().trim())));
                String doctor_fee = "0";
                if(!StringUtils.isNull(doctorFee)){
                    doctor_fee = doctorFee;
                }
                double doctor = Double.parseDouble(doctor_fee);
                double map = tempModel.getSignleFee() / 100.0;
                int total = Integer.parseInt(totalCountEt.getText().toString().trim());
                int serviceFees = StringUtils.moneyToNum(!StringUtils.isNull(serviceFee.getText().toString())
                        ? serviceFee.getText().toString() : "0");
                totalMoney.setText(StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(map)));
                double one = tempModel.getSignleFee() / 100.0;
                String drug_fee = StringUtils.moneyFormat(one+"")+ "*"+totalCountEt.getText().toString().trim()+"="+StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(map * total));
                // Replacing ".00" drops only zero cents: "12.00" becomes "12", and "12.50" is left
                // as it is.
                drugFee.setText(drug_fee.replace(".00",""));

                // For states 1, 2 and 3 the make fee is left out. For example, a single fee of
                // 2500 cents with a count of 7 gives 25 * 7 = 175, and adding a doctorFee of "10"
                // and no service fee gives 185.
                if(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3){
                    totalMoneys = doctor + (map * total + serviceFees);
                    drugTotalFee.setText(StringUtils.moneyFormat(totalMoneys+"").replace(".00",""));

                }else{
                    totalMoneys = doctor + (make_fee + map * total + serviceFees);
                    drugTotalFee.setText(StringUtils.moneyFormat(totalMoneys+"").replace(".00",""));
                }

            }

        }
        // If totalMoney is not bound, totalMoneys is still 0.0 when it is passed here.
        getCustomFees(totalMoneys);
    }

    private void refreshCustomFees(DefineFeeConfigModel model,double total){
        // Nothing changes while the config is missing or the views are not bound.
        if(model==null || rlayoutCustomFees==null){
            return;
        }
        if("1".equals(model.getOpen_user_define_money())){
            rlayoutCustomFees.setVisibility(View.VISIBLE);
            tvCustomFeesName.setText(model.getUser_define_money_title());
            double price = Double.parseDouble(model.getUser_define_money_price());
            // A type of "1" is a flat price. Any other type multiplies the price by the count: a
            // price of "3" with a count of 7 gives 21. In that case the count field must hold an
            // integer.
            if(!"1".equals(model.getUser_define_money_type())){
                price=price*Integer.parseInt(totalCountEt.getText().toString().trim());
            }
            tvCustomFees.setText(StringUtils.moneyFormat(price + "").replace(".00",""));

            // This overwrites the total that refreshMoney wrote, adding the custom price to it.
            drugTotalFee.setText(StringUtils.moneyFormat((total+price)+"").replace(".00",""));
        }else{
            rlayoutCustomFees.setVisibility(View.GONE);
        }
    }

    /**
     * 获取基础信息
     */
    private void getTempPrescribing() {
        // Any value of current_prescribing that is not listed here fetches nothing.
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
        final boolean isClearMedicals = showRoundCapsule;

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid",tmpid);
        params.put("state", state);
        params.put("supplyId",supplier.getSupplyId());
        // A consultation_id of -1 means there is none, so it is not sent.
        if (consultation_id!=-1) {
            params.put("consultation_id", consultation_id);
        }
        OkGo.<ChangeDrugTypeModel>post("https://doctor.rx-service.example/app/v2/drug/check-dosage")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<ChangeDrugTypeModel>(mActivity, ChangeDrugTypeModel.class) {
                    @Override
                    public void onSuccess(Response<ChangeDrugTypeModel> response) {
                        // If the model has no supplier or no medicals, the response is ignored.
                        if(tempModel != null && tempModel.getSupplier() != null && tempModel.getMedicals() != null){
                            // Even when the state is unchanged, showRoundCapsule forces the branch
                            // that replaces the medicals.
                            if(beforeState == state && !isClearMedicals){  /** 剂型不变 */
                                restoreUseInfo = false;
                                checkUsageData(supplier);

                                if(beforeSupplyId != supplier.getSupplyId()){
                                    clearPackageSaveInfo(state, supplier.getSupplyId());
                                }

                                beforeState = state;
                                beforeSupplyId = supplier.getSupplyId();
                                // The supplyId is saved before onResume so that the reload reads
                                // the new supplier.
                                PrescribingSaveData.getInstance().setSupplyId(beforeSupplyId);
                                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                                onResume();
                            }else{
                                /** 剂型改变 */
                                restoreUseInfo = true;
                                clearPackageSaveInfo(state, supplier.getSupplyId());

                                // The before values are updated before opening the edit screen, so
                                // later checks compare against this new choice.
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
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);

        // packageList must not be null here.
        packageList.clear();
    }

    /**
     * 请求患者基本信息
     */
    private void getPatientInfo(String pid) {
        // Patient details are fetched only for modes 1 and 6.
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
                            PrescribingSaveData.getInstance().setPatientAlias(model.getAlias());
                            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                            // The view may be unbound by the time the callback runs.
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
        int state = PrescribingSaveData.getInstance().getState();
        int supplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("patientid", pid);
        // A saved supplyId takes priority over the loaded supplier. If neither is present, no
        // state or supplyId is sent.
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
        // The supplyId and count from the arguments are used only on the first load after
        // confirming. A missing argument is sent as 0.
        if(isConfirmFirstLoad){
            isConfirmFirstLoad = false;
            params.put("supplyId", getArguments().getInt("supplyId",0));
            params.put("totle_num", getArguments().getInt("totle_num",0));
        }else if(PrescribingSaveData.getInstance().getTotle_num() != 0){
            // This state is always the saved state, even when supplyId was taken from tempModel.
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
                "https://doctor.rx-service.example/app/drug/tmp-patent-prescription"
                : "https://doctor.rx-service.example/app/v2/drug/tmp-prescription")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        // After one load, the endpoint is chosen only by state and doctor type.
                        medicalFlag = -1;
                        tempModel = response.body();

                        //校验Supply

                        if (checkSupply(tempModel.getUsable_supply())) return;

                        // This line is reached only when checkSupply returned false. The supply
                        // type is copied from the top-level field onto the supplier.
                        tempModel.getSupplier().setSupply_type(tempModel.getSupply_type());
                        // The loaded state and supplyId are recorded so that changeDrugType can
                        // detect a change.
                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();
                        initTempInfo();
                        // State 9 skips the plaster and pill fees, matching the state-9 branch of
                        // refreshMoney, which never reads the make fee.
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
        // The parameters are built as in getPrescribing, except that consultation_id replaces
        // patientid.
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

                        if (checkSupply(tempModel.getUsable_supply())) return;

                        tempModel.getSupplier().setSupply_type(tempModel.getSupply_type());
                        if(current_prescribing == 4 || current_prescribing == 5
                                || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16){
                            // These modes also save the tmpid. Both branches take the supplyId
                            // from getSupplyIded, not from the supplier.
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

}
