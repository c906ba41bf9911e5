/*
 * Keeps one process-wide copy of a prescription draft in progress and moves it to and from local
 * key-value storage as one JSON string. The draft holds patient details, dosage counts, usage
 * options, print and fee settings and a nested clash list. Screens fill it through the setters,
 * saveData writes every field under a caller-chosen key, and getData reads that key back by
 * parsing the JSON into a temporary instance and copying each field onto the singleton. Different
 * keys let separate drafts coexist in storage, while only one draft lives in memory at a time.
 * clear() resets memory alone, and clear(context, key) also deletes the stored entry.
 */
package com.dorsabex.zhiliaoyoufang.application;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

//根据不同模板或者不同的处方类型，保存不同的处方页面的信息
public class PrescribingSaveData {
    /**
     * Volatile, so a thread that sees a non-null reference also sees the fully constructed object;
     * the unsynchronised first check in getInstance relies on this.
     */
    private static volatile PrescribingSaveData instance;

    private String mobile = "";//手机号
    private String pid = "";//患者id
    /**
     * Plain int with no initialiser, so it starts at 0, and both clear methods set it back to 0.
     */
    private int consultation_id;//会诊id
    private int tmpid = 0;//相同患者电话的id
    private String tmp_mrid = "";//相同患者电话的医馆id
    private String patientName = "";//登记成功后患者姓名
    private String patientSex = "";//登记成功后患者性别
    private String patientAge = "";//登记成功后患者年龄
    private String patientAlias = "";//登记成功后患者真实姓名

    private String diagnose = "";    //诊断
    private String dialectial = "";  //辨证论治
    private int totle_num;        //总用量
    private int day_num;          //每天用量
    private int single_num;       //单次用量
    /**
     * Starts at -1, and both clear methods restore -1 rather than 0, so 0 stays distinct from the
     * untouched state. The same holds for print_set, label_set, cost_set and serviceFeeScale.
     */
    private int is_external = -1;    //服用方式
    private int nsw_type = 0;
    private String single_use = "";  //单次服法
    private String fuliao = "";    //辅料
    private int pack_value = 0;      //包装规格
    private int brew_flag;        //煎制形式
    private String pres_usage = "";  //处方用途
    private String abstain = "";   //忌口
    private String advice = "";      //医嘱
    private String pharmacy_notes = "";//配药备注
    private int content_flag;     //饮片明细
    private int supplyId = 0;
    private int state;
    private String pass = "";
    private int print_set = -1;//是否打印处方，敷方
    private int label_set = -1;//是否打印标签
    private int cost_set = -1;//价格展示
    private int doctorFee;
    private int serviceFeeScale = -1;
    private String order_no = "";          //写方id
    private int follow_sheet_days = 0; //设置随访时间

    /**
     * The outer list is created once and never replaced: getData and setClashList clear and refill
     * it in place, so a reference obtained from getClashList keeps tracking the current contents.
     */
    private List<List<Integer>> clashList = new ArrayList<>();

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance. The monitor
     * taken is User.class.
     */
    public static PrescribingSaveData getInstance() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new PrescribingSaveData();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a JSON object that holds every field under a key equal to the field name, then stores
     * it under save_key, replacing any earlier draft saved with that key. The key names must match
     * the setters fastjson uses in getData; otherwise that field comes back at its default without
     * any error.
     */
    public void saveData(Context context, String save_key) {
        SPUtils mInstance = SPUtils.init(context);
        JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        json.put("pid", pid);
        json.put("consultation_id", consultation_id);
        json.put("tmpid", tmpid);
        json.put("tmp_mrid", tmp_mrid);
        json.put("patientName", patientName);
        json.put("patientSex", patientSex);
        json.put("patientAge", patientAge);
        json.put("patientAlias", patientAlias);
        json.put("supplyId", supplyId);
        json.put("state", state);
        json.put("pass", pass);

        json.put("totle_num", totle_num);
        json.put("day_num", day_num);
        json.put("single_num", single_num);

        json.put("single_use", single_use);//对应是否代次煎服，是煎服方式
        json.put("is_external", is_external);//是否外用
        json.put("nsw_type", nsw_type);
        json.put("fuliao", fuliao);
        json.put("pack_value", pack_value);
        json.put("serviceFeeScale", serviceFeeScale);
        json.put("diagnose", diagnose);
        json.put("dialectial", dialectial);
        json.put("doctorFee", doctorFee);
        json.put("content_flag", content_flag);
        json.put("print_set", print_set);
        json.put("label_set", label_set);
        json.put("cost_set", cost_set);
        json.put("brew_flag", brew_flag);
        json.put("abstain", abstain);
        json.put("advice", advice);
        json.put("pharmacy_notes", pharmacy_notes);
        json.put("pres_usage", pres_usage);
        json.put("order_no", order_no);
        json.put("follow_sheet_days", follow_sheet_days);
        // The nested list is stored as a JSON array of arrays, for example [[1,2],[3]].
        json.put("clashList", clashList);
        mInstance.put(save_key, json);
    }


    /**
     * Restores the draft saved under save_key. A missing or empty entry resets the in-memory
     * fields through clear() without touching storage, so a new draft starts from defaults rather
     * than from whatever the previous key left behind.
     */
    public void getData(Context context, String save_key) {
        SPUtils mInstance = SPUtils.init(context);
        String dataBack = mInstance.getString(save_key);
        if (StringUtils.isNull(dataBack)) {
            clear();
            return;
        }
        // fastjson builds a separate instance through the implicit public constructor and the
        // setters. Its values are then copied field by field because the singleton itself cannot
        // be replaced. A key absent from the stored JSON leaves the temporary object's initialiser
        // value, for example -1 for is_external.
        PrescribingSaveData data = JSON.parseObject(dataBack, PrescribingSaveData.class);
        mobile = data.getMobile();
        pid = data.getPid();
        consultation_id = data.getConsultation_id();
        tmpid = data.getTmpid();
        tmp_mrid = data.getTmp_mrid();
        patientName = data.getPatientName();
        patientSex = data.getPatientSex();
        patientAge = data.getPatientAge();
        patientAlias = data.getPatientAlias();
        supplyId = data.getSupplyId();
        state = data.getState();
        pass = data.getPass();
        diagnose = data.getDiagnose();
        dialectial = data.getDialectial();
        is_external = data.getIs_external();
        nsw_type = data.getNsw_type();
        totle_num = data.getTotle_num();
        day_num = data.getDay_num();
        single_num = data.getSingle_num();
        single_use = data.getSingle_use();
        fuliao = data.getFuliao();
        pack_value = data.getPack_value();
        serviceFeeScale = data.getServiceFeeScale();
        doctorFee = data.getDoctorFee();
        content_flag = data.getContent_flag();
        print_set = data.getPrint_set();
        label_set = data.getLabel_set();
        cost_set = data.getCost_set();
        brew_flag = data.getBrew_flag();
        abstain = data.getAbstain();
        advice = data.getAdvice();
        pharmacy_notes = data.getPharmacy_notes();
        pres_usage = data.getPres_usage();
        order_no = data.getOrder_no();
        follow_sheet_days = data.getFollow_sheet_days();
        // Cleared and refilled instead of reassigned, so the singleton keeps the same list object.
        clashList.clear();
        clashList.addAll(data.getClashList());
    }

    /**
     * Deletes the stored entry for save_key and resets every field to the same values the field
     * initialisers use. Its reset block duplicates clear(), so the two must be kept in step when a
     * field is added.
     */
    public void clear(Context context, String save_key) {
        SPUtils mInstance = SPUtils.init(context);
        mInstance.remove(save_key);
        mobile = "";
        pid = "";
        consultation_id = 0;
        tmpid = 0;
        tmp_mrid = "";
        patientName = "";
        patientSex = "";
        patientAge = "";
        patientAlias = "";

        diagnose = "";
        dialectial = "";
        totle_num = 0;
        day_num = 0;
        single_num = 0;

        is_external = -1;
        nsw_type = 0;

        single_use = "";

        fuliao = "";
        pack_value = 0;

        pres_usage = "";
        abstain = "";
        advice = "";
        pharmacy_notes = "";

        content_flag = 0;
        print_set = -1;
        label_set = -1;
        cost_set = -1;

        brew_flag = 0;

        state = 0;
        supplyId = 0;
        pass = "";

        doctorFee = 0;
        serviceFeeScale = -1;
        order_no = "";
        follow_sheet_days = 0;

        clashList.clear();
    }

    /**
     * Resets memory only. Stored drafts stay in place and can still be restored by getData.
     */
    public void clear() {
        mobile = "";
        pid = "";
        consultation_id = 0;
        tmpid = 0;
        tmp_mrid = "";
        patientName = "";
        patientSex = "";
        patientAge = "";
        patientAlias = "";

        diagnose = "";
        dialectial = "";
        totle_num = 0;
        day_num = 0;
        single_num = 0;

        is_external = -1;
        nsw_type = 0;

        single_use = "";

        fuliao = "";
        pack_value = 0;

        pres_usage = "";
        abstain = "";
        advice = "";
        pharmacy_notes = "";

        content_flag = 0;
        print_set = -1;
        label_set = -1;
        cost_set = -1;

        brew_flag = 0;

        state = 0;
        supplyId = 0;
        pass = "";

        doctorFee = 0;
        serviceFeeScale = -1;
        order_no = "";
        follow_sheet_days = 0;

        clashList.clear();
    }

    /**
     * Returns the live internal list, not a copy, so changes made by the caller alter the
     * singleton's state and the next saveData.
     */
    public List<List<Integer>> getClashList() {
        return clashList;
    }

    /**
     * Copying before clearing matters when the argument is the internal list itself, as in
     * setClashList(getClashList()). Without the copy, clear() would empty the source and addAll
     * would add nothing. Only the outer list is copied; the inner lists are shared with the
     * caller.
     */
    public void setClashList(List<List<Integer>> clashList) {
        List<List<Integer>> copy = new ArrayList<>(clashList);
        this.clashList.clear();
        this.clashList.addAll(copy);
    }

    public void setConsultation_id(int consultation_id) {
        this.consultation_id = consultation_id;
    }

    public int getContent_flag() {
        return content_flag;
    }

    public void setContent_flag(int content_flag) {
        this.content_flag = content_flag;
    }

    public int getPrint_set() {
        return print_set;
    }

    public void setPrint_set(int print_set) {
        this.print_set = print_set;
    }

    public int getLabel_set() {
        return label_set;
    }

    public void setLabel_set(int label_set) {
        this.label_set = label_set;
    }

    public int getCost_set() {
        return cost_set;
    }

    public void setCost_set(int cost_set) {
        this.cost_set = cost_set;
    }

    public int getBrew_flag() {
        return brew_flag;
    }

    public void setBrew_flag(int brew_flag) {
        this.brew_flag = brew_flag;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public void setSupplyId(int supplyId) {
        this.supplyId = supplyId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setTotle_num(int totle_num) {
        this.totle_num = totle_num;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public void setSingle_num(int single_num) {
        this.single_num = single_num;
    }

    public void setServiceFeeScale(int serviceFeeScale) {
        this.serviceFeeScale = serviceFeeScale;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientAlias() {
        return patientAlias;
    }

    public void setPatientAlias(String patientAlias) {
        this.patientAlias = patientAlias;
    }

    public void setAbstain(String abstain) {
        this.abstain = abstain;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public int getIs_external() {
        return is_external;
    }

    public void setIs_external(int is_external) {
        this.is_external = is_external;
    }

    public int getNsw_type() {
        return nsw_type;
    }

    public void setNsw_type(int nsw_type) {
        this.nsw_type = nsw_type;
    }

    public void setPres_usage(String pres_usage) {
        this.pres_usage = pres_usage;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setDoctorFee(int doctorFee) {
        this.doctorFee = doctorFee;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSingle_use(String single_use) {
        this.single_use = single_use;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDialectial() {
        return dialectial;
    }

    public void setDialectial(String dialectial) {
        this.dialectial = dialectial;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFuliao() {
        return fuliao;
    }

    public void setFuliao(String fuliao) {
        this.fuliao = fuliao;
    }

    public int getPack_value() {
        return pack_value;
    }

    public void setPack_value(int pack_value) {
        this.pack_value = pack_value;
    }

    public String getSingle_use() {
        return single_use;
    }

    public int getDoctorFee() {
        return doctorFee;
    }

    public int getConsultation_id() {
        return consultation_id;
    }

    public int getTmpid() {
        return tmpid;
    }

    public String getTmp_mrid() {
        return tmp_mrid;
    }

    public void setTmp_mrid(String tmp_mrid) {
        this.tmp_mrid = tmp_mrid;
    }

    public int getSupplyId() {
        return supplyId;
    }

    public int getState() {
        return state;
    }

    public String getPass() {
        return pass;
    }

    public int getTotle_num() {
        return totle_num;
    }

    public int getSingle_num() {
        return single_num;
    }

    public int getServiceFeeScale() {
        return serviceFeeScale;
    }

    public String getAbstain() {
        return abstain;
    }

    public String getAdvice() {
        return advice;
    }

    public String getPharmacy_notes() {
        return pharmacy_notes;
    }

    public void setPharmacy_notes(String pharmacy_notes) {
        this.pharmacy_notes = pharmacy_notes;
    }

    public String getPres_usage() {
        return pres_usage;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getFollow_sheet_days() {
        return follow_sheet_days;
    }

    public void setFollow_sheet_days(int follow_sheet_days) {
        this.follow_sheet_days = follow_sheet_days;
    }
}
