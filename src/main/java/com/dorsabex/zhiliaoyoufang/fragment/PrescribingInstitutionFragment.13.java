package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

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
import com.dorsabex.zhiliaoyoufang.bean.OrderDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.TempPrescribingModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lihang.ShadowLayout;
import org.json.JSONObject;

public class PrescribingInstitutionFragment extends BaseFragment {

    public static String SAVE_NAME = "";
    private String pid = "";
    private int consultation_id, brew_flag;
    private int tmpid;
    private TempPrescribingModel tempModel;

    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;

    /**
     * 开方场景：
     * 1、按患者保存的问诊
     * 2、当面问诊
     * 3、电话问诊
     * 4、确诊
     * 5、重复使用
     * 6、续方
     * 7、确诊（电话）
     * 8、确诊（当面）
     * 16、草稿
     */
    private int current_prescribing = 2;
    private boolean isFast = false, isClear = false;
    boolean fragmentVisible = false;

    private int beforeState = -1;

    // 保存上一次选择的供应商
    private int beforeSupplyId = -1;

    private void syncOrderInfo(boolean isNeedSignStatus, String userId, OrderDetailModel tempModel) {
        if (isNeedSignStatus) {
            faceOrderFinishJumpPage(tempModel);
        } else {
            orderFinishJumpPage();
        }
    }

    /**
     * 数安通证书校验的错误提示框
     *
     * @param content
     */
    private void showYwxCertErrorDialog(String content) {
        CustomDialog mCustomDialog = new CustomDialog(mActivity);
        mCustomDialog.show();
        mCustomDialog.setCustomTitleText("签名失败").setCustomContentText(content).setCustomContentGravity(1).setCustomOkBtnText("去设置").setCustomCancleBtnText("取消").setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // 去设置
                siteYwxCert();
            }

            @Override
            public void cancelBtnOnClickLinster() {
                // 取消无操作
            }
        });
    }

    /**
     * 去设置数安通
     */
    private void siteYwxCert() {
        BJCASDK.getInstance().certDown(mActivity, "YOUR_BJCA_CLIENT_ID", User.getInstance().getMobile(), new YWXListener() {
            @Override
            public void callback(String json) {
                try {
                    JSONObject jsoncert = new JSONObject(json);
                    String returncode = jsoncert.optString("status");
                    String message = jsoncert.optString("message");
                    // Status "0" or "3000" ends with no message; any other status shows the
                    // returned message, and parse errors are dropped.
                    if (returncode.equals("0") || returncode.equals("3000")) {
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * 数安通签名的错误提示框
     *
     * @param content
     * @param isNeedSignStatus
     * @param userId
     * @param tempModel
     */
    private void showYwxSignErrorDialog(String content, boolean isNeedSignStatus, String userId, OrderDetailModel tempModel) {
        CustomDialog mCustomDialog = new CustomDialog(mActivity);
        mCustomDialog.show();
        mCustomDialog.setCustomTitleText("签名失败").setCustomContentText(content).setCustomContentGravity(1).setCustomOkBtnText("重新输入").setCustomCancleBtnText("取消").setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // 重新输入
                syncOrderInfo(isNeedSignStatus, userId, tempModel);
            }

            @Override
            public void cancelBtnOnClickLinster() {
                // 取消无操作
            }
        });
    }

    /**
     * Precondition: the message must contain both a "#^...^#" and a "#&...&#" pair, otherwise
     * indexOf gives -1 and substring throws.
     */
    private void shuoCommonTipsDialog(String returnMeg) {
        int i = returnMeg.indexOf("#^");
        // The +2 keeps the closing marker in the span, e.g. "ab#^X^#c" gives i=2, j=5+2=7, so two
        // = "#^X^#".
        int j = returnMeg.indexOf("^#") + 2;
        int k = returnMeg.indexOf("#&");
        int m = returnMeg.indexOf("&#") + 2;

        String two = returnMeg.substring(i, j);
        String three = returnMeg.substring(k, m);

        // #^...^# 加粗，#&...&# 加粗并标红
        String s1 = returnMeg.replace(two, "<b>" + two.replace("#^", "").replace("^#", "") + "</b>").replace(three, "<b><font color=\"#dc4249\">" + three.replace("#&", "").replace("&#", "") + "</font></b>");
        // Html.fromHtml ignores plain newlines, so they become <br> to keep line breaks.
        String s2 = s1.replace("\n", "<br>");

        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("温馨提示").setCustomContentText(Html.fromHtml(s2)).setCustomCancleBtnText("").setCustomOkBtnText("知道了");
    }

    /**
     * 当面问诊处方结束跳转逻辑
     */
    private void faceOrderFinishJumpPage(OrderDetailModel orderDetailModel) {

        Util.hideInput(mActivity);
        // For this login type the page stays open and the tips dialog clears the form. Data is
        // cleared only when its OK button is tapped.
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            showTipsDialog();
        } else {
            // Stops before the toast and navigation when the fragment is no longer attached.
            if (!isAdded()) {
                return;
            }
            showToast("开方成功");

            // Uses the field tempModel, not the parameter, so it and its supplier must be
            // non-null. The key joins state and supply type, e.g. state 1 and type 2 give "12".
            CommonUtils.saveCommonFactoryData(mActivity, "" + tempModel.getSupplier().getState() + tempModel.getSupply_type(), tempModel.getSupplier().getSupplyId());
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("from", 50331651);
            intent.putExtra("scenes", current_prescribing);
            intent.putExtra("state", orderDetailModel.getState());
            intent.putExtra("consultation_id", orderDetailModel.getConsultation_id()+"");
            startActivity(intent);
            // Set before finish() so onPause does not save the form again.
            isClear = true;
            PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
            mActivity.finish();
        }

    }

    /**
     * 提示框（目前当面问诊用到了）
     */
    private void showTipsDialog() {
        CustomDialog mCustomDialog = new CustomDialog(mActivity);
        mCustomDialog.show();
        mCustomDialog.setCustomTitleText("").setCustomContentSizeGravity(mActivity, 18, 17).setCustomContentText("处方代开成功！处方会展示在医生端药方-待确认列表，请提醒医生在app中进行确认。").setCustomContentGravity(17).setCustomOkBtnText("确定").setCustomCancleBtnText("").setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // 当面问诊成功后 清空数据
                clearPrescribingInfo();
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * 清空开方数据并重新获取供应商数据
     */
    private void clearPrescribingInfo() {
        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        patientAgeEt.setText("");
        brew_flag = 0;
        tabooTv.setText("");
        // Calls onResume to rebuild SAVE_NAME and reload; it does nothing while the page is
        // hidden.
        onResume();
    }

    /**
     * 订单提交成功逻辑 其他开方流程
     */
    private void orderFinishJumpPage() {

        showToast("开方成功");

        CommonUtils.saveCommonFactoryData(mActivity, "" + tempModel.getSupplier().getState() + tempModel.getSupply_type(), tempModel.getSupplier().getSupplyId());

        Util.hideInput(mActivity);
        isClear = true;

        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);

        // In fast mode the main screen opens on menu 2 and the chat with the current pid opens on
        // top; otherwise the host activity just closes.
        if (isFast) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("currentMenu", 2);
            startActivity(intent);
            // 跳转到对话界面
            p2pChatAction(pid);
        } else {
            mActivity.finish();
        }
    }

    /**
     * 订单提交成功后 跳到聊天界面
     */
    private void p2pChatAction(String pid) {
        Intent intent = new Intent(mActivity, NotificationToChatActivity.class);
        intent.putExtra("pid", pid);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && data != null) {
            // Request 1001 returns the chosen patient as JSON; its fields are copied into the
            // shared save data and stored under the current SAVE_NAME.
            PatientInfoModel patientInfoModel = JSON.parseObject(data.getStringExtra("patientInfo"), PatientInfoModel.class);
            pid = patientInfoModel.getPid() + "";

            PrescribingSaveData.getInstance().setPid(pid);
            PrescribingSaveData.getInstance().setPatientName(patientInfoModel.getName());
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientInfoModel.getSex()));
            PrescribingSaveData.getInstance().setPatientAge(patientInfoModel.getAge());
            PrescribingSaveData.getInstance().setPatientAlias(patientInfoModel.getAlias());
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        }else if (requestCode == 1002 && data != null){
            // Request 1002 clears the patient only when the result sets clearPid.
            if (data.getBooleanExtra("clearPid",false)){
                pid = "";
                PrescribingSaveData.getInstance().setPid("");
                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden pages skip loading; setUserVisibleHint loads them when they become visible.
        if (!fragmentVisible) {
            return;
        }
        initPrescribingInfo();
    }

    /**
     * 获取本地供应商、患者信息
     */
    private void initPrescribingInfo() {

        if (current_prescribing == 1) {
            SAVE_NAME = "institution_prescribing_" + pid + User.getInstance().getUserid();
        } else if (current_prescribing == 2) {
            SAVE_NAME = "institution_prescribing_isFace" + User.getInstance().getUserid();
        } else if (current_prescribing == 3) {
            SAVE_NAME = "institution_prescribing_isPhone" + User.getInstance().getUserid();
        } else if (current_prescribing == 4) {
            SAVE_NAME = "institution_prescribing_isConfirm" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 5) {
            SAVE_NAME = "institution_prescribing_isReuse" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 6) {
            SAVE_NAME = "institution_prescribing_isRenew" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 7) {
            SAVE_NAME = "institution_prescribing_isConfirmPhone" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 8) {
            SAVE_NAME = "institution_prescribing_isConfirmFace" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 16) {
            SAVE_NAME = "institution_prescribing_isDraft" + User.getInstance().getUserid() + tmpid;
        } else {
            SAVE_NAME = "institution_prescribing_" + User.getInstance().getUserid();
        }

        PrescribingSaveData.getInstance().getData(mActivity, SAVE_NAME);

        // Only scenes 1, 2 and 3 restore consultation_id and tmpid from the saved data. pid is
        // taken from it only when empty, so a patient picked via request 1001 takes precedence.
        if (current_prescribing == 2 || current_prescribing == 3 || current_prescribing == 1) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
            tmpid = PrescribingSaveData.getInstance().getTmpid();

            if (StringUtils.isNull(pid) && StringUtils.notNull(PrescribingSaveData.getInstance().getPid())) {
                pid = PrescribingSaveData.getInstance().getPid();
            }
        }
        if (current_prescribing == 16) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
        }

        // A state above 0 passed in the arguments overrides the saved state and is written back at
        // once.
        int state = getArguments().getInt("state", -1);
        if (state > 0) {
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        }

        getTempPrescribing();

        // Gives focus to focus_ll after a reload.
        focusLl.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Scenes 4, 5, 7, 8 and 16 drop their saved data with the page. Scenes 1, 2, 3 and 6 keep
        // it for the next visit.
        if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
            PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isClear is set after a successful submit, so the data just cleared is not saved again
        // here.
        if (!isClear) {
            saveData();
            // Keeps the last supplier's state and id; -1 in these fields means none was recorded.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Saves only on a visible-to-hidden change. fragmentVisible still holds the old value
        // here, which is why it is assigned last.
        if (fragmentVisible && !isVisibleToUser && mActivity != null) {
            saveData();
        }

        if (isVisibleToUser && mActivity != null) {
            initPrescribingInfo();
        }

        fragmentVisible = isVisibleToUser;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prescribing_fragment_layout;
    }
}
