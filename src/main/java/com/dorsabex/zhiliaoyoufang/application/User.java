/*
 * Holds the signed-in doctor's profile and session data in one process-wide User object, obtained
 * through getInstance. setUserInfo copies a server UserInfoModel into the fields, writes the token
 * and IM token into the "user_info" store through SPUtils, and registers the uid with NimUIKit.
 * clearUserInfo wipes that store, drops the patient database instance and puts the fields back to
 * sentinel values. The token getters read memory first and fall back to the store, so they still
 * return a value after the in-memory fields are empty; the login flag and login type live only in
 * the store. The remaining methods are accessors, add/remove helpers for the four uploaded photo
 * lists, a builder for the usage choice list, and per-user database file names derived from
 * userid.
 */
package com.dorsabex.zhiliaoyoufang.application;

import android.content.Context;

import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.bean.RadioModel;
import com.dorsabex.zhiliaoyoufang.bean.RecordTagModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.UserInfoModel;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.database.contact.PatientDataBase;
import com.dorsabex.zhiliaoyoufang.nim.api.NimUIKit;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息全局管理
 */
public class User {
    /**
     * 单例模式
     */
    private volatile static User instance = null;
    public String cv;
    /**
     * 当前打开会话病人头像
     */
    public String currentPatientAvatar = "";
    /**
     * 当前打开会话病人姓名
     */
    public String currentPatientName = "";
    /**
     * 当前打开会话病人备注名
     */
    public String currentPatientAlias = "";
    /**
     * 当前打开会话病人手机号
     */
    public String currentPatientMobile = "";
    /**
     * 当前打开会话病人性别
     */
    public String currentPatientSex = "";
    /**
     * 当前打开会话病人年龄
     */
    public String currentPatientAge = "";
    /**
     * 会话列表头部显示
     */
    public List<RecentContact> recentList = new ArrayList<>();
    /**
     * 诊后设置标签
     */
    public List<RecordTagModel> serviceTagsList = new ArrayList<>();
    /**
     * 用法
     */
    private List<RadioModel> usageList = new ArrayList<>();
    public boolean showReport;
    public int force;
    /**
     * 下载地址
     */
    public String dUrl;
    /**
     * 更新描述
     */
    public String upDescription;
    /**
     * token
     */
    private String token = "";
    /**
     * token过期时间
     */
    private int expires_in = -1;
    /**
     * 用户id
     */
    private int uid = -1;
    /**
     * 医生id
     */
    private String userid = "";
    /**
     * 医生类型
     */
    private int type = 0;
    /**
     * ywx openId
     */
    private String ywx_openid = "";
    /**
     * 姓名
     */
    private String name = "";
    /**
     * 手机号
     */
    private String mobile = "";
    /**
     * 处方密码，-1=》不存在
     */
    private int prescription_psw = -1;
    /**
     * 医院名称
     */
    private String hospital = "";
    /**
     * 科室名称
     */
    private String department = "";
    /**
     * 职称
     */
    private String ptitle = "";
    /**
     * 身份证照片
     */
    private List<UploadModel> id_card = new ArrayList<>();
    /**
     * 执照照片
     */
    private List<UploadModel> license_img = new ArrayList<>();
    /**
     * 证书照片
     */
    private List<UploadModel> certificate_img = new ArrayList<>();
    /**
     * 其他证件照片
     */
    private List<UploadModel> other_img = new ArrayList<>();
    /**
     * 自己的二维码，名片用
     */
    private String my_qrcode = "";
    /**
     * 扫描获取处方权限二维码
     */
    private String scan_qrcode = "";
    /**
     * 医生二维码,完整地址
     */
    private String doctor_qrcode_url = "";
    /**
     * 标签
     */
    private String[] tag;
    /**
     * 个人简介
     */
    private String doctor_desc = "";
    /**
     * 问候语
     */
    private String greeting = "";
    /**
     * setUserInfo turns a null value reported by StringUtils.isNull into an empty string here, and
     * clearUserInfo resets it to an empty string as well.
     */
    private String work_publish = "";
    /**
     * 健康管家服务开关 0：不开通 1：开通
     */
    private int service_flag = -1;

    /**
     * 收费金额
     */
    private int fee = -1;
    /**
     * 电话收费开关
     */
    private int dial_flag = -1;
    /**
     * 免费咨询开关
     */
    private int free_consult_flag = -1;
    /**
     * 电话收费金额
     */
    private int dial_fee = -1;
    /**
     * 电话时间
     */
    private int dial_num = -1;

    /**
     * 门诊电话开关
     */
    private int clinic_flag = -1;
    /**
     * 门诊电话收费金额
     */
    private int clinic_fee = -1;
    /**
     * 门诊电话折扣
     */
    private int clinic_discount = -1;

    /**
     * 认证状态 1：待认证 2：未通过 3：已认证
     */
    private int status = -1;
    /**
     * 关闭消息推送
     */
    private int unpush_message = -1;
    /**
     * 云信token
     */
    private String im_token = "";
    /**
     * 头像
     */
    private String avatar = "";

    /**
     * 极光ID
     */
    private String j_id = "";


    /**
     * 是否开启问候语 0 未开启 1 打开
     */
    private int greeting_flag;
    /**
     * 问候语音url
     */
    private String greeting_voice;
    /**
     * 问候语音时长
     */
    private int greeting_voice_length;
    /**
     * 是否设置处方密码
     */
    private int pre_psw_status;
    /**
     * 认证项目
     */
    private int auth_item;
    /**
     * 荣誉标签
     */
    private String honor_tag;
    private int proportion;
    /**
     * 开处方数量
     */
    private int prescription_count;
    private int unduty_count;
    /**
     * 待处理服务数量
     */
    private int duty_count;
    private int tk_fee;
    private int tk_dial_fee;
    private int tk_flag;
    /**
     * 随诊
     */
    private int followup_count;
    /**
     * 待评价
     */
    private int evaluate_count;
    /**
     * 账户状态
     */
    private int acount_state;
    /**
     * Neither setUserInfo nor clearUserInfo touches this counter; it changes only through
     * setDuty_count_new and keeps its value across a clear.
     */
    private int duty_count_new;
    /**
     * 提现状态
     */
    private int withdraw_state;
    private String zhiliao_stamp;
    /**
     * 访问状态
     */
    private int visit_status;
    private int doctor_type;
    private String sub_exam_day;
    private String private_type;
    /**
     * setUserInfo replaces this list with the model's list object rather than copying into it, so
     * the initial empty list lasts only until the first setUserInfo.
     */
    private List<String> proportion_list = new ArrayList<>();
    /**
     * 延长时间，单位小时
     */
    private int extension_expire_time;
    /**
     * Starts at 0 here, but clearUserInfo sets it to -1, so a cleared object and a newly built one
     * differ on this field.
     */
    private int follow_sheet_days;

    /**
     * 身份证
     */
    private String id_card_code;


    /**
     * app数据库名称
     */
    public String DB_NAME = "";

    /**
     * 单例模式
     *
     * @return
     */
    public static User getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each creating an object. Because
        // the field is volatile, other threads see a fully built object.
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new User();
                }
            }
        }
        return instance;
    }

    /**
     * 设置用户信息
     *
     * @param userInfoModel
     */
    public void setUserInfo(Context context, UserInfoModel userInfoModel) {
        // A null model returns at once and leaves every field and both stored tokens as they were.
        if (userInfoModel == null) {
            return;
        }
        // token and expires_in are overwritten only when the model has an identity with a non-null
        // token. Otherwise the token already in memory is kept, and that is the value written back
        // to the store below.
        if (userInfoModel.getIdentity() != null) {
            if (userInfoModel.getIdentity().getToken() != null) {
                token = userInfoModel.getIdentity().getToken();
                expires_in = userInfoModel.getIdentity().getExpires_in();
            }
        }
        // The IM token is computed before the two store writes, so a missing IM token is saved as
        // an empty string and not as null.
        im_token = StringUtils.isNull(userInfoModel.getIm_token()) ? "" : userInfoModel.getIm_token();
        // Persisting both tokens lets getToken and getIm_token recover them from the store when
        // the in-memory fields are empty.
        SPUtils.init(context, "user_info").putString("token_save_taghttps://doctor.zhiliaoyl.com/", token);
        SPUtils.init(context, "user_info").putString("im_token_save_taghttps://doctor.zhiliaoyl.com/", im_token);
        userid = userInfoModel.getUserid();
        uid = userInfoModel.getUid();
        // This call must come after the uid assignment on the line above, because the account
        // string is built from the new uid; for example, uid 42 registers the account "42".
        NimUIKit.setAccount(String.valueOf(uid));
        name = userInfoModel.getName();
        mobile = userInfoModel.getMobile();
        hospital = userInfoModel.getHospital();
        department = userInfoModel.getDepartment();
        ptitle = userInfoModel.getPtitle();
        // Each photo list is replaced only when the model sends a non-empty list, so a null or
        // empty list leaves the earlier photos in place. clear plus addAll keeps the same list
        // object, so references taken earlier from the getters see the new content.
        if (userInfoModel.getId_card() != null && userInfoModel.getId_card().size() > 0) {
            id_card.clear();
            id_card.addAll(userInfoModel.getId_card());
        }
        if (userInfoModel.getLicense_img() != null && userInfoModel.getLicense_img().size() > 0) {
            license_img.clear();
            license_img.addAll(userInfoModel.getLicense_img());
        }
        if (userInfoModel.getCertificate_img() != null && userInfoModel.getCertificate_img().size() > 0) {
            certificate_img.clear();
            certificate_img.addAll(userInfoModel.getCertificate_img());
        }
        if (userInfoModel.getOther_img() != null && userInfoModel.getOther_img().size() > 0) {
            other_img.clear();
            other_img.addAll(userInfoModel.getOther_img());
        }
        // These strings are made empty when StringUtils.isNull reports them null. Fields assigned
        // directly further down, such as userid, j_id, honor_tag or greeting_voice, take whatever
        // the model returns, including null.
        my_qrcode = StringUtils.isNull(userInfoModel.getMy_qrcode()) ? "" : userInfoModel.getMy_qrcode();
        scan_qrcode = StringUtils.isNull(userInfoModel.getScan_qrcode()) ? "" : userInfoModel.getScan_qrcode();
        doctor_qrcode_url = StringUtils.isNull(userInfoModel.getDoctor_qrcode_url()) ? "" : userInfoModel.getDoctor_qrcode_url();
        // The model's array reference is stored as it is, so the field and the model share one
        // array.
        tag = userInfoModel.getTag();
        doctor_desc = StringUtils.isNull(userInfoModel.getDoctor_desc()) ? "" : userInfoModel.getDoctor_desc();
        greeting = StringUtils.isNull(userInfoModel.getGreeting()) ? "" : userInfoModel.getGreeting();
        work_publish = StringUtils.isNull(userInfoModel.getWork_publish()) ? "" : userInfoModel.getWork_publish();
        service_flag = userInfoModel.getService_flag();
        fee = userInfoModel.getFee();
        dial_flag = userInfoModel.getDial_flag();
        free_consult_flag = userInfoModel.getFree_consult_flag();
        dial_fee = userInfoModel.getDial_fee();
        dial_num = userInfoModel.getDial_num();
        clinic_flag = userInfoModel.getClinic_flag();
        clinic_fee = userInfoModel.getClinic_fee();
        clinic_discount = userInfoModel.getClinic_discount();
        status = userInfoModel.getStatus();
        unpush_message = userInfoModel.getUnpush_message();
        // Applies the same null-to-empty rule as the lines above, with the condition written the
        // other way round.
        avatar = !StringUtils.isNull(userInfoModel.getAvatar()) ? userInfoModel.getAvatar() : "";
        prescription_psw = userInfoModel.getPrescription_psw();
        j_id = userInfoModel.getJ_id();
        duty_count = userInfoModel.getDuty_count();
        prescription_count = userInfoModel.getPrescription_count();
        proportion = userInfoModel.getProportion();
        tk_fee = userInfoModel.getTk_fee();
        tk_flag = userInfoModel.getTk_flag();
        tk_dial_fee = userInfoModel.getTk_dial_fee();
        unduty_count = userInfoModel.getUnduty_count();
        followup_count = userInfoModel.getFollowup_count();
        follow_sheet_days = userInfoModel.getFollow_sheet_days();
        id_card_code = userInfoModel.getId_card_code();
        greeting_flag = userInfoModel.getGreeting_flag();
        greeting_voice = userInfoModel.getGreeting_voice();
        greeting_voice_length = userInfoModel.getGreeting_voice_length();
        pre_psw_status = userInfoModel.getPre_psw_status();
        auth_item = userInfoModel.getAuth_item();
        honor_tag = userInfoModel.getHonor_tag();
        evaluate_count = userInfoModel.getEvaluate_count();
        ywx_openid = userInfoModel.getYwx_openid();

        type = userInfoModel.getType();
        acount_state = userInfoModel.getAcount_state();
        withdraw_state = userInfoModel.getWithdraw_state();
        zhiliao_stamp = userInfoModel.getZhiliao_stamp();
        visit_status = userInfoModel.getVisit_status();
        doctor_type = userInfoModel.getDoctor_type();
        sub_exam_day = userInfoModel.getSub_exam_day();
        private_type = userInfoModel.getPrivate_type();
        // From here the field refers to the same list object the model holds, so a later
        // clearUserInfo empties that object.
        proportion_list = userInfoModel.getProportion_list();
        extension_expire_time = userInfoModel.getExtension_expire_time();
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo(Context context) {
        // Clearing the whole "user_info" store also removes the login flag and login type, not
        // just the tokens. Afterwards isLogin returns false and getLoginType falls back to the
        // doctor type.
        SPUtils.init(context, "user_info").clear();
        // Drops the cached patient database instance, whose file name comes from
        // getPatientDataBaseName and therefore from the userid reset below.
        PatientDataBase.clearInstance();

        // Strings go back to empty, flags, fees and status to -1, and counters to 0. Fields not
        // listed here keep their values across a clear, such as tag, duty_count_new, usageList,
        // the current-patient fields, recentList and serviceTagsList.
        token = "";
        expires_in = -1;
        userid = "";
        uid = -1;
        name = "";
        mobile = "";
        hospital = "";
        department = "";
        ptitle = "";
        id_card.clear();
        license_img.clear();
        certificate_img.clear();
        other_img.clear();
        my_qrcode = "";
        scan_qrcode = "";
        doctor_qrcode_url = "";
        doctor_desc = "";
        greeting = "";
        work_publish = "";
        service_flag = -1;
        fee = -1;
        dial_flag = -1;
        free_consult_flag = -1;
        dial_fee = -1;
        dial_num = -1;
        clinic_flag = -1;
        clinic_fee = -1;
        clinic_discount = -1;
        status = -1;
        unpush_message = -1;
        im_token = "";
        avatar = "";
        prescription_psw = -1;
        j_id = "";
        duty_count = 0;
        prescription_count = 0;
        proportion = 0;
        tk_fee = 0;
        tk_dial_fee = 0;
        tk_flag = 0;
        unduty_count = 0;
        followup_count = 0;
        follow_sheet_days = -1;
        id_card_code = "";
        // greeting_flag and greeting_voice_length become -1 and greeting_voice becomes an empty
        // string. Their declarations give 0, 0 and null, so code checking these fields sees
        // different values before the first login and after a logout.
        greeting_flag = -1;
        greeting_voice = "";
        greeting_voice_length = -1;
        pre_psw_status = 0;
        auth_item = 0;
        honor_tag = "";
        evaluate_count = 0;
        ywx_openid = "";
        type = 0;
        acount_state = 0;
        withdraw_state = 0;
        zhiliao_stamp = "";
        visit_status = 0;
        doctor_type = 0;
        sub_exam_day = "";
        private_type = "";
        proportion_list.clear();
        // Reset to 72, not 0. By the field's comment the unit is hours, so a cleared user carries
        // a 72-hour value while a freshly created object starts at 0.
        extension_expire_time = 72;
    }

    /**
     * 返回用法
     *
     * @return
     */
    public List<RadioModel> getUsage() {
        // Returns the live list, not a copy, so changes a caller makes to its entries, such as
        // toggling selection, stay in this object until the next setUsage.
        return usageList;
    }

    /**
     * 设置用法
     *
     * @param uses
     */
    public void setUsage(List<String> uses) {
        // Null keeps the previous entries. An empty list still rebuilds, leaving only the preset
        // first entry.
        if (uses == null) {
            return;
        }
        usageList.clear();
        // The preset "无" entry always goes first and is pre-selected, so the list holds one more
        // entry than uses. For ["a", "b"] it holds three items: index 0 is selected, and indexes 1
        // and 2 are built without any setSelect call.
        RadioModel radioModel0 = new RadioModel();
        radioModel0.setTitle("无");
        radioModel0.setSelect(true);
        usageList.add(radioModel0);
        for (String item : uses) {
            RadioModel radioModel = new RadioModel();
            radioModel.setTitle(item);
            usageList.add(radioModel);
        }
    }

    /**
     * Plain accessor; this value is filled only by setDuty_count_new, never from the server model
     * in setUserInfo.
     */
    public int  getDuty_count_new() {
        return duty_count_new;
    }

    public void setDuty_count_new(int duty_count_new) {
        this.duty_count_new = duty_count_new;
    }

    /*==============================================================================================
	 * get/set
	 *============================================================================================*/
    /**
     * 是否登录
     *
     * @return
     */
    public boolean isLogin(Context context) {
        // The contains check makes a missing key return false explicitly, without relying on the
        // default that getBoolean would use.
        if (SPUtils.init(context, "user_info").contains("islogin_save_taghttps://doctor.zhiliaoyl.com/")) {
            return SPUtils.init(context, "user_info").getBoolean("islogin_save_taghttps://doctor.zhiliaoyl.com/");
        } else {
            return false;
        }
    }

    public void setLogin(Context context, boolean isLogin) {
        SPUtils.init(context, "user_info").putBoolean("islogin_save_taghttps://doctor.zhiliaoyl.com/", isLogin);
    }

    /**
     * With no stored login type, Constants.LOGIN_TYPE_DOCTOR is returned. This is also the result
     * right after clearUserInfo.
     */
    public int getLoginType(Context context) {
        if (SPUtils.init(context, "user_info").contains("login_typehttps://doctor.zhiliaoyl.com/")) {
            return SPUtils.init(context, "user_info").getInt("login_typehttps://doctor.zhiliaoyl.com/");
        } else {
            return Constants.LOGIN_TYPE_DOCTOR;
        }
    }

    /**
     * Although the parameter is named isLogin, it is the login type value written under the
     * login-type key that getLoginType reads.
     */
    public void setLoginType(Context context, int isLogin) {
        SPUtils.init(context, "user_info").putInt("login_typehttps://doctor.zhiliaoyl.com/", isLogin);
    }

    /**
     * 返回token
     *
     * @return
     */
    public String getToken(Context context) {
        // The in-memory token wins when StringUtils.isNull does not report it. Otherwise the
        // stored copy is read and returned but not put back into the field, so every call made
        // while the field is empty reads the store again.
        if (StringUtils.isNull(token)) {
            String memoryToken = SPUtils.init(context, "user_info").getString("token_save_taghttps://doctor.zhiliaoyl.com/");
            return StringUtils.isNull(memoryToken) ? "" : memoryToken;
        } else {
            return token;
        }
    }

    /**
     * 设置token
     *
     * @param token
     */
    public void setToken(Context context, String token) {
        // Writes the store before the field, so after the call both hold the same value and a
        // later rebuild of the object can recover it through getToken.
        SPUtils.init(context, "user_info").putString("token_save_taghttps://doctor.zhiliaoyl.com/", token);
        this.token = token;
    }

    /**
     * 返回云信IM_TOKEN
     *
     * @return
     */
    public String getIm_token(Context context) {

        // Same memory-then-store lookup as getToken, against the IM token key that setUserInfo and
        // setIm_token write.
        if (StringUtils.isNull(im_token)) {
            String memoryImToken = SPUtils.init(context, "user_info").getString("im_token_save_taghttps://doctor.zhiliaoyl.com/");
            return StringUtils.isNull(memoryImToken) ? "" : memoryImToken;
        } else {
            return im_token;
        }
    }

    /**
     * 设置云信IM_TOKEN
     *
     * @param token
     */
    public void setIm_token(Context context, String token) {
        // Keeps the stored copy and the field in step, in the same order as setToken.
        SPUtils.init(context, "user_info").putString("im_token_save_taghttps://doctor.zhiliaoyl.com/", token);
        this.im_token = token;
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public int getUid() {
        // Returns -1 before setUserInfo has run and again after clearUserInfo.
        return uid;
    }

    /**
     * 设置用户id
     *
     * @param uid
     */
    public void setUid(int uid) {
        // Only changes the field; unlike setUserInfo, it does not pass the new uid to
        // NimUIKit.setAccount.
        this.uid = uid;
    }

    public int getDoctor_type() {
        return doctor_type;
    }

    public void setDoctor_type(int doctor_type) {
        this.doctor_type = doctor_type;
    }

    public String getSub_exam_day() {
        return sub_exam_day;
    }

    public void setSub_exam_day(String sub_exam_day) {
        this.sub_exam_day = sub_exam_day;
    }

    public String getPrivate_type() {
        return private_type;
    }

    /**
     * Returns the live list held by this object, which after setUserInfo is the model's own list
     * object.
     */
    public List<String> getProportion_list() {
        return proportion_list;
    }

    /**
     * Swaps in the caller's list object, so a later clearUserInfo empties that caller's list.
     */
    public void setProportion_list(List<String> proportion_list) {
        this.proportion_list = proportion_list;
    }

    public void setPrivate_type(String private_type) {
        this.private_type = private_type;
    }

    /**
     * 获取延长时间
     *
     * @return
     */
    public int getExtension_expire_time() {
        // Holds the server value after setUserInfo, and 72 after clearUserInfo.
        return extension_expire_time;
    }

    /**
     * 设置延长时间
     *
     * @param extension_expire_time
     */
    public void setExtension_expire_time(int extension_expire_time) {
        this.extension_expire_time = extension_expire_time;
    }

    /**
     * Set from the identity only together with a non-null token in setUserInfo; it is -1 before
     * that and after clearUserInfo.
     */
    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public int getUnpush_message() {
        return unpush_message;
    }

    public void setUnpush_message(int unpush_message) {
        this.unpush_message = unpush_message;
    }

    public List<UploadModel> getId_card() {
        return id_card;
    }

    /**
     * Replaces the held list with the caller's object. Later addId_card, removeId_card and
     * clearUserInfo calls then change that caller's list.
     */
    public void setId_card(List<UploadModel> id_card) {
        this.id_card = id_card;
    }

    /**
     * position is only compared with 0, never used as an index. 0 inserts at the front; any other
     * value, such as 3 or -1, appends at the end.
     */
    public void addId_card(int position, UploadModel uploadModel) {
        if (position == 0) {
            id_card.add(0, uploadModel);
        } else {
            id_card.add(uploadModel);
        }
    }

    /**
     * Position 0 removes the first element with no size check, so the list must not be empty then.
     * Any other position removes the last element, and does nothing on an empty list.
     */
    public void removeId_card(int position) {
        if (position == 0) {
            this.id_card.remove(0);
        } else if (this.id_card.size() > 0) {
            this.id_card.remove(this.id_card.size() - 1);
        }
    }

    public List<UploadModel> getLicense_img() {
        return license_img;
    }

    public void setLicense_img(List<UploadModel> license_img) {
        this.license_img = license_img;
    }

    /**
     * Same front-or-end rule as addId_card: 0 inserts first, every other position appends.
     */
    public void addLicense_img(int position, UploadModel uploadModel) {
        if (position == 0) {
            license_img.add(0, uploadModel);
        } else {
            license_img.add(uploadModel);
        }
    }

    /**
     * Same as removeId_card: 0 needs a non-empty list, other positions drop the last element only
     * when one exists.
     */
    public void removeLicense_img(int position) {
        if (position == 0) {
            this.license_img.remove(0);
        } else if (this.license_img.size() > 0) {
            this.license_img.remove(this.license_img.size() - 1);
        }
    }

    public List<UploadModel> getCertificate_img() {
        return certificate_img;
    }

    public void setCertificate_img(List<UploadModel> certificate_img) {
        this.certificate_img = certificate_img;
    }

    /**
     * Same front-or-end rule as addId_card, applied to the certificate photos.
     */
    public void addCertificate_img(int position, UploadModel uploadModel) {
        if (position == 0) {
            certificate_img.add(0, uploadModel);
        } else {
            certificate_img.add(uploadModel);
        }
    }

    /**
     * Same removal rule as removeId_card, applied to the certificate photos.
     */
    public void removeCertificate_img(int position) {
        if (position == 0) {
            this.certificate_img.remove(0);
        } else if (this.certificate_img.size() > 0) {
            this.certificate_img.remove(this.certificate_img.size() - 1);
        }
    }

    public List<UploadModel> getOther_img() {
        return other_img;
    }

    public void setOther_img(List<UploadModel> other_img) {
        this.other_img = other_img;
    }

    /**
     * Same front-or-end rule as addId_card, applied to the other photos.
     */
    public void addOther_img(int position, UploadModel uploadModel) {
        if (position == 0) {
            other_img.add(0, uploadModel);
        } else {
            other_img.add(uploadModel);
        }
    }

    /**
     * Same removal rule as removeId_card, applied to the other photos.
     */
    public void removeOther_img(int position) {
        if (position == 0) {
            this.other_img.remove(0);
        } else if (this.other_img.size() > 0) {
            this.other_img.remove(this.other_img.size() - 1);
        }
    }

    public String getMy_qrcode() {
        return my_qrcode;
    }

    public void setMy_qrcode(String my_qrcode) {
        this.my_qrcode = my_qrcode;
    }

    public String getScan_qrcode() {
        return scan_qrcode;
    }

    public void setScan_qrcode(String scan_qrcode) {
        this.scan_qrcode = scan_qrcode;
    }

    public String getDoctor_qrcode_url() {
        return doctor_qrcode_url;
    }

    public void setDoctor_qrcode_url(String doctor_qrcode_url) {
        this.doctor_qrcode_url = doctor_qrcode_url;
    }

    /**
     * Returns the array itself. It stays null until setUserInfo assigns it, and clearUserInfo does
     * not reset it.
     */
    public String[] getTag() {
        return tag;
    }

    public void setTag(String[] tag) {
        this.tag = tag;
    }

    public String getDoctor_desc() {
        return doctor_desc;
    }

    public void setDoctor_desc(String doctor_desc) {
        this.doctor_desc = doctor_desc;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getWork_publish() {
        return work_publish;
    }

    public void setWork_publish(String work_publish) {
        this.work_publish = work_publish;
    }

    public int getService_flag() {
        return service_flag;
    }

    public void setService_flag(int service_flag) {
        this.service_flag = service_flag;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getDial_flag() {
        return dial_flag;
    }

    public void setDial_flag(int dial_flag) {
        this.dial_flag = dial_flag;
    }

    public int getFree_consult_flag() {
        return free_consult_flag;
    }

    public void setFree_consult_flag(int free_consult_flag) {
        this.free_consult_flag = free_consult_flag;
    }

    public int getDial_fee() {
        return dial_fee;
    }

    public void setDial_fee(int dial_fee) {
        this.dial_fee = dial_fee;
    }

    public int getAuth_item() {
        return auth_item;
    }

    public void setAuth_item(int auth_item) {
        this.auth_item = auth_item;
    }

    public String getHonor_tag() {
        return honor_tag;
    }

    public void setHonor_tag(String honor_tag) {
        this.honor_tag = honor_tag;
    }

    public int getPre_psw_status() {
        return pre_psw_status;
    }

    public void setPre_psw_status(int pre_psw_status) {
        this.pre_psw_status = pre_psw_status;
    }

    public int getDial_num() {
        return dial_num;
    }

    public void setDial_num(int dial_num) {
        this.dial_num = dial_num;
    }

    public int getClinic_flag() {
        return clinic_flag;
    }

    public void setClinic_flag(int clinic_flag) {
        this.clinic_flag = clinic_flag;
    }

    public int getClinic_fee() {
        return clinic_fee;
    }

    public void setClinic_fee(int clinic_fee) {
        this.clinic_fee = clinic_fee;
    }

    public int getClinic_discount() {
        return clinic_discount;
    }

    public void setClinic_discount(int clinic_discount) {
        this.clinic_discount = clinic_discount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Replaces the singleton directly, outside the lock used by getInstance. Passing null makes
     * the next getInstance build a new object with the declared defaults.
     */
    public static void setInstance(User instance) {
        User.instance = instance;
    }

    public int getPrescription_psw() {
        return prescription_psw;
    }

    public void setPrescription_psw(int prescription_psw) {
        this.prescription_psw = prescription_psw;
    }

    public String getJ_id() {
        return j_id;
    }

    public void setJ_id(String j_id) {
        this.j_id = j_id;
    }

    public int getDuty_count() {
        return duty_count;
    }

    public void setDuty_count(int duty_count) {
        this.duty_count = duty_count;
    }

    public int getPrescription_count() {
        return prescription_count;
    }

    public void setPrescription_count(int prescription_count) {
        this.prescription_count = prescription_count;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public int getTk_fee() {
        return tk_fee;
    }

    public void setTk_fee(int tk_fee) {
        this.tk_fee = tk_fee;
    }

    public int getTk_dial_fee() {
        return tk_dial_fee;
    }

    public void setTk_dial_fee(int tk_dial_fee) {
        this.tk_dial_fee = tk_dial_fee;
    }

    public int getTk_flag() {
        return tk_flag;
    }

    public void setTk_flag(int tk_flag) {
        this.tk_flag = tk_flag;
    }

    public int getUnduty_count() {
        return unduty_count;
    }

    public void setUnduty_count(int unduty_count) {
        this.unduty_count = unduty_count;
    }

    public int getFollowup_count() {
        return followup_count;
    }

    public void setFollowup_count(int followup_count) {
        this.followup_count = followup_count;
    }

    public int getEvaluate_count() {
        return evaluate_count;
    }

    public void setEvaluate_count(int evaluate_count) {
        this.evaluate_count = evaluate_count;
    }

    public String getYwx_openid() {
        return ywx_openid;
    }

    public void setYwx_openid(String ywx_openid) {
        this.ywx_openid = ywx_openid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAcount_state() {
        return acount_state;
    }

    public void setAcount_state(int acount_state) {
        this.acount_state = acount_state;
    }

    public int getWithdraw_state() {
        return withdraw_state;
    }

    public void setWithdraw_state(int withdraw_state) {
        this.withdraw_state = withdraw_state;
    }

    public String getZhiliao_stamp() {
        return zhiliao_stamp;
    }

    public void setZhiliao_stamp(String zhiliao_stamp) {
        this.zhiliao_stamp = zhiliao_stamp;
    }

    public int getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(int visit_status) {
        this.visit_status = visit_status;
    }

    public int getFollow_sheet_days() {
        return follow_sheet_days;
    }

    public void setFollow_sheet_days(int follow_sheet_days) {
        this.follow_sheet_days = follow_sheet_days;
    }

    public String getId_card_code() {
        return id_card_code;
    }

    public void setId_card_code(String id_card_code) {
        this.id_card_code = id_card_code;
    }

    public int getGreeting_flag() {
        return greeting_flag;
    }

    public void setGreeting_flag(int greeting_flag) {
        this.greeting_flag = greeting_flag;
    }

    public String getGreeting_voice() {
        return greeting_voice;
    }

    public void setGreeting_voice(String greeting_voice) {
        this.greeting_voice = greeting_voice;
    }

    public int getGreeting_voice_length() {
        return greeting_voice_length;
    }

    public void setGreeting_voice_length(int greeting_voice_length) {
        this.greeting_voice_length = greeting_voice_length;
    }

    /**
     * 获取患者数据库名称
     *
     * @return
     */
    public String getPatientDataBaseName() {
        // The file name embeds userid, so each doctor gets separate files; userid "1001" gives
        // "zhiliao_1001_patient.db". Call it only after setUserInfo has set userid, or the name
        // uses whatever userid currently holds.
        return "zhiliao_" + userid + "_patient.db";
    }

    /**
     * 获取禁忌症数据库名称
     *
     * @return
     */
    public String getTabooDataBaseName() {
        // Same scheme as the patient database: userid "1001" gives "zhiliao_1001_taboo.db".
        return "zhiliao_" + userid + "_taboo.db";
    }

    /**
     * 获取消息数据库名称
     *
     * @return
     */
    public String getMessageDataBaseName() {
        // Same userid-based scheme with a fixed suffix: userid "1001" gives
        // "zhiliao_1001_message_1.5.1.db".
        return "zhiliao_" + userid + "_message_1.5.1.db";
    }
}
