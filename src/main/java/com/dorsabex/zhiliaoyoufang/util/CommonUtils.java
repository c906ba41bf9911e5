/*
 * Static helpers shared by the doctor-facing screens. They cover fixed option lists for pickers,
 * label and icon lookups for numeric codes, common HTTP headers, and dialogs that gate features on
 * the current User's verification status. The startPrescribing overloads all funnel into one
 * full-parameter version. That version checks the service-password state, then either opens
 * PrescribingFactoryActivity with every value packed as Intent extras or shows the set-password
 * prompt. Remembered factory choices per prescribing type are kept as one JSON object in SPUtils
 * under a single key.
 */
package com.dorsabex.zhiliaoyoufang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.dorsabex.common.utils.DeviceIdUtil;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.PrescribingFactoryActivity;
import com.dorsabex.zhiliaoyoufang.activity.ServicePasswordActivity;
import com.dorsabex.zhiliaoyoufang.activity.VerifyInfoActivity;
import com.dorsabex.zhiliaoyoufang.activity.VerifyInstitutionInfoActivity;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.AppreciateSourceModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.OrderShareModel;
import com.dorsabex.zhiliaoyoufang.bean.PicAuthModel;
import com.dorsabex.zhiliaoyoufang.bean.SpecialModel;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.NetworkUtil;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.VerifyingDialog;
import com.lzy.okgo.model.HttpHeaders;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CommonUtils {
    /**
     * Thirteen weight options from 0g to 600g in 50g steps, in ascending order.
     */
    public static final List<String> gfflList = new ArrayList<>(Arrays.asList("0g", "50g", "100g", "150g", "200g",
            "250g", "300g", "350g", "400g", "450g", "500g", "550g", "600g"));
    /**
     * Shared, mutable selection state: the LabelModel select flags set here persist across callers
     * because the list is static. The value -1 is the "no reminder" choice.
     */
    public static final List<LabelModel> noticeTimeList = new ArrayList<>(Arrays.asList(new LabelModel("3天", 3), new LabelModel("5天", 5), new LabelModel("7天", 7),
            new LabelModel("14天", 14), new LabelModel("28天", 28), new LabelModel("不设提醒", -1)));
    /**
     * Doctor job titles, ordered from the lowest rank to the highest. Unlike the other lists, this
     * field is not final.
     */
    public static List<String> jobTitleList = new ArrayList<>(Arrays.asList("住院医师", "主治医师", "副主任医师", "主任医师"));
    /**
     * Seven drawables in order, for stepping through the voice-playing frames by index.
     */
    public static final List<Integer> imVoiceImg = new ArrayList<>(Arrays.asList(R.drawable.im_doctor_voicing_1, R.drawable.im_doctor_voicing_2,
            R.drawable.im_doctor_voicing_3, R.drawable.im_doctor_voicing_4, R.drawable.im_doctor_voicing_5,
            R.drawable.im_doctor_voicing_6, R.drawable.im_doctor_voicing_7));
    /**
     * The third constructor argument is true only for the entry with value 99, so that entry
     * starts out as the preset choice.
     */
    public static final List<SpecialModel> specialList = new ArrayList<>(Arrays.asList(new SpecialModel("备孕中", 1, false),
            new SpecialModel("孕期", 2, false),
            new SpecialModel("更年期", 3, false),
            new SpecialModel("围绝经期", 4, false),
            new SpecialModel("哺乳期", 5, false),
            new SpecialModel("非以上时期", 99, true)));

    /**
     * Marks every entry whose value equals timeData and clears all others. A value with no match,
     * for example 4, leaves nothing selected.
     */
    public static void setNoticeTimeSelect(int timeData) {
        for (LabelModel labelModel : noticeTimeList) {
            if (labelModel.getValue() == timeData) {
                labelModel.setSelect(true);
            } else {
                labelModel.setSelect(false);
            }
        }
    }

    /**
     * Returns the first selected entry. If none is selected, it returns the entry at index 2,
     * which is the 7-day option. For example, after setNoticeTimeSelect(4) this returns the "7天"
     * model.
     */
    public static LabelModel getCurrentNoticeTimeData() {
        for (LabelModel labelModel : noticeTimeList) {
            if (labelModel.isSelect()) {
                return labelModel;
            }
        }
        return noticeTimeList.get(2);
    }

    /**
     * 获取分享列表
     *
     * @param channels qr：患者扫码购药；wx：微信发送药方；pt：发给患者；mob：短信发送；
     */
    public static List<OrderShareModel> getShareList(List<String> channels) {
        // Keeps the order of the channels list. Unrecognised codes are skipped, and a duplicate
        // code adds a duplicate entry.
        List<OrderShareModel> list = new ArrayList<>();
        for (String item : channels) {
            if (item.equals("qr")) {
                OrderShareModel qrCode = new OrderShareModel();
                qrCode.setIconId(R.drawable.medical_content_qrcord);
                qrCode.setShareTag(242);
                qrCode.setTitle("患者扫码购药");
                qrCode.setDescroption("展示药方二维码");
                list.add(qrCode);
            } else if (item.equals("wx")) {
                OrderShareModel weChat = new OrderShareModel();
                weChat.setIconId(R.drawable.medical_content_wechat);
                weChat.setShareTag(241);
                weChat.setTitle("微信发送药方");
                weChat.setDescroption("分享药方");
                list.add(weChat);
            } else if (item.equals("mob")) {
                OrderShareModel mobile = new OrderShareModel();
                mobile.setIconId(R.drawable.medical_content_phone);
                mobile.setShareTag(244);
                mobile.setTitle("短信发送药方");
                mobile.setDescroption("输入患者手机号");
                list.add(mobile);
            } else if (item.equals("pt")) {
                OrderShareModel patient = new OrderShareModel();
                patient.setIconId(R.drawable.medical_content_patient);
                patient.setShareTag(243);
                patient.setTitle("发给患者");
                patient.setDescroption("发送药方");
                list.add(patient);
            }
        }
        return list;
    }

    /**
     * Null or empty input gives an empty string, 1 and 2 map to the two genders, and any other
     * number gives "未知". Non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public static String getGender(String gender) {     //1：男；2:女;
        if (StringUtils.isNull(gender)) {
            return "";
        } else {
            String genderText = "";
            switch (Integer.parseInt(gender)) {
                case 1:
                    genderText = "男";
                    break;
                case 2:
                    genderText = "女";
                    break;
                default:
                    genderText = "未知";
            }
            return genderText;
        }
    }

    /**
     * Builds a new header set on each call from device and app details: the device id, OS release,
     * manufacturer, model, app version and network type name.
     */
    public static HttpHeaders addCommonHeader(Context context) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("IMEI", DeviceIdUtil.getDeviceId(context));
        headers.put("system", Util.getReleaseVerson());
        headers.put("brand", Util.getMobileManufacturer());
        headers.put("model", Util.getMobileModel());
        headers.put("version", Util.getVersion(context));
        headers.put("network", NetworkUtil.getNetworkTypeName(context));
        return headers;
    }

    /**
     * Maps the current User status to the prompt text shown by showVerifyDialog. Statuses 3 and 4,
     * and any status not listed, return an empty string.
     */
    public static String verifyStateTips() {
        String tips = "";
        switch (User.getInstance().getStatus()) {
            case 1:
            case 2:
                tips = "为了给您提供更全面的服务，请先完善医师执业信息认证";
                break;
            case 3:
                /** TODO 已提交资料，审核中*/
                break;
            case 4:
                /** TODO 审核通过*/
                break;
            case 5:
                tips = "您的认证资料未通过审核，请重新提交";
                break;
            case 6:
                tips = "完善基本信息，1分钟极速入驻";
                break;
        }
        return tips;
    }

    /**
     * Status 1, 2, 5 or 6 shows a prompt dialog, and status 6 gets its own title and button text.
     * Status 3 shows VerifyingDialog instead. Any other status shows nothing.
     */
    public static void showVerifyDialog(Context context) {
        if (User.getInstance().getStatus() == 1 || User.getInstance().getStatus() == 2 || User.getInstance().getStatus() == 5 || User.getInstance().getStatus() == 6) {
            String titleStr = "认证提醒";
            String okBtnStr = "去认证";
            if (User.getInstance().getStatus() == 6) {
                titleStr = "极速入驻通道";
                okBtnStr = "马上入驻";
            }
            CustomDialog customDialog = new CustomDialog(context);
            customDialog.show();
            customDialog.setCustomTitleText(titleStr)
                    .setCustomContentGravity(Gravity.CENTER)
                    .setCustomContentText(verifyStateTips())
                    .setCustomOkBtnText(okBtnStr)
                    .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                    .setCustomCancleBtnText("")
                    .showCloseBtn(true)
                    .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            // The status is read again at click time, not captured when the dialog
                            // opened. Status 6 leads to the institution form and statuses 1, 2 and
                            // 5 lead to the personal verification form.
                            if(User.getInstance().getStatus()==1||User.getInstance().getStatus()==2||User.getInstance().getStatus()==5){
                                context.startActivity(new Intent(context, VerifyInfoActivity.class));
                            }else if(User.getInstance().getStatus()==6){
                                context.startActivity(new Intent(context, VerifyInstitutionInfoActivity.class));
                            }
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {

                        }
                    });
        } else if (User.getInstance().getStatus() == 3) {
            VerifyingDialog mVerifyingDialog = new VerifyingDialog(context);
            mVerifyingDialog.show();
        }
    }

    /**
     * Shows the customer-service number with cancel and dial buttons.
     */
    public static void showServiceDialog(Activity activity) {
        CustomDialog customDialog = new CustomDialog(activity);
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText("示例健康客服电话\n400-000-0000")
                .setCustomContentSizeGravity(activity, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("立即拨号");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
                // than placing the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:4000000000"));
                activity.startActivity(intent);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Stores fid under the key prescribing inside one JSON object, overwriting any earlier value
     * for that key. For example, saving ("3", 12) onto {"1":5} gives {"1":5,"3":12}. Any
     * exception, including bad stored JSON, is swallowed and nothing is written.
     */
    public static void saveCommonFactoryData(Context mContext, String prescribing, int fid) {
        try {
            String factoryJson = SPUtils.init(mContext).getString("COMMON_FACTORY");
            JSONObject jsonData = StringUtils.isNull(factoryJson) ? new JSONObject() : new JSONObject(factoryJson);
            jsonData.put(prescribing, fid);
            SPUtils.init(mContext).putString("COMMON_FACTORY", jsonData.toString());
        } catch (Exception e) { }
    }

    /**
     * Looks up the int prescribing type as a string key. With {"1":5,"3":12} stored, passing 3
     * returns 12. A missing key, no stored data or unparsable JSON makes getInt or the constructor
     * throw, and the method returns 0.
     */
    public static int getCommonFactoryForState(Context mContext, int prescribing) {
        try {
            String factoryJson = SPUtils.init(mContext).getString("COMMON_FACTORY");
            JSONObject jsonData = StringUtils.isNull(factoryJson) ? new JSONObject() : new JSONObject(factoryJson);
            return jsonData.getInt(prescribing + "");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The overloads fill unused slots with defaults: 0 for tmpid, -1 for the presc, sub-type and
     * consultation ids, "" for pid and order_no, and 0 for supply id and level. This one is the
     * only caller that passes page and a null picAuthData.
     */
    public static void startPrescribing(Activity mActivity, int state, int page) {
        startPrescribing(mActivity, state, 0, -1, -1, -1, "", 0, 0, false, "",page,null);
    }

    public static void startPrescribing(Activity mActivity, int state, String pid) {
        startPrescribing(mActivity, state, pid, false);
    }

    /**
     * The PicAuthModel goes to the next screen as a fastjson JSON string under the "picAuthData"
     * extra.
     */
    public static void startPrescribing(Activity mActivity, int state, PicAuthModel data) {
        startPrescribing(mActivity, state, 0, -1, -1, -1, "", 0, 0, false, "",0, JSON.toJSONString(data));
    }

    /**
     * presId fills the tmpid slot and tmpId fills the recipe_presc_id slot, so they arrive as the
     * "tmpid" and "state" extras. isLow becomes the "isFast" extra.
     */
    public static void startPrescribing(Activity mActivity, int state, int presId, int tmpId, boolean isLow) {
        startPrescribing(mActivity, state, presId, tmpId, -1, -1, "", 0, 0, isLow, "", 0,"");
    }

    /**
     * The caller's isFast value goes into the isLow slot, which is written as the "isFast" extra.
     */
    public static void startPrescribing(Activity mActivity, int state, String pid, boolean isFast) {
        startPrescribing(mActivity, state, 0, -1, -1, -1, pid, 0, 0, isFast, "",0, "");
    }

    public static void startPrescribing(Activity mActivity, int state, String pid, String order_no) {
        startPrescribing(mActivity, state, 0, -1, -1, -1, pid, 0, 0, false, order_no,0, "");
    }

    public static void startPrescribing(Activity mActivity, int state, int tmpid, int consultation_id) {
        startPrescribing(mActivity, state, tmpid, -1, -1, consultation_id, "", 0, 0, false, "",0, "");
    }

    public static void startPrescribing(Activity mActivity, int state, int tmpid, int recipe_sub_type, int consultation_id, String pid, int fastid, int level) {
        startPrescribing(mActivity, state, tmpid, -1, recipe_sub_type, consultation_id, pid, fastid, level, false, "",0, "");
    }

    public static void startPrescribing(Activity mActivity, int state, int tmpid, int recipe_presc_id, int recipe_sub_type, int consultation_id, String pid, int fastid, int level, boolean isLow, String order_no ,int page , String picAuthData) {
        // Repeated taps within Util.isFastClick's window are ignored, so at most one screen opens.
        if (Util.isFastClick())
            return;
        // Because && binds tighter than ||, this passes when pre_psw_status is 0, or when it is 1
        // and prescription_psw is 1. For example, pre_psw_status 1 with prescription_psw 0 shows
        // the set-password prompt instead.
        if (User.getInstance().getPre_psw_status() == 0 || User.getInstance().getPre_psw_status() == 1 && User.getInstance().getPrescription_psw() == 1) {
            Intent mIntent = new Intent(mActivity, PrescribingFactoryActivity.class);
            mIntent.putExtra("prescribing", state);
            mIntent.putExtra("tmpid", tmpid);
            // Several extra keys differ from the parameter names: recipe_presc_id becomes "state",
            // recipe_sub_type becomes "medicalFlag", fastid becomes "supplyId" and level becomes
            // "totle_num". The receiving screen reads these keys.
            mIntent.putExtra("state", recipe_presc_id);
            mIntent.putExtra("medicalFlag", recipe_sub_type);
            mIntent.putExtra("consultation_id", consultation_id);
            mIntent.putExtra("pid", pid + "");
            mIntent.putExtra("supplyId", fastid);
            mIntent.putExtra("totle_num", level);
            mIntent.putExtra("isFast", isLow);
            mIntent.putExtra("order_no", order_no);
            mIntent.putExtra("currentMenu",page);
            mIntent.putExtra("picAuthData",picAuthData);
            mActivity.startActivity(mIntent);
        } else {
            servicePwdTip(mActivity);
        }
    }

    /**
     * Cancel only dismisses the dialog through CustomDialog. Confirm opens ServicePasswordActivity
     * so the password can be set before prescribing.
     */
    public static void servicePwdTip(Activity mActivity) {//处方录入界面服务密码弹出框提醒
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("设置服务密码")
                .setCustomContentText("为保证您的线上药方安全性，须在首次线上开方前设置药方服务密码")
                .setCustomCancleBtnText("取消").setCustomCancleBtnWeight(1)
                .setCustomOkBtnText("去设置").setCustomOkBtnWeight(1);
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                mActivity.startActivity(new Intent(mActivity, ServicePasswordActivity.class));
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * Ids 2 to 9 each map to a title and banner image. Any other id, including 1, keeps the "德艺双馨"
     * default with sample01. The image numbers do not follow the ids; for example, id 8 uses
     * sample04.
     */
    public static AppreciateSourceModel getAppreciateRes(int img_id) {
        int imgRes = R.drawable.silk_banne_sample01;
        String titlie = "德艺双馨";
        switch (img_id) {
            case 9:
                titlie = "杏林春暖";
                imgRes = R.drawable.silk_banne_sample08;
                break;
            case 8:
                titlie = "悬壶济世";
                imgRes = R.drawable.silk_banne_sample04;
                break;
            case 7:
                titlie = "济世良医";
                imgRes = R.drawable.silk_banne_sample07;
                break;
            case 6:
                titlie = "药到病除";
                imgRes = R.drawable.silk_banne_sample05;
                break;
            case 5:
                titlie = "华佗再世";
                imgRes = R.drawable.silk_banne_sample09;
                break;
            case 4:
                titlie = "仁心仁术";
                imgRes = R.drawable.silk_banne_sample06;
                break;
            case 3:
                titlie = "妙手回春";
                imgRes = R.drawable.silk_banne_sample02;
                break;
            case 2:
                titlie = "医术精湛";
                imgRes = R.drawable.silk_banne_sample03;
                break;
        }
        return new AppreciateSourceModel(titlie, imgRes);
    }

    public static String formatPatientName(String orip) {
        String nname = orip;
        try {
            // The length is measured in GBK bytes, where a Chinese character counts 2 and an ASCII
            // character counts 1. A name of 12 bytes or fewer is returned unchanged.
            int len = orip.getBytes("GBK").length;
            if (len > 12) {
                StringBuilder sb = new StringBuilder();
                int olen = 0;
                for (int i = 0; i < orip.length(); i++) {
                    String oit = orip.substring(i, i + 1);
                    olen += oit.getBytes("GBK").length;
                    // Stops at the first character that pushes the total past 12 and appends "..."
                    // instead. For example, a 7-character Chinese name reaches 12 bytes after 6
                    // characters and 14 on the seventh, so it returns the first 6 characters
                    // followed by "...".
                    if (olen > 12) {
                        sb.append("...");
                        nname = sb.toString();
                        break;
                    }
                    sb.append(oit);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return nname;
    }

    /**
     * The version is placed before a fixed suffix. For example, 3 gives
     * "zhiliao_patentmedicine_3_1.7.0.db".
     */
    public static String getPatentMedicineDatabaseName(int version) {
        return "zhiliao_patentmedicine_" + version + "_1.7.0.db";
    }

    /**
     * Codes 0, 1 and 3 share one label, and any code not listed falls to "其他".
     */
    public static String getChatMessageDrugTypeName(int mType) {
        switch (mType) {
            case 2:
                return "配方颗粒";
            case 5:
                return "蜜丸";
            case 6:
                return "水丸";
            case 7:
                return "水蜜丸";
            case 8:
                return "散剂";
            case 9:
                return "成药";
            case 13:
                return "浓缩丸";
            case 4:
                return "滋补膏方";
            case 0:
            case 1:
            case 3:
                return "中药饮片";
            default:
                return "其他";
        }
    }

    /**
     * The drawable numbers are not the type codes, so 5 maps to dosage_type04. Codes 0, 1, 3 and
     * any unknown code all use dosage_type01.
     */
    public static int getDrugTypeIcon(int mType) {
        switch (mType) {
            case 2:
                return R.drawable.dosage_type02;
            case 5:
                return R.drawable.dosage_type04;
            case 6:
                return R.drawable.dosage_type05;
            case 7:
                return R.drawable.dosage_type06;
            case 8:
                return R.drawable.dosage_type08;
            case 9:
                return R.drawable.dosage_type09;
            case 13:
                return R.drawable.dosage_type07;
            case 4:
                return R.drawable.dosage_type03;
            default:
                return R.drawable.dosage_type01;
        }
    }
    /**
     * Unlike the String overload, 0 and unknown values both give an empty string rather than "未知".
     */
    public static String getGender(int gender) {     //0随便；1：男；2:女;
        switch (gender) {
            case 0:
                return "";
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "";
        }
    }
    /**
     * The parameter carries the account status code despite its name. Codes 1, 2 and 6 all count
     * as unverified, 0 marks a cancelled account, and values not listed give "未知认证状态".
     */
    public static String getStatusName(int gender) {
        switch (gender) {
            case 0:
                return "账号已注销";
            case 3:
                return "审核中";
            case 5:
                return "认证未通过";
            case 1:
            case 2:
            case 6:
                return "未认证";
            case 4:
                return "认证通过";
            default:
                return "未知认证状态";
        }

    }
}
