package com.dorsabex.zhiliaoyoufang.fragment;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.MainActivity;
import com.dorsabex.zhiliaoyoufang.activity.NotificationToChatActivity;
import com.dorsabex.zhiliaoyoufang.activity.OrderDetailActivity;
import com.dorsabex.zhiliaoyoufang.application.PrescribingSaveData;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.OrderDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lihang.ShadowLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds the prescription form for one prescribing type and keeps it in local storage under a key
 * built from that type, so leaving and returning restores the form.
 */
public class PrescribingFragment extends BaseFragment {
    // 本地保存数据的名称，按开方类型区分
    public static String SAVE_NAME = "";

    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;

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


    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;

    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;


    @BindView(R.id.day_count_tv)
    TextView dayCountTv;

    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;

    @BindView(R.id.service_fee_tv)
    TextView serviceFee;

    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;


    @BindView(R.id.remark_et)
    EditText remarkEt;

    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;



    List<LabelModel> labelList;
    List<LabelModel> methodList;

    private String pid = "";
    private int tmpid; //草稿id
    private int consultation_id;
    private int serviceFeeScale  = -1;

    /**
     * Prescribing type, which selects the storage key, the fields sent and the cleanup rules.
     * Types 3 and 7 are the phone flows.
     */
    private int current_prescribing = 2;

    private int content_flag;
    private int brew_flag;

    private int pack_value;

    private boolean isFast = false; //是否来自快速开方

    private int label_set;
    private int cost_set;
    private int print_set;

    private int is_external = 0;
    private int nsw_type = 15;
    private int auth_id;
    private int auth_state = 1;
    private TempPrescribingModel tempModel;

    /**
     * -1 until onPause has recorded the supplier's state and supplyId.
     */
    private int beforeState = -1;
    private int beforeSupplyId = -1;


    /**
     * Set once the local data has been cleared after a successful submit or draft save, so that
     * onPause does not write the form back.
     */
    private boolean isClear = false;

    boolean fragmentVisible = false;


    /**
     * Sends the form as a server draft. On success it drops the local copy and closes the
     * activity.
     */
    public void saveDraft() {
        String patientName = patientNameEt.getText().toString().trim();
        String sex = patientSexTv.getText().toString().trim();
        // An empty sex field sends 0, "男" sends 1, and any other text sends 2.
        int sexParam = 0;
        if (!StringUtils.isNull(sex)) {
            if (sex.equals("男")) {
                sexParam = 1;
            } else {
                sexParam = 2;
            }
        }
        String age = patientAgeEt.getText().toString().trim();
        // Strips the unit so that "35岁" is sent as "35".
        age = age.replace("岁", "");
        String alias = PrescribingSaveData.getInstance().getPatientAlias();

        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String mobile = phoneNumEt.getText().toString().trim();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("tmpid", tmpid);
        // -1 is sent as 0.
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
        // The dialectical text is sent only when doctor_type is 0. Otherwise it is sent as an
        // empty string.
        map.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectialStr : "");
        map.put("is_external", is_external);
        map.put("nsw_type", nsw_type);
        map.put("advice", remarkEt.getText().toString().trim());
        map.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());
        map.put("state", tempModel.getSupplier().getState());
        map.put("supplyId", tempModel.getSupplier().getSupplyId());
        // State 9 sends none of the dosage, fee, label or usage fields.
        if(tempModel.getSupplier().getState() != 9){
            map.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));
            // States 1, 2 and 3 fix day_num at 1 and take the single amount from boutCountTv.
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
            // Pack volume is sent only for states 1, 4, 5, 6, 7, 8 and 13.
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
        // "免费" is sent as a fee of 0.
        map.put("consultation_fee", StringUtils.moneyToNum(free.equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));
        showLoadingDialog();
        OkGo.<String>post("https://api.example/app/index/add-draft")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), map))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        showToast("草稿保存成功");
                        // Must be set before finish() so that the onPause this triggers skips
                        // saveData().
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
     * Expects both "#^...^#" and "#&...&#" to be present, each opener before its closer. Only the
     * first pair of each marker is located. replace() then formats every identical copy of that
     * marked text.
     */
    private void shuoCommonTipsDialog(String errorString) {
        // "#^...^#" 加粗，"#&...&#" 加粗并标红
        int firstStart = errorString.indexOf("#^");
        int firstEnd = errorString.indexOf("^#") + 2;

        int secondStart = errorString.indexOf("#&");
        int secondEnd = errorString.indexOf("&#") + 2;

        String firstDanger = errorString.substring(firstStart, firstEnd);
        String secondText = errorString.substring(secondStart, secondEnd);

        String contentText = errorString.replace(firstDanger, "<b>" + firstDanger.replace("#^", "").replace("^#", "") + "</b>");
        String contentText1 = contentText.replace(secondText, "<b><font color=\"#dc4249\">" + secondText.replace("#&", "").replace("&#", "") + "</font></b>");
        // Html.fromHtml does not keep plain newlines, so they become <br>.
        String result = contentText1.replace("\n", "<br>");
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("温馨提示")
                .setCustomContentText(Html.fromHtml(result))
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("知道了");
    }

    private void faceOrderFinishJumpPage(OrderDetailModel detail) {
        Util.hideInput(mActivity);
        // For this login type the order is not opened. A dialog is shown instead, and confirming
        // it resets the form.
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            showTipsDialog();
        } else {
            // mActivity is needed below, so nothing runs once the fragment is detached.
            if (!isAdded()) return;
            showToast("开方成功");
            // Remembers the supplier state and supplyId used for this order.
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


    /**
     * Clears the stored data first so that the reload in onResume() finds an empty form. That
     * reload runs only while fragmentVisible is true.
     */
    private void clearPrescribingInfo() {
        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        patientAgeEt.setText("");
        brew_flag = 0;
        tabooTv.setText("");
        onResume();
    }

    private void orderFinishJumpPage() {
        showToast("开方成功");
        CommonUtils.saveCommonFactoryData(mActivity, tempModel.getSupplier().getState() + "", tempModel.getSupplier().getSupplyId());
        Util.hideInput(mActivity);
        isClear = true;
        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        // In the fast flow the activity is not finished. The user is sent to the home menu with
        // the patient's chat opened on top.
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 returns a chosen patient. It is saved under SAVE_NAME right away so that the next
        // initPrescribingInfo() reads it back.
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
            // 1002 can ask to detach the patient. The pid is then stored as empty.
            boolean clearPid = data.getBooleanExtra("clearPid", false);
            if(clearPid){
                pid = "";
                PrescribingSaveData.getInstance().setPid(pid);
                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // Skipped while hidden. setUserVisibleHint runs the load when the fragment becomes
        // visible.
        if (!fragmentVisible) return;

        initPrescribingInfo();
    }

    /**
     * Builds the storage key, loads the saved form into PrescribingSaveData, applies overrides and
     * then requests the template.
     */
    private void initPrescribingInfo() {
        // 本地保存数据的名称，按开方类型区分
        if (current_prescribing == 1) {
            // Type 1 keys by patient, types 4 to 8 by consultation, type 9 by auth_id and type 16
            // by draft id, so separate records never share a form.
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

        PrescribingSaveData.getInstance().getData(mActivity, SAVE_NAME);
        if (current_prescribing == 2 ||
                current_prescribing == 9 ||
                current_prescribing == 3 ||
                current_prescribing == 1) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
            tmpid = PrescribingSaveData.getInstance().getTmpid();
            // A pid already set, for example by onActivityResult, wins over the stored one.
            if (StringUtils.isNull(pid) && StringUtils.notNull(PrescribingSaveData.getInstance().getPid()))
                pid = PrescribingSaveData.getInstance().getPid();
        }
        if (current_prescribing == 16) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
        }
        int state = getArguments().getInt("state", -1);
        // A positive state argument overwrites the saved state on every load.
        if (state > 0) {
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        }
        // Type 9 always forces auth_state.
        if (current_prescribing == 9) {
            PrescribingSaveData.getInstance().setState(auth_state);
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        }
        getTempPrescribing();
        focusLl.requestFocus();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // These types are keyed to a single record, so their local copy is dropped when the screen
        // goes away. Types 1, 2, 3 and 9 keep theirs for the next visit.
        if (current_prescribing == 4 || current_prescribing == 5 ||
                current_prescribing == 7 ||
                current_prescribing == 8 ||
                current_prescribing == 16) {
            PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // After a successful submit or draft save the data was cleared on purpose and must not be
        // written back.
        if (!isClear) {
            saveData();
            if (tempModel != null && tempModel.getSupplier() != null) {
                beforeState = tempModel.getSupplier().getState();
                beforeSupplyId = tempModel.getSupplier().getSupplyId();
            }
        }
        // Collapses the optional dialectical panel so it is closed on return.
        if (dialectialOptionalParentLayout != null && dialectialOptionalParentLayout.getVisibility() == View.VISIBLE) {

            dialectialOptionalParentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prescribing_fragment_layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Saves only when the fragment goes from visible to hidden, and only once an activity is
        // attached.
        if (fragmentVisible && !isVisibleToUser) {
            if (mActivity != null) {
                saveData();
            }
        }
        if (isVisibleToUser && mActivity != null) {
            initPrescribingInfo();
        }

        // Updated last so that the check above compares against the previous visibility.
        fragmentVisible = isVisibleToUser;
    }
}
