package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.pickerview.OptionsPickerView;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.view.PasswordDialog;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.EditDrugInstitutionActivity;
import com.dorsabex.zhiliaoyoufang.activity.ServicePasswordActivity;
import com.dorsabex.zhiliaoyoufang.adapter.FuliaoAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;
import com.dorsabex.zhiliaoyoufang.bean.InstitutionDrugTypeModel;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.PlasterFeeModel;
import com.dorsabex.zhiliaoyoufang.bean.RangeModel;
import com.dorsabex.zhiliaoyoufang.bean.ServiceFeeModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.MaxOverweightTipsDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;

    @BindView(R.id.total_count_et)
    EditText totalCountEt;

    @BindView(R.id.day_count_tv)
    TextView dayCountTv;

    @BindView(R.id.service_fee_tv)
    TextView serviceFee;//手动调整服务费

    private FuliaoAdapter fuliaoAdapter;
    List<AuxiliaryModel> fuliaoList;
    private TempPrescribingModel tempModel;
    List<Medicals> templateList;
    private int tmpid;
    private String pid = "";
    private String nickname = "";
    /**
     * The default mode of 2 is one of the offline modes in submitOrderManager.
     */
    private int current_prescribing = 2;
    private int is_external = 0;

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
        // The dialog is not shown if the activity is already destroyed. The listeners are attached
        // before this check.
        if (mActivity.isDestroyed()) {
            return;
        };
        mPwdDialog.show();
    }
    /**
     * 提交前管理
     */
    private void submitOrderManager(String pwd) {
        // Modes 2 to 8 and 16 go to submitFaceOrder, and every other value goes to submitOrder. A
        // new mode that belongs on the offline path must be added to this list, or it will be sent
        // as an online prescription.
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

        MaxOverweightTipsDialog dialog = new MaxOverweightTipsDialog(mActivity);
        dialog.show();
        dialog.setData(middleList).setOnClickListener(new MaxOverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {//调整剂量
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {//继续提交
                // Choosing to continue marks the prescription as external (1) instead of returning
                // to dose editing.
                is_external = 1;
                setUsageBtnState(is_external,false);
            }
        });
    }
    private void drugError(String titleStr,String text,String btnStr) {
        final CustomDialog dialog = new CustomDialog(mActivity);
        // The dialog is created before this check, but it is shown only while the activity is
        // alive.
        if (mActivity.isDestroyed()) {
            return;
        };
        dialog.show();
        // An empty cancel text together with an ok weight of 1 leaves a single button, and that
        // button always opens dose editing.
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

    private void gotoEditDrugActivity(List<Medicals> middleList) {
        Intent intent = new Intent(mActivity, EditDrugInstitutionActivity.class);
        intent.putExtra("pid",pid);
        // is_external passes on the current internal or external choice, including the 1 set by
        // "continue".
        intent.putExtra("is_external",is_external);//外用和内服
        // The nickname extra is always a string, never null.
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
        final List<String> list=new ArrayList<>();
        int selectPos = 0;
        // The options run from 0 to max in steps of 50, including max only when it is a multiple
        // of 50. For example, max "120" gives 0, 50, 100. A non-numeric max makes parseInt throw.
        for (int i=0;i<=Integer.parseInt(fuliaoList.get(position).getMax());i+=50){
            list.add(""+i);
        }

        String currentFuliao = ""+fuliaoList.get(position).getValue();
        // If the current value is not one of the steps, the picker opens on 0.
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
                    // The chosen label is parsed back to an int, so the stored value is always a
                    // multiple of 50.
                    fuliaoList.get(position).setValue(Integer.parseInt(list.get(options1)));
                    fuliaoAdapter.notifyDataSetChanged();
                    // The auxiliary amounts are part of the plaster-fee request, so the fee is
                    // fetched again after every change.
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

    /**
     * 服务费选择
     */
    List<RangeModel> serviceFeeList;
    /**
     * -1 means no service fee proportion has been chosen yet.
     */
    private int serviceFeeScale=-1;
    private void initServiceFeePicker(final List<RangeModel> rangeList) {
        final List<String> list=new ArrayList<>();
        int selectPos = 0;
        for (RangeModel model:rangeList){
            list.add(model.getName());
        }
        // The shown fee is turned back into a number to preselect the matching range entry. If no
        // entry matches, the first one is preselected.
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
                    // For example, "30.00" is shown as "30", while "30.50" keeps its decimals.
                    serviceFee.setText(StringUtils.moneyFormat(""+rangeList.get(options1).getValue()).replace(".00",""));
                    serviceFeeScale = rangeList.get(options1).getProportion();
                    // The scale is stored in PrescribingSaveData so that getServiceFee can pick
                    // the same proportion again after the range is reloaded for a new total.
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
        // Without a loaded template there is no tmpid to query, so no request is made.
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
                        // The loading dialog is closed before parsing, so a parse failure leaves
                        // only the toast.
                        dismissDialog();
                        String body = response.body();
                        try {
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
        int selectPos = 0;
        for (int i=0;i<titles.size();i++){
            // Titles are compared after removing "g", so a title such as "10g" matches a field
            // showing "10". If nothing matches, the first title is preselected.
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
                    // The pid is cleared only when the sex actually changed from the value shown
                    // when the picker opened. Modes 1 and 6 keep their pid.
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
        // The plaster fee is requested only for supplier state 4 with at least one medicine.
        // templateList must be non-null here. totle_num is always sent as 1.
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

    private String getFuliaoUpdataStr() {
        StringBuilder builder = new StringBuilder();
        for (int i=0;i<fuliaoList.size();i++){
            // Auxiliary entries with value 0 are left out of the request entirely.
            if (fuliaoList.get(i).getValue()>0) {
                builder.append(fuliaoList.get(i).getAux_id());
                builder.append(" ");
                builder.append(fuliaoList.get(i).getValue());
                builder.append("|");
            }
        }
        // This drops the trailing "|". For example, (aux_id 3, value 100) and (aux_id 7, value 50)
        // give "3 100|7 50". If no entry has a value above zero, it returns "".
        return StringUtils.notNull(builder.toString()) ? builder.substring(0,builder.length()-1) : "";
    }

    /**
     * 获取丸剂费
     */
    private void getPillFee() {
        // The pill fee applies to supplier states 5, 6, 7, 8 and 13, and only when there is at
        // least one medicine.
        if (tempModel != null && tempModel.getSupplier()!=null
                && (tempModel.getSupplier().getState()==5
                ||tempModel.getSupplier().getState()==6
                ||tempModel.getSupplier().getState()==7
                ||tempModel.getSupplier().getState()==13
                ||tempModel.getSupplier().getState()==8) && templateList.size()>0 ) {
            // The total count field is read through moneyToNum and sent as totle_num.
            int totalNum = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
            TreeMap<Object, Object> params = new TreeMap<>();
            params.put("tmpid", tmpid);
            // A supplyId of 0 is sent as an empty string rather than 0.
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
    private void getServiceFee(int fee) {
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("totalFee", fee);
        // As in getPillFee, a supplyId of 0 is sent as an empty string. tempModel and its supplier
        // must be non-null before this call.
        params.put("supplyId",tempModel.getSupplier().getSupplyId()==0 ? "" : tempModel.getSupplier().getSupplyId());
        OkGo.<ServiceFeeModel>post("https://api.rxclinic.example/app/v2/drug/server-fee")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(),params))
                .execute(new ModelCallback<ServiceFeeModel>(mActivity,ServiceFeeModel.class) {
                    @Override
                    public void onSuccess(Response<ServiceFeeModel> response) {
                        ServiceFeeModel model = response.body();
                        // The list is cleared and refilled in place, so serviceFeeList must
                        // already exist. Any picker built from it then sees the new range.
                        serviceFeeList.clear();
                        serviceFeeList.addAll(model.getRange());
                        // The server's service fee is stored before the text is updated, so
                        // refreshMoney works from the new value.
                        tempModel.setService_fee(model.getService_fee());
                        if (serviceFee != null ) {
                            // A saved scale of -1 means the doctor never picked a fee from the
                            // range, so the server's add_fee is shown instead.
                            if (PrescribingSaveData.getInstance().getServiceFeeScale()!=-1) {
                                // The range is scanned from the end and stops at the first
                                // proportion equal to the saved scale, so if two entries share a
                                // proportion, the later one is shown. If none matches, the
                                // displayed fee is left as it was.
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



}
