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

/**
 * Builds the three prescription requests (face-to-face order, online order, draft) from the form
 * fields. Supplier state 9 goes to the patent-drug endpoints, and for it the orders skip every
 * supplier-specific field.
 */
public class PrescribingInstitutionFragment extends BaseFragment {
    private String pid = "";
    private TempPrescribingModel tempModel;
    //取已选中的标签
    List<LabelModel> labelList, methodList;
    /**
     * Static, so every instance shares this name. saveDraft uses it as the key when clearing
     * stored form data.
     */
    public static String SAVE_NAME = "";
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;//工厂备注
    private String order_no;//订单号
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    /**
     * Sent as "proportion" as it stands. It stays -1 until something assigns it.
     */
    private int serviceFeeScale = -1;

    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;


    @BindView(R.id.remark_et)
    EditText remarkEt;

    private int consultation_id;//咨询id
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;

    private int tmpid, pack_value, content_flag, brew_flag, print_set, current_prescribing = 2, label_set, cost_set,
            is_external = 0, nsw_type = 15;


    //草稿保存成功后置为true
    private boolean isClear = false;

    private void submitFaceOrder(String pass) {
        String username = patientNameEt.getText().toString().trim();
        int sex;
        // Any text other than "男", empty included, is sent as 2. saveDraft sends 0 when the field
        // is empty.
        sex = patientSexTv.getText().toString().equals("男") ? 1 : 2;
        // The "岁" suffix is stripped, so "30岁" is sent as "30".
        String age = patientAgeEt.getText().toString().trim().replace("岁", "");
        String remark = remarkEt.getText().toString().trim();
        String alias = PrescribingSaveData.getInstance().getPatientAlias();
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String phone = phoneNumEt.getText().toString().trim();
        // A TreeMap keeps the parameters in key order for SecurityUtils.createParams. Every key
        // must be a String, or put() throws ClassCastException.
        TreeMap<Object, Object> map = new TreeMap<>();

        map.put("tmpid", tmpid);
        // A consultation_id of -1 means there is none. This request then leaves the key out, while
        // saveDraft sends 0.
        if (consultation_id != -1) {
            map.put("consultation_id", consultation_id);

        }
        if (StringUtils.notNull(pid)) {
            map.put("pid", pid);
        }
        // The mobile number goes out only for modes 3 and 7. With the default of 2 it is left out.
        if (current_prescribing == 3 || current_prescribing == 7) {
            map.put("mobile", phone);
        }
        map.put("nickname", username);//用户名称
        map.put("alias", alias);//用户昵称
        map.put("gender", sex);//性别  1男性 2女性
        map.put("age", age);//年龄
        map.put("diagnose", diagnoseStr);//西医诊断
        // The TCM differentiation is sent only when doctor type is 0. For any other type the key
        // is still present but empty.
        map.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectialStr : "");//中医辩证
        map.put("is_external", is_external);
        map.put("nsw_type", nsw_type);
        // The operation password is added only when one was given. submitOrder always sends it.
        if (StringUtils.notNull(pass)) {
            map.put("pass", pass);//操作密码
        }
        map.put("advice", remark);//医嘱
        map.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());//工厂备注
        if (tempModel.getSupplier().getState() != 9) {
            map.put("supplyId", tempModel.getSupplier().getSupplyId());//供应商ID
            map.put("state", tempModel.getSupplier().getState());//供应商类型
            map.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));
            // States 1, 2 and 3 always send day_num 1 with the count from boutCountTv. All other
            // states send the day count and the single-use field.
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
            // labelList and methodList must be non-null whenever state is not 9, or these loops
            // throw NullPointerException.
            for (LabelModel model : labelList) {
                if (model.isSelect()) {
                    stringBuilder.append(model.getLabelName());
                    stringBuilder.append(",");
                }
            }
            if (StringUtils.notNull(stringBuilder.toString())) {
                // The builder ends with a comma, so the last character is dropped: "A," then "B,"
                // gives "A,B," and is sent as "A,B". With no label selected the key is left out.
                map.put("abstain", stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
            }
            // Packaging volume is sent only for states 1, 4, 5, 6, 7, 8 and 13.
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
            // Auxiliary materials are sent only for state 4.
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
        // The label "免费" is turned into "0" before moneyToNum, so free consultations send a fee of
        // 0.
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
                            // A missing error_code reads as -1 and falls through to the toast.
                            // Code 1 asks for the password again, and code 2 shows the server
                            // message in a dialog.
                            int error = jsonObject.optInt("error_code", -1);
                            String msg = jsonObject.optString("error_msg");
                            if (error == 0) {
                                OrderDetailModel orderDetailModel = JSON.parseObject(jsonObject.getString("data"), OrderDetailModel.class);
                                // For patent orders the result is synced using the uniqueId parsed
                                // from "data". The flag true marks the face-to-face path.
                                if (tempModel.getSupplier().getState() == 9) {
                                    syncOrderInfo(true, orderDetailModel.getUniqueId(), orderDetailModel);
                                } else {
                                    faceOrderFinishJumpPage(orderDetailModel);
                                }
                            } else if (error == 1) {
                                // This path shows a fixed retry text. submitOrder shows the
                                // server's message instead.
                                showPwdDialog("密码错误，请重新输入");
                            } else if (error == 2){
                                shuoCommonTipsDialog(msg);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch, so the loading dialog closes even when the body is
                        // not valid JSON.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The dialog has to be closed on network failure too, or it would stay up.
                        dismissDialog();
                    }
                });
    }

    /**
     * Submits the online order. pid and pass are always sent, even when empty. tmp_mrid, alias and
     * order_no are sent only when non-empty.
     */
    private void submitOrder(String pass) {
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        int totalMoney = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("pid", pid);
        map.put("tmpid", tmpid);

        if (StringUtils.notNull(PrescribingSaveData.getInstance().getTmp_mrid())) {
            map.put("tmp_mrid", PrescribingSaveData.getInstance().getTmp_mrid());
        }

        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAlias())) {
            map.put("alias", PrescribingSaveData.getInstance().getPatientAlias());
        }
        map.put("pass", pass);
        map.put("diagnose", diagnoseStr);
        map.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectialStr : "");

        map.put("is_external", is_external);
        map.put("nsw_type", nsw_type);
        //医嘱
        map.put("advice", remarkEt.getText().toString().trim());
        //工厂备注
        map.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());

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
            // This request names the service fee "serviceFee". The face-to-face order and the
            // draft send it as "add_fee".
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
                                // Here uniqueId is read from the top level of the reply and no
                                // order model is passed. The flag false marks the online path.
                                if (tempModel.getSupplier().getState() == 9) {
                                    String uniqueId = jsonObject.optString("uniqueId");
                                    syncOrderInfo(false, uniqueId, null);
                                } else {
                                    orderFinishJumpPage();
                                }
                            } else if (error == 1) {
                                // The password prompt shows the server's error_msg.
                                showPwdDialog(msg);
                            }else if (error == 2){
                                shuoCommonTipsDialog(msg);
                            } else {
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch, so the dialog closes even when the reply cannot be
                        // parsed.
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

        String username = patientNameEt.getText().toString().trim();//姓名
        String sex = patientSexTv.getText().toString().trim();//性别
        // Empty sex gives 0, "男" gives 1, anything else gives 2.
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
        // A missing consultation (-1) is sent as 0, not left out.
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
        map.put("state", tempModel.getSupplier().getState());//供应商类型
        map.put("supplyId", tempModel.getSupplier().getSupplyId());
        // Only state 9 skips the amounts, labels and supplier settings below.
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
                        // Any successful response counts as saved, because the body's error code
                        // is not checked here.
                        showToast("草稿保存成功");
                        // isClear is set before the stored form data under SAVE_NAME is cleared
                        // and the activity finishes.
                        isClear = true;
                        // Clearing happens before finish(), so the stored draft data is already
                        // gone when the screen closes.
                        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
                        mActivity.finish();
                        // Still called after finish() so the loading dialog does not stay up.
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
