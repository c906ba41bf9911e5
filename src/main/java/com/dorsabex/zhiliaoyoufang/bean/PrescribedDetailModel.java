/*
 * Serializable full view of one prescription. It holds ids, patient details, two separate int
 * status fields, dose counts, pack size, three fee amounts, advice and review text, one Plaster
 * and the list of Medicals. Every accessor stores or returns its field unchanged, with no derived
 * totals or validation, so fee sums and dose arithmetic belong to callers. Nested Plaster and
 * Medicals objects are held by reference. Serializing this object serializes them too, with each
 * Medicals dropping its transient EditText.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class PrescribedDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;//处方id
    private String order_no;//单号
    private String diagnose; //疾病诊断
    private String dialectial; //病症简介
    private String nickname; //昵称
    /**
     * A String here even though its comment lists 0 and 1, so it is compared as text, for example
     * "1", not as a number.
     */
    private String gender; //0 女 1 男
    private int age;
    /**
     * state and status below are two independent ints with the same listed meanings. Setting one
     * leaves the other as it was.
     */
    private int state;//1处方正常 2处方超标 3处方停售
    private String pres_usage;
    private int totle_num;
    private int day_num;
    private int signle_num;
    /**
     * An int here, whereas PrescribeListModel keeps packvolume as a String.
     */
    private int packvolume; //包装规格
    /**
     * Fee fields are ints: signle_fee, add_fee, consultation_fee, and plaster_fee inside Plaster.
     * Only whole amounts can be held.
     */
    private int signle_fee;//单帖费用
    private int add_fee; //附加费用
    /**
     * Present here but not in PrescribeListModel.
     */
    private int consultation_fee;
    private String abstain;
    private String advice;
    private String docname;
    private String verify;//处方审核结论
    private int created;//处方时间
    private int status; // 处方状态  1正常 2处方超标 3处方停售

    /**
     * Null until setPlaster is called, so reading its fee through getPlaster() must allow for
     * null.
     */
    private Plaster plaster;
    /**
     * The same list object is returned as was set, and it is null until then.
     */
    private List<Medicals> medicals;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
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

    public int getPackvolume() {
        return packvolume;
    }

    public void setPackvolume(int packvolume) {
        this.packvolume = packvolume;
    }

    public int getSignle_fee() {
        return signle_fee;
    }

    public void setSignle_fee(int signle_fee) {
        this.signle_fee = signle_fee;
    }

    public int getAdd_fee() {
        return add_fee;
    }

    public void setAdd_fee(int add_fee) {
        this.add_fee = add_fee;
    }

    public int getConsultation_fee() {
        return consultation_fee;
    }

    public void setConsultation_fee(int consultation_fee) {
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

    public Plaster getPlaster() {
        return plaster;
    }

    public void setPlaster(Plaster plaster) {
        this.plaster = plaster;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }
}
