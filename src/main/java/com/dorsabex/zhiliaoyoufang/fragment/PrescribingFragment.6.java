package com.dorsabex.zhiliaoyoufang.fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.pickerview.OptionsPickerView;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.view.PasswordDialog;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.EditDrugActivity;
import com.dorsabex.zhiliaoyoufang.activity.ServicePasswordActivity;
import com.dorsabex.zhiliaoyoufang.adapter.FuliaoAdapter;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;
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
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PrescribingFragment extends BaseFragment {

    //各种变量
    private String pid = "";
    private String nickname = ""; //备注名
    /**
     * -1 means no consultation fee multiple has been chosen yet.
     */
    private int serviceFeeScale = -1; //咨询费倍数

    @BindView(R.id.day_count_tv)
    TextView dayCountTv;

    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;

    @BindView(R.id.total_count_et)
    EditText totalCountEt;

    @BindView(R.id.service_fee_tv)
    TextView serviceFee;


    /**
     * Prescription type; it decides how the order is submitted and whether a sex change clears the
     * pid.
     */
    private int current_prescribing = 2; //判断处方类型
    private int is_external = 0; //用药类型， 0：内服、1外用
    private FuliaoAdapter fuliaoAdapter; //辅料adapter
    List<RangeModel> serviceFeeList; //咨询费列表
    List<AuxiliaryModel> fuliaoList; //辅料列表
    List<Medicals> templateList; //模板药列表

    private TempPrescribingModel tempModel;
    private int tmpid, pf_m_id; //模板id，剂型id



    /**
     * 显示密码框
     *      @param tips 提示语
     */
    public void showPwdDialog(String tips){
        PasswordDialog pwdDialog = new PasswordDialog(mActivity);
        pwdDialog.setCancelable(false);
        pwdDialog.setCanceledOnTouchOutside(false);
        pwdDialog.setTitle("请输入处方密码");
        pwdDialog.setTipsText(tips);
        pwdDialog.setForgetBtnClickListener(new PasswordDialog.ForgetBtnClickListener() {
            @Override
            public void onClick() {
                // The dialog is dismissed before opening password setup, which is started with
                // type 1.
                pwdDialog.dismiss();
                Intent intent = new Intent(mActivity, ServicePasswordActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);              }
        });
        pwdDialog.setInputCompleteListener(new PasswordDialog.InputCompleteListener() {
            @Override
            public void onInputComplete(String pwd) {
                // The dialog is dismissed before submitting, with the entered password passed on.
                pwdDialog.dismiss();
                submitOrderManager(pwd);
            }
        });
        // The dialog and its listeners are built first, but it is only shown while the activity is
        // alive. Showing a window for a destroyed activity fails.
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
        // Types 2, 3, 4, 5, 6, 7, 8 and 16 submit as face orders and 9 as a picture-auth order.
        // Every other type, including 1, uses the plain order.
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
        MaxOverweightTipsDialog tipsDialog = new MaxOverweightTipsDialog(mActivity);
        tipsDialog.show();
        tipsDialog.setData(medicalsList).setOnClickListener(new MaxOverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Editing opens with the whole template drug list, not only the overweight drugs.
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {
                // Cancelling keeps the drugs and switches the usage to external (1).
                is_external = 1;
                setUsageBtnState(is_external, false);
            }
        });
    }


    /**
     * 药品异常提示，确定后去编辑药品
     */
    private void drugError(String titleStr, String context, String btnStr){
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
        Intent editIntent = new Intent(mActivity, EditDrugActivity.class);
        editIntent.putExtra("pid", pid);
        editIntent.putExtra("is_external", is_external);
        // A null or empty nickname is sent as "".
        editIntent.putExtra("nickname", (StringUtils.notNull(nickname)) ? nickname : "");
        editIntent.putExtra("state", tempModel.getSupplier().getState());
        // The supplier and the drug list travel as JSON strings in the intent.
        editIntent.putExtra("supply", JSON.toJSONString(tempModel.getSupplier()));
        editIntent.putExtra("drugList", JSON.toJSONString(medicals));
        startActivity(editIntent);
    }


    /**
     *  辅料数量的选择
     */

    private void initFuliaoPicker(final int num){
        List<String> options1Items = new ArrayList<>();
        // Options run from 0 up to max inclusive in steps of 50, e.g. max "120" gives 0, 50, 100.
        // A max that is not an integer string makes parseInt throw.
        for (int i = 0; i <= Integer.parseInt(fuliaoList.get(num).getMax()); ) {
            options1Items.add(i + "");
            i += 50;
        }
        String fuliaoNum = fuliaoList.get(num).getValue() + "";
        int fuliaoNumPos = 0;
        // The last matching entry wins. A value that is not a multiple of 50 matches nothing, and
        // the picker opens on 0.
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).equals(fuliaoNum)) {
                fuliaoNumPos = i;
            }
        }
        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(options1Items != null && options1Items.size() > 0){
                    // The chosen option text is turned back into an integer amount. The plaster
                    // fee is then requested again, because it depends on the excipient amounts.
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
        List<String> options1Items = new ArrayList<>();
        for (RangeModel temp : serviceFeeList) {
            options1Items.add(temp.getName());
        }
        String fuliaoNum = StringUtils.moneyToNum(serviceFee.getText().toString().trim()) + "";
        int fuliaoNumPos = 0;

        for (int i = 0; i < serviceFeeList.size(); i++) {
            // Matches the shown fee against each range value. The shown text must convert to an
            // integer, or parseInt throws. With no match the first option is preselected.
            if (serviceFeeList.get(i).getValue() == Integer.parseInt(fuliaoNum)) {
                fuliaoNumPos = i;
            }
        }

        OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(options1Items.size() > 0){
                    // A trailing ".00" is removed so that whole amounts show without decimals.
                    serviceFee.setText(StringUtils.moneyFormat(serviceFeeList.get(options1).getValue() + "").replace(".00",""));
                    serviceFeeScale = serviceFeeList.get(options1).getProportion();
                    // The multiple is also saved in the shared save data, so getServiceFee can
                    // reselect it after the range is reloaded.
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
         // Returns before the loading dialog opens, so no spinner is left showing.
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
                         // The loading dialog is dismissed on both success and error.
                         dismissDialog();
                         String json = response.body();
                         try {
                             // The TypeReference keeps the element type, so items parse as
                             // DrugTypeModel. A malformed body ends in a toast instead of a crash.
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
        int fuliaoNumPos = 0;
        for (int i = 0; i < options1Items.size(); i++) {
            // Options may carry a "g" suffix, which is ignored when matching the current text.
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
        // Plaster fees apply only to supplier state 4 and only when the template has drugs.
        if(tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4){
            if(templateList.size() > 0){
                TreeMap<Object, Object> params = new TreeMap<>();
                params.put("tmpid", tmpid);
                params.put("supplyId", tempModel.getSupplier().getSupplyId());
                params.put("auxiliary_v2", getFuliaoUpdataStr());
                // Plaster fees are always requested for a quantity of 1, unlike the pill fee,
                // which sends the entered total.
                params.put("totle_num", 1);

                OkGo.<PlasterFeeModel>post("https://api.clinic.example/app/drug/plaster-fee")
                        .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                        .execute(new ModelCallback<PlasterFeeModel>(mActivity, PlasterFeeModel.class) {
                            @Override
                            public void onSuccess(Response<PlasterFeeModel> response) {
                                PlasterFeeModel temp = response.body();
                                // The server figures are written into the plaster model in place.
                                // Weight is refreshed before money. getPlaster() must not be null
                                // here.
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
        StringBuilder updateFuliao = new StringBuilder();

            for (int i = 0; i < fuliaoList.size(); i++) {
                if (fuliaoList.get(i).getValue() > 0) {
                    updateFuliao.append(fuliaoList.get(i).getAux_id()).append(" ").append(fuliaoList.get(i).getValue()).append("|");
                }
            }
        // Builds "auxId value" pairs joined by "|", e.g. aux 3 at 100 and aux 7 at 50 give "3
        // 100|7 50". Entries at 0 are left out, the trailing "|" is dropped, and the result is ""
        // when nothing is above 0.
        return (StringUtils.notNull(updateFuliao.toString())) ? updateFuliao.substring(0, updateFuliao.length() - 1) : "";
    }




    /**
     *  获取丸剂等的制作费用
     */
    private void getPillFee(){
        // Pill-type making fees apply to supplier states 5, 6, 7, 8 and 13.
        if(tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 5 ||
                tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 ||
                tempModel.getSupplier().getState() == 13|| tempModel.getSupplier().getState() == 8)){
            if(templateList.size() > 0){

                // The total count field is converted with moneyToNum before it is sent.
                int num = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());

                TreeMap params = new TreeMap();
                params.put("tmpid", tmpid);
                // A supplyId of 0 is sent as an empty string.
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
        TreeMap params = new TreeMap();
        params.put("totalFee", totalFee);
        // This call reads the supplier without a null check, so tempModel and its supplier must
        // already be loaded.
        params.put("supplyId", (tempModel.getSupplier().getSupplyId() == 0) ? "" : tempModel.getSupplier().getSupplyId());

        OkGo.<ServiceFeeModel>post("https://api.clinic.example/app/v2/drug/server-fee")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new ModelCallback<ServiceFeeModel>(mActivity, ServiceFeeModel.class) {
                    @Override
                    public void onSuccess(Response<ServiceFeeModel> response) {
                        ServiceFeeModel temp = response.body();
                        // The list is refilled in place rather than replaced, because the picker
                        // is built from this same list.
                        serviceFeeList.clear();
                        serviceFeeList.addAll(temp.getRange());
                        // The new service fee must be stored before refreshMoney runs.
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
}
