package com.dorsabex.zhiliaoyoufang.fragment;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.OrderDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescribingFragment extends BaseFragment {

    private String order_no;
    private int tmpid;
    private String pid="";//患者pid
    List<LabelModel> methodList;
    List<LabelModel> labelList;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;//患者姓名
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;//患者性别
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;//年龄
    @BindView(R.id.diagnose_et)
    EditText diagnose;//诊断
    @BindView(R.id.dialectics_et)
    EditText dialectial;//辩证
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    private int serviceFeeScale=-1;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;//处方总份数
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;//天数
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;//疗程
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;//单次用量
    @BindView(R.id.remark_et)
    EditText remarkEt;//医嘱
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;//厂家备注
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;//手机号
    private int print_set;
    private int content_flag;
    private int label_set;
    private int brew_flag;//煎煮说明
    private int cost_set;
    private int consultation_id;
    private TempPrescribingModel tempModel;
    /**为3或7时提交手机号*/
    private int current_prescribing=2;
    private int is_external = 0;
    private int nsw_type = 15;
    private int auth_id;
    private int pack_value;
    private int pf_m_id = 0;

    /**
     * Sends a face-to-face order. State 9 goes to the patent-drug endpoint and skips the whole
     * supplier block, so only patient, diagnosis, notes and fee fields reach the server.
     */
    private void submitFaceOrder(String pass){
        String patient_name=patientNameEt.getText().toString().trim();
        // Any text other than "男", including an empty view, is sent as 2.
        int patient_sex=(patientSexTv.getText().toString().equals("男")?1:2);
        // The age view may show a "岁" suffix. It is removed so only the number is sent.
        String patient_age=patientAgeEt.getText().toString().trim().replace("岁","");
        String patient_alias= PrescribingSaveData.getInstance().getPatientAlias();
        String zhenduan=diagnose.getText().toString().trim();
        String bianzheng=dialectial.getText().toString().trim();
        String phoneNum = phoneNumEt.getText().toString().trim();
        // TreeMap keeps the keys in sorted order before they go to SecurityUtils.createParams.
        // Every key must be a String, since mixing key types would throw ClassCastException.
        TreeMap<Object,Object> params=new TreeMap<>();
        params.put("tmpid",tmpid);
        // -1 means there is no consultation, and the key is then left out.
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
        // The dialectics text is sent only when doctor_type is 0. Otherwise the key is still
        // present but empty.
        params.put("dialectial",User.getInstance().getDoctor_type()==0 ? bianzheng : "");
        params.put("is_external", is_external);
        params.put("nsw_type",nsw_type);
        if(StringUtils.notNull(pass)){
            params.put("pass",pass);
        }
        params.put("advice",remarkEt.getText().toString().trim());
        params.put("pharmacy_notes",factoryRemarkTv.getText().toString().trim());
        // State 9 is the patent-drug path and carries no supplier, dosage, label or packing
        // fields.
        if(tempModel.getSupplier().getState() != 9){
            params.put("supplyId",tempModel.getSupplier().getSupplyId());
            params.put("state",tempModel.getSupplier().getState());
            params.put("totle_num",StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));
            // For states 1, 2 and 3, day_num is fixed at 1 and the single amount comes from the
            // bout count. Other states take both values from the day count and single-use views.
            if(tempModel.getSupplier().getState()==1 || tempModel.getSupplier().getState()==2 || tempModel.getSupplier().getState()==3){
                params.put("day_num",1);
                params.put("signle_num",boutCountTv.getText().toString().trim());
            }else{
                params.put("day_num",dayCountTv.getText().toString().trim());
                params.put("signle_num",state45678SingleUseEt.getText().toString().trim());
            }
            params.put("add_fee",StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            params.put("proportion",serviceFeeScale);
            // Each selected label is followed by a comma, and the last comma is cut off below. For
            // example, "A,B," is sent as "A,B". When nothing is selected the key is omitted
            // instead of being sent empty.
            StringBuilder labelBuilder = new StringBuilder();
            for(LabelModel model : labelList){
                if(model.isSelect()){
                    labelBuilder.append(model.getLabelName()).append(",");
                }
            }
            if(StringUtils.notNull(labelBuilder.toString())){
                params.put("abstain", labelBuilder.toString().substring(0, labelBuilder.toString().length() - 1));
            }
            // packvolume is sent only for states 1, 4, 5, 6, 7, 8 and 13.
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
            // Supplementary materials are sent only for state 4.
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
        // The fee view shows "免费" for a free consultation. It is mapped to "0" before conversion,
        // so moneyToNum never receives that text.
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
                // error_code 0 opens the order detail page and 1 asks for the password again. 2
                // shows the server message in a dialog. Anything else, including a missing code
                // (read as -1), shows it as a toast.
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
                // This sits outside the try, so the loading dialog is closed even when the body is
                // not valid JSON.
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
     * Sends a photo-consultation order. It adds p_id and pf_m_id, and it always posts to the photo
     * endpoint, also for state 9. The reply is handled by DecryptStringCallback.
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
        // The phone number is sent only when current_prescribing is 3 or 7.
        if(current_prescribing==3 || current_prescribing == 7){
            params.put("mobile", phoneNum);
        }
        params.put("nickname",patient_name);
        params.put("alias",patient_alias);
        params.put("gender",patient_sex);
        params.put("age",patient_age);
        params.put("diagnose",zhenduan);
        // Unlike the other two submit methods, dialectics is sent as typed whatever the
        // doctor_type.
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
            // Same dosage rule as above. States 1 to 3 use day_num 1 with the bout count, and
            // other states use the day count and single-use views.
            if(tempModel.getSupplier().getState()==1 || tempModel.getSupplier().getState()==2 || tempModel.getSupplier().getState()==3){
                params.put("day_num",1);
                params.put("signle_num",boutCountTv.getText().toString().trim());
            }else{
                params.put("day_num",dayCountTv.getText().toString().trim());
                params.put("signle_num",state45678SingleUseEt.getText().toString().trim());
            }
            params.put("add_fee",StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            params.put("proportion",serviceFeeScale);
            // The trailing comma is cut off, and the key is omitted when no label is selected.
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
                // On success a toast is shown and the hosting activity is closed. No detail page
                // is opened.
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
                // This runs after the catch as well, so a malformed body still closes the loading
                // dialog.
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
     * Sends an order for an existing patient. pid and pass are always sent, even when empty.
     * tmp_mrid, alias and order_no are sent only when they have a value.
     */
    private void submitOrder(String pass) {
        String zhenduan=diagnose.getText().toString().trim();
        String bianzheng=dialectial.getText().toString().trim();
        // The total count is converted once here and reused for totle_num below.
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
        // dialectics is filled only for doctor_type 0 and is otherwise sent empty.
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
            // States 1 to 3 fix day_num at 1. Other states read the day count and single-use
            // views.
            if(tempModel.getSupplier().getState()==1 || tempModel.getSupplier().getState()==2 || tempModel.getSupplier().getState()==3){
                params.put("day_num",1);
                params.put("signle_num",boutCountTv.getText().toString().trim());
            }else{
                params.put("day_num",dayCountTv.getText().toString().trim());
                params.put("signle_num",state45678SingleUseEt.getText().toString().trim());
            }
            // On this path the service fee is sent under "serviceFee", while the face and photo
            // paths use "add_fee".
            params.put("serviceFee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            // serviceFeeScale starts at -1 and is sent unchanged if nothing set it.
            params.put("proportion",serviceFeeScale);
            // The trailing comma is stripped, and no "abstain" key is sent when no label is
            // selected.
            StringBuilder labelBuilder = new StringBuilder();
            for(LabelModel model : labelList){
                if(model.isSelect()){
                    labelBuilder.append(model.getLabelName()).append(",");
                }
            }
            if(StringUtils.notNull(labelBuilder.toString())){
                params.put("abstain", labelBuilder.toString().substring(0, labelBuilder.toString().length() - 1));
            }
            // packvolume is limited to states 1, 4, 5, 6, 7, 8 and 13.
            if(tempModel.getSupplier().getState()==1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState()==8){
                params.put("packvolume", pack_value);
            }
            // Same joining rule as the labels: comma-separated, last comma removed, and omitted
            // when empty.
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
        // "免费" becomes "0" so a free consultation converts to a zero fee.
        params.put("consultation_fee", StringUtils.moneyToNum((doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim())));
        showLoadingDialog();
        PostRequest<String> postRequest;
        // State 9 posts to the patent-drug endpoint under /drug, and every other state posts to
        // the regular drug-order endpoint.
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
                        // Unlike the face and photo paths, the password dialog shows the server's
                        // own message here.
                        showPwdDialog(error_msg);
                    }else if(error_code==2){
                        shuoCommonTipsDialog(error_msg);
                    }else{
                        showToast(error_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is reached even after a JSONException, so the loading dialog never stays
                // open on a bad body.
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

}
