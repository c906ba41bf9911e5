/*
 * Carries one prescription record in full: patient details, diagnosis, usage and type,
 * decoction-fee inputs, the doctor's signature fields, the medicine list, and order, appraisal,
 * follow-up and status fields. Every member is a stored value with a getter and setter, and
 * nothing is derived, so whoever builds the object must fill the fee fields, counts and name
 * strings consistently. A nested FollowupSheetModel holds the follow-up sheet. medicals and
 * tcm_project are kept as the lists they were given.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class HadShuntModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * pid and prescripiton_id are separate ints, and both read 0 when absent.
     */
    private int pid;
    private int prescripiton_id;
    private String diagnose;
    private String dialectial;
    private String nickname;
    private String alias;
    /**
     * gender and age are plain ints with no range or code checks here.
     */
    private int gender;
    private int age;
    /**
     * state and status are two independent ints, each with its own text field further down
     * (state_name and status_name). Setting one number does not update its name.
     */
    private int state;
    private String drug_usage;
    /**
     * ptype_name is stored beside ptype and is not looked up from it.
     */
    private String ptype_name;
    private int ptype;
    private String tag;
    /**
     * tag and tag_v2 are two separate Strings, and neither is derived from the other.
     */
    private String tag_v2;
    private String pres_usage;
    // 代煎费用使用的参数
    private int totle_num;
    /**
     * The fee inputs mix types: the counts, add_fee and signle_fee are ints, while packvolume and
     * consultation_fee are Strings, so arithmetic across them needs parsing first.
     */
    private int day_num;
    private int signle_num;
    private String packvolume;
    private int add_fee;
    private int signle_fee;
    private String consultation_fee;
    // 医生处方就使用的
    private String abstain;
    private String advice;
    private String docname; // 电子签名的医生姓名
    private String verify; // 电子签名的校验码
    /**
     * created is an int here, unlike EvaluateModel's String created, so a seconds count fits up to
     * 2147483647.
     */
    private int created;
    private int status;
    /**
     * medicals is returned by reference and is null until setMedicals runs.
     */
    private List<Medicals> medicals;
    // 未付款使用的
    private int tmpid;
    private int appraise_id;
    /**
     * show_fee and brew_flag are ints that read 0 unless set, and no values of theirs are
     * interpreted in this class.
     */
    private int show_fee;
    private List<String> tcm_project;
    private int brew_flag;
    private FollowupSheetModel followup_sheet; // 随诊单
    private String state_name;
    private String status_name;
    /**
     * order_no is a String, so leading zeros and numbers longer than an int survive unchanged.
     */
    private String order_no;


    public int getBrew_flag() {
        return brew_flag;
    }

    public void setBrew_flag(int brew_flag) {
        this.brew_flag = brew_flag;
    }

    public FollowupSheetModel getFollowup_sheet() {
        return followup_sheet;
    }

    public void setFollowup_sheet(FollowupSheetModel followup_sheet) {
        this.followup_sheet = followup_sheet;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPrescripiton_id() {
        return prescripiton_id;
    }

    public void setPrescripiton_id(int prescripiton_id) {
        this.prescripiton_id = prescripiton_id;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDrug_usage() {
        return drug_usage;
    }

    public void setDrug_usage(String drug_usage) {
        this.drug_usage = drug_usage;
    }

    public String getPtype_name() {
        return ptype_name;
    }

    public void setPtype_name(String ptype_name) {
        this.ptype_name = ptype_name;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_v2() {
        return tag_v2;
    }

    public void setTag_v2(String tag_v2) {
        this.tag_v2 = tag_v2;
    }

    public String getPres_usage() {
        return pres_usage;
    }

    public void setPres_usage(String pres_usage) {
        this.pres_usage = pres_usage;
    }

    public int getTotle_num() {
        return totle_num;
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

    public int getSignle_num() {
        return signle_num;
    }

    public void setSignle_num(int signle_num) {
        this.signle_num = signle_num;
    }

    public String getPackvolume() {
        return packvolume;
    }

    public void setPackvolume(String packvolume) {
        this.packvolume = packvolume;
    }

    public int getAdd_fee() {
        return add_fee;
    }

    public void setAdd_fee(int add_fee) {
        this.add_fee = add_fee;
    }

    public int getSignle_fee() {
        return signle_fee;
    }

    public void setSignle_fee(int signle_fee) {
        this.signle_fee = signle_fee;
    }

    public String getConsultation_fee() {
        return consultation_fee;
    }

    public void setConsultation_fee(String consultation_fee) {
        this.consultation_fee = consultation_fee;
    }

    public String getAbstain() {
        return abstain;
    }

    public void setAbstain(String abstain) {
        this.abstain = abstain;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getDocname() {
        return docname;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public int getShow_fee() {
        return show_fee;
    }

    public void setShow_fee(int show_fee) {
        this.show_fee = show_fee;
    }

    /**
     * Returns the stored tcm_project list itself, so changes made through it affect this record.
     */
    public List<String> getTcm_project() {
        return tcm_project;
    }

    public void setTcm_project(List<String> tcm_project) {
        this.tcm_project = tcm_project;
    }

    public int getAppraise_id() {
        return appraise_id;
    }

    public void setAppraise_id(int appraise_id) {
        this.appraise_id = appraise_id;
    }


    /**
     * Non-static inner class that holds the follow-up sheet's id and content. Each instance keeps
     * a reference to its enclosing HadShuntModel.
     */
    public class FollowupSheetModel implements Serializable {

        private static final long serialVersionUID = 1L;
        private int id;
        private String followup_content; // 随诊单内容

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFollowup_content() {
            return followup_content;
        }

        public void setFollowup_content(String followup_content) {
            this.followup_content = followup_content;
        }

    }

}
